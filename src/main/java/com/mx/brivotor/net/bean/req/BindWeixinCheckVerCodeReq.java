/*
 * Holds three Strings, a phone number, a verification code and a unionId, each null until its
 * setter is called. It has the same phoneNum and unionId as BindWeixinGetVerCodeReq, plus verCode.
 */
package com.mx.brivotor.net.bean.req;

public class BindWeixinCheckVerCodeReq {
    private String phoneNum;
    private String verCode;
    private String unionId;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
