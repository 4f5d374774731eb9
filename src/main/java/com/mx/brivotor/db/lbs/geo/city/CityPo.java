/*
 * Holds one city row: the code and name of the city and of its province, plus a bounding rectangle
 * given by minimum and maximum longitude and latitude. It has only plain getters and setters with
 * no checks, so nothing here keeps minLon at or below maxLon, or minLat at or below maxLat.
 */
package com.mx.brivotor.db.lbs.geo.city;

/**
 * 市的记录（tab_geo_city）：编码、名称、所属省与外包矩形
 */
public class CityPo {
    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;
    /**
     * The doubles default to 0 until set, so a record whose box was never filled reads as a
     * zero-size rectangle at 0,0.
     */
    private double minLon;
    private double maxLat;
    private double maxLon;
    private double minLat;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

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

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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
