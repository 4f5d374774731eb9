/*
 * Request body for a Weixin login by union id, sent with the device id; both strings stay null
 * until set.
 */
package com.mx.brivotor.net.bean.req;

public class WeixinLoginReq {
    private String deviceId;
    private String unionId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
