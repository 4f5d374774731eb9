/*
 * Holds one province row: its code, its name and a bounding rectangle of minimum and maximum
 * longitude and latitude. It has only plain getters and setters with no checks.
 */
package com.mx.brivotor.db.lbs.geo.province;

/**
 * 省的记录（tab_geo_province）：编码、名称与外包矩形
 */
public class ProvincePo {
    private String provinceCode;
    private String provinceName;
    /**
     * The doubles default to 0 until set, so an unfilled box is a zero-size rectangle at 0,0.
     */
    private double minLon;
    private double maxLat;
    private double maxLon;
    private double minLat;

    public double getMaxLat() {
        return maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
