package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询我的共享相册的加入申请
 */
public class QueryNorraNoJoinApplyListReq extends BaseRequest {
}
