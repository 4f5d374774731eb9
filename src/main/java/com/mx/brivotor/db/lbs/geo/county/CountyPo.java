/*
 * Holds one county row: the county's code and name, the codes and names of its city and province,
 * and a bounding rectangle. Because the city and province codes and names are stored on the row
 * itself, one record gives the whole county, city and province chain without another lookup. Only
 * plain getters and setters are present, with no checks on the values.
 */
package com.mx.brivotor.db.lbs.geo.county;

/**
 * 县的记录（tab_geo_county）：编码、名称、所属市和省与外包矩形
 */
public class CountyPo {
    private String countyCode;
    private String countyName;
    private String cityCode;
    private String cityName;
    private String provinceCode;
    private String provinceName;
    /**
     * The doubles default to 0 until set, so an unfilled box reads as a zero-size rectangle at
     * 0,0, and nothing keeps the min values at or below the max values.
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

    public String getCountyCode() {
        return countyCode;
    }

    public String getCountyName() {
        return countyName;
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

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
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
