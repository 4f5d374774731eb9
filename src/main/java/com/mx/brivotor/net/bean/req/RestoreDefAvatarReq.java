package com.mx.brivotor.net.bean.req;

/**
 * 类描述：恢复默认头像
 */
public class RestoreDefAvatarReq extends BaseRequest {
}
