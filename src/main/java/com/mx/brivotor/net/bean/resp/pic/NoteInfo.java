/*
 * Plain holder of four strings for one note entry. QueryPicSummaryDataResp lists it and
 * PicDetailItem attaches it. Each field has one getter and one setter that store and return the
 * value unchanged.
 */
package com.mx.brivotor.net.bean.resp.pic;

public class NoteInfo {

    /* 加密文件名 */
    private String en;
    /* 日记标题 */
    private String n;
    /* 日记时间 */
    private String t;
    /* 日记的 url */
    private String u;

    public String getEn() {
        return en;
    }

    public String getN() {
        return n;
    }

    public String getT() {
        return t;
    }

    public String getU() {
        return u;
    }

    public void setEn(final String en) {
        this.en = en;
    }

    public void setN(final String n) {
        this.n = n;
    }

    public void setT(final String t) {
        this.t = t;
    }

    public void setU(final String u) {
        this.u = u;
    }
}
