/*
 * Holds a point given as longitude and latitude, a radius, a user id and a paging cursor picture
 * name, each with a getter and setter. Unlike QueryMelveBexPicListReq, it has no albumName field.
 */
package com.mx.brivotor.net.bean.req;

public class RadarSearchPicListDetailDataReq {
    /**
     * Both coordinates are doubles that read 0.0 until set. They are not range checked, so a
     * longitude outside -180 to 180 or a latitude outside -90 to 90 is kept as given.
     */
    private double longitude;
    private double latitude;
    /**
     * Unlike QueryMelveBexPicListReq, this radius comes with explicit coordinates.
     */
    private int radius;
    /**
     * userId reads 0 until setUserId is called, like radius.
     */
    private int userId;
    private String oldestPicEncodeName;//已展示的图片中最旧的图片名称

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOldestPicEncodeName() {
        return oldestPicEncodeName;
    }

    public int getRadius() {
        return radius;
    }

    public int getUserId() {
        return userId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOldestPicEncodeName(String oldestPicEncodeName) {
        this.oldestPicEncodeName = oldestPicEncodeName;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
