/*
 * Holds only the phone number that should receive the code; there is no user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：获取验证码请求
 */
public class GetVerCodeReq {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
