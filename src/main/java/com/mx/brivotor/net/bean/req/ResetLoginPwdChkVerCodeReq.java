/*
 * Pairs the phone number with the code sent to it, plus the inherited user id. verCode is a
 * String, so leading zeros are kept; for example, 012345 stays six characters.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：重置登录密码校验验证码
 */
public class ResetLoginPwdChkVerCodeReq extends BaseRequest {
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
