/*
 * Holds EXIF values for one picture: device make and model, pixel size, capture time, GPS position
 * with its reference fields, altitude, ISO and aperture. Only the width and height are ints. Every
 * other value is a String stored exactly as set, with no parsing or range checks.
 */
package com.mx.brivotor.net.bean.resp.pic;

/**
 * Desc 封装 exif 的 json 对象
 */
public class PicExifTo {

    private String deviceMake;
    private String deviceModel;
    /**
     * Width and height default to 0 until set, so a 0 reads the same as a missing size. Guard
     * against it before dividing, for example to get an aspect ratio.
     */
    private int picWidth;
    private int picHeight;
    private String dateTime;
    /**
     * Longitude and latitude are Strings, and their reference values sit in separate fields.
     * Nothing here combines a coordinate with its reference, so a caller building a numeric
     * position must read both.
     */
    private String longitude;
    private String latitude;
    private String longitudeRef;
    private String latitudeRef;
    private String altitude;
    /**
     * ISO and aperture are Strings too, so reading them as numbers needs parsing and handling of
     * null or non-numeric text.
     */
    private String iso;
    private String aperture;

    public String getAltitude() {
        return altitude;
    }

    public String getAperture() {
        return aperture;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDeviceMake() {
        return deviceMake;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getIso() {
        return iso;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLatitudeRef() {
        return latitudeRef;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLongitudeRef() {
        return longitudeRef;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setAltitude(final String altitude) {
        this.altitude = altitude;
    }

    public void setAperture(final String aperture) {
        this.aperture = aperture;
    }

    public void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDeviceMake(final String deviceMake) {
        this.deviceMake = deviceMake;
    }

    public void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setIso(final String iso) {
        this.iso = iso;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeRef(final String latitudeRef) {
        this.latitudeRef = latitudeRef;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeRef(final String longitudeRef) {
        this.longitudeRef = longitudeRef;
    }

    public void setPicHeight(final int picHeight) {
        this.picHeight = picHeight;
    }

    public void setPicWidth(final int picWidth) {
        this.picWidth = picWidth;
    }

}
