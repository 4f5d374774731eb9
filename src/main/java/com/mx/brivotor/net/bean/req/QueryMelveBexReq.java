package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询私有相册列表
 */
public class QueryMelveBexReq extends BaseRequest {
}
