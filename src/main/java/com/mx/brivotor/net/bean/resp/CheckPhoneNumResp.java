package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：校验手机号接口响应
 */
public class CheckPhoneNumResp extends BaseRespon {
}
