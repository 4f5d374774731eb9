/*
 * Carries the account, the hashed password and the device id for a password login. It does not
 * extend BaseRequest, so no user id goes with it. Each field is null until its setter runs.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：密码登录请求（pwd 为 MD5）
 */
public class PwdLoginReq {
    private String account;
    private String pwd;
    private String deviceId;

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
