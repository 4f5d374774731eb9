/*
 * Adds the hashed login password and a free-text reason to the inherited user id; both strings
 * stay null until their setters run.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：注销账户的密码校验（loginPwd 为 MD5）
 */
public class CloseAccPwdVerReq extends BaseRequest {
    private String loginPwd;
    private String reason;

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getReason() {
        return reason;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
