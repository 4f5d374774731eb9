/*
 * Holds the metadata attached to a PicDetailItem. This covers the file name, exposure, white
 * balance, ISO, focal length, several GPS values, date, size, device make and model, flash,
 * orientation, aperture and a video duration. Every value is a String with one getter and one
 * setter, stored and returned without parsing or checks.
 */
package com.mx.brivotor.net.bean.resp.pic;

/**
 * 图券详情的子信息
 */
public class PicSubInfo {

    /* 文件名 */
    private String fn;
    /* 曝光时间 */
    private String et;
    /* 白平衡 */
    private String wb;
    /* ISO */
    private String iso;
    /* 焦距 */
    private String fl;
    /* GPS 元素之一 */
    private String gts;
    /* GPS 元素之一 */
    private String gar;
    /* GPS 元素之一 */
    private String gds;
    /* 日期和时间 */
    private String dt;
    /* 宽度 */
    private String iw;
    /* 纬度 */
    private String lat;
    /* GPS 元素之一 */
    private String ga;
    /* 长度 */
    private String il;
    /* 设备名称 */
    private String Make;
    /* 设备型号 */
    private String Model;
    /* 经度 */
    private String lon;
    /* 闪光灯类型 */
    private String f;
    /* 方向 */
    private String o;
    /* 光圈 */
    private String a;
    /* 视频的时长 */
    private String d;

    public String getA() {
        return a;
    }

    public String getD() {
        return d;
    }

    public String getDt() {
        return dt;
    }

    public String getEt() {
        return et;
    }

    public String getF() {
        return f;
    }

    public String getFl() {
        return fl;
    }

    public String getFn() {
        return fn;
    }

    public String getGa() {
        return ga;
    }

    public String getGar() {
        return gar;
    }

    public String getGds() {
        return gds;
    }

    public String getGts() {
        return gts;
    }

    public String getIl() {
        return il;
    }

    public String getIso() {
        return iso;
    }

    public String getIw() {
        return iw;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMake() {
        return Make;
    }

    public String getModel() {
        return Model;
    }

    public String getO() {
        return o;
    }

    public String getWb() {
        return wb;
    }

    public void setA(final String a) {
        this.a = a;
    }

    public void setD(final String d) {
        this.d = d;
    }

    public void setDt(final String dt) {
        this.dt = dt;
    }

    public void setEt(final String et) {
        this.et = et;
    }

    public void setF(final String f) {
        this.f = f;
    }

    public void setFl(final String fl) {
        this.fl = fl;
    }

    public void setFn(final String fn) {
        this.fn = fn;
    }

    public void setGa(final String ga) {
        this.ga = ga;
    }

    public void setGar(final String gar) {
        this.gar = gar;
    }

    public void setGds(final String gds) {
        this.gds = gds;
    }

    public void setGts(final String gts) {
        this.gts = gts;
    }

    public void setIl(final String il) {
        this.il = il;
    }

    public void setIso(final String iso) {
        this.iso = iso;
    }

    public void setIw(final String iw) {
        this.iw = iw;
    }

    public void setLat(final String lat) {
        this.lat = lat;
    }

    public void setLon(final String lon) {
        this.lon = lon;
    }

    /**
     * setMake assigns the capitalised field Make. The parameter is lower-case, so the names do not
     * clash and no this prefix is needed; setModel works the same way.
     */
    public void setMake(final String make) {
        Make = make;
    }

    public void setModel(final String model) {
        Model = model;
    }

    public void setO(final String o) {
        this.o = o;
    }

    public void setWb(final String wb) {
        this.wb = wb;
    }
}
