package com.mx.brivotor.events;

/**
 * 换绑手机号成功（手机号已部分隐藏）
 * bound phone number changed (masked number)
 */

public class ChangePhoneNumEvent {

    private String phoneNum;

    public ChangePhoneNumEvent(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
