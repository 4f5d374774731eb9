/*
 * Describes a search centred on one picture: its longitude and latitude, its encodeName, an MD5 of
 * its path and a search radius, plus the inherited user id. radius is an int, so a fractional
 * radius cannot be expressed. None of the fields are checked.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询参照照片附近的云端照片摘要
 */
public class RadarSearchPicListSummaryDataReq extends BaseRequest {
    private int radius;
    private String encodeName;
    private double longitude;
    private double latitude;
    /**
     * Holds a digest of the picture's path, not the path itself.
     */
    private String targetPicPathMd5;

    public String getEncodeName() {
        return encodeName;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public String getTargetPicPathMd5() {
        return targetPicPathMd5;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTargetPicPathMd5(String targetPicPathMd5) {
        this.targetPicPathMd5 = targetPicPathMd5;
    }
}
