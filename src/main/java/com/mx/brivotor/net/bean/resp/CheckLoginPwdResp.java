package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：校验登录密码响应
 */
public class CheckLoginPwdResp extends BaseRespon {
}
