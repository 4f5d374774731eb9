package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询会员套餐信息
 */
public class QueryPkgInfoReq extends BaseRequest {
}
