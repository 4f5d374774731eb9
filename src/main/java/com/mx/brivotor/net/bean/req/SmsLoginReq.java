/*
 * Request body for a login by text message code, holding the device id, phone number and
 * verification code as strings; each stays null until its setter is called.
 */
package com.mx.brivotor.net.bean.req;

public class SmsLoginReq {
    private String deviceId;
    private String phoneNum;
    private String verCode;

    public String getDeviceId() {
        return deviceId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }
}
