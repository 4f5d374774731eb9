/*
 * Carries the same phone number and code as the check request, adds the new password, and includes
 * the inherited user id, so the save step sends all three together.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：重置登录密码保存新密码
 */
public class ResetLoginPwdSavePwdReq extends BaseRequest {
    private String phoneNum;
    private String verCode;
    private String pwd;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
