/*
 * Holds one resolved place: its code and address strings, its level, a bounding rectangle and a
 * list of boundary points. code and addr join one entry per level with commas, so the number of
 * comma-separated parts follows the level; a level 2 result, for example, has two codes and two
 * names. Only plain getters and setters are present, with no checks on the values.
 */
package com.mx.brivotor.net.bean.resp.lbs;

import java.util.List;

/**
 * 地址解析结果：level 1 省，2 市，3 县；code 与 addr 按级别用逗号连接；外包矩形与边界坐标点
 */
public class GeoParseRespData {
    private String code;
    private String addr;
    /**
     * Only 1, 2 and 3 have a meaning: province, city and county.
     */
    private int level;
    private double minLon;
    private double maxLat;
    private double maxLon;
    private double minLat;
    /**
     * The list is null until set, so code that walks the boundary needs to handle a missing list.
     */
    private List<BoundaryPoint> boundaryPointList;

    public String getAddr() {
        return addr;
    }

    public List<BoundaryPoint> getBoundaryPointList() {
        return boundaryPointList;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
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

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBoundaryPointList(List<BoundaryPoint> boundaryPointList) {
        this.boundaryPointList = boundaryPointList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLevel(int level) {
        this.level = level;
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
}
