package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：验证验证码响应
 */
public class ChkVerCodeResp extends BaseRespon {
}
