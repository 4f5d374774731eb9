package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询共享相册列表
 */
public class QueryNorraNoReq extends BaseRequest {
}
