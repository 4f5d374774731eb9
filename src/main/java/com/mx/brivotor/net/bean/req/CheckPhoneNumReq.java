/*
 * Adds the current phone number to the inherited user id for the server to compare.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：换绑手机前校验原手机号
 */
public class CheckPhoneNumReq extends BaseRequest {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
