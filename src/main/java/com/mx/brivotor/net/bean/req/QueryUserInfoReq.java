package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询用户信息
 */
public class QueryUserInfoReq extends BaseRequest {
}
