/*
 * Holds one media file record as LocationPicService writes it to and reads it from
 * tab_location_pics: file facts, coordinates, and the geocoded address fields that
 * updatePicGeoInfo fills in later.
 */
package com.mx.brivotor.db.lbs.location;

public class LocationFilePo {
    private String fileName;
    /**
     * Full file path, which LocationPicService uses as the key for duplicate checks, deletes,
     * lookups and updates.
     */
    private String path;
    /**
     * lastModified, duration and length are kept as long values, and the service reads them back
     * with getLong.
     */
    private long lastModified;
    private long duration;
    private long length;
    /** 地址 */
    private String addr;
    /** 经度 */
    private double lon;
    /** 纬度 */
    private double lat;
    /** 查询状态 */
    private int queryStatus;
    /** 地址级别 */
    private int addrLevel;
    /** 地址代码 */
    private String addrCode;
    /**
     * mediaType and uriStr pass through the table as given; the service neither checks nor changes
     * them.
     */
    private int mediaType;
    private String uriStr;

    public String getAddr() {
        return addr;
    }

    public String getAddrCode() {
        return addrCode;
    }

    public int getAddrLevel() {
        return addrLevel;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public double getLat() {
        return lat;
    }

    public long getLength() {
        return length;
    }

    public double getLon() {
        return lon;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPath() {
        return path;
    }

    public int getQueryStatus() {
        return queryStatus;
    }

    public String getUriStr() {
        return uriStr;
    }

    /**
     * addr, addrLevel, addrCode and queryStatus are the four fields that updatePicGeoInfo rewrites
     * in the table, while lon and lat are only written on insert.
     */
    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddrCode(String addrCode) {
        this.addrCode = addrCode;
    }

    public void setAddrLevel(int addrLeve) {
        this.addrLevel = addrLeve;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQueryStatus(int queryStatus) {
        this.queryStatus = queryStatus;
    }

    public void setUriStr(String uriStr) {
        this.uriStr = uriStr;
    }

}
