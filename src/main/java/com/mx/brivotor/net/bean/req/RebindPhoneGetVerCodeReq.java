/*
 * Adds the phone number that should receive the code to the inherited user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：换绑手机获取验证码
 */
public class RebindPhoneGetVerCodeReq extends BaseRequest {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
