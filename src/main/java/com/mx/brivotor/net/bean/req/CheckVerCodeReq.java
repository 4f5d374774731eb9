/*
 * Holds a phone number and a verification code as Strings that read null until set.
 * BindWeixinCheckVerCodeReq has the same two fields plus unionId.
 */
package com.mx.brivotor.net.bean.req;

public class CheckVerCodeReq {
    private String phoneNum;
    private String verCode;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
