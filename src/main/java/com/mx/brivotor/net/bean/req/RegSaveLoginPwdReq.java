/*
 * Holds four Strings, a phone number, a password, a verification code and a wxUnionId, each null
 * until set. It has the same phoneNum and verCode pair as CheckVerCodeReq, plus pwd and wxUnionId.
 */
package com.mx.brivotor.net.bean.req;

public class RegSaveLoginPwdReq {
    private String phoneNum;
    private String pwd;
    private String verCode;
    private String wxUnionId;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getWxUnionId() {
        return wxUnionId;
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

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }
}
