/*
 * Adds the phone number that should receive the reset code to the inherited user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：重置登录密码获取验证码
 */
public class ResetLoginPwdGetVerCodeReq extends BaseRequest {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
