/*
 * Pairs a phone number with a unionId, both Strings that stay null until set. It has the fields of
 * BindWeixinCheckVerCodeReq except verCode.
 */
package com.mx.brivotor.net.bean.req;

public class BindWeixinGetVerCodeReq {
    private String phoneNum;
    private String unionId;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
