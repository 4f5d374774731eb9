/*
 * Sends the current access token and the device id together with the inherited user id; both
 * strings are null until their setters run.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：刷新 token 请求
 */
public class RefreshTokenReq extends BaseRequest {
    private String accessToken;
    private String deviceId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
