/*
 * A plain holder of a WeChat user's profile. Every value is kept as a String, sex and subscribe
 * included, and nothing here checks or converts them; a getter returns null for a value that was
 * never set.
 */
package com.mx.brivotor.wxapi.model;

/**
 * 微信用户信息（来自微信接口的 userinfo，deviceId 为本机设备号）
 */
public class WeixinUserInfoBean {
    /**
     * Field names are the userinfo keys as they stand, so anything that fills fields by name needs
     * them unchanged; renaming one leaves that value null.
     */
    private String openid;
    private String nickname;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;
    private String subscribe;
    private String deviceId;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public String getProvince() {
        return province;
    }

    public String getSex() {
        return sex;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
