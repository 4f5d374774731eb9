/*
 * Adds the hashed login password to the user id from BaseRequest.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：换绑手机前校验登录密码（pwd 为 MD5）
 */
public class CheckLoginPwdReq extends BaseRequest {
    private String pwd;

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
