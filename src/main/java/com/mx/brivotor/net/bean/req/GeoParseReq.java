/*
 * Holds one point as longitude and latitude. It has no user id, and both coordinates are 0 until
 * set.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：经纬度解析地址请求
 */
public class GeoParseReq {
    private double lon;
    private double lat;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
