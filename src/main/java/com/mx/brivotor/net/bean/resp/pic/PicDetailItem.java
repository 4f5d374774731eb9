/*
 * Extends PicSummaryItem, so each detail also carries that class's encoded name, size and status.
 * It adds owner, media type, picture and thumbnail paths, a modify time and an encryption flag. It
 * also holds a PicSubInfo with picture metadata and an attached NoteInfo.
 */
package com.mx.brivotor.net.bean.resp.pic;

/**
 * 文件的详情Item
 */

public class PicDetailItem extends PicSummaryItem {

    /* 所有者 */
    private String on;
    /* 加密文件名对应的媒体格式 */
    private String mt;
    /* 图片路径 */
    private String pp;
    /* 图片的详细信息,包括gps信息,拍摄设备等图片描述 */
    private PicSubInfo psi;
    /* 缩略图路径 */
    private String tp;
    /* 图片的修改时间 */
    private String ut;
    /* 是否加密 */
    private boolean isEnp;
    /* 日记信息 */
    private NoteInfo ni;

    public String getMt() {
        return mt;
    }

    public NoteInfo getNi() {
        return ni;
    }

    public String getOn() {
        return on;
    }

    public String getPp() {
        return pp;
    }

    public PicSubInfo getPsi() {
        return psi;
    }

    public String getTp() {
        return tp;
    }

    public String getUt() {
        return ut;
    }

    public boolean isEnp() {
        return isEnp;
    }

    public void setEnp(final boolean enp) {
        isEnp = enp;
    }

    public void setMt(final String mt) {
        this.mt = mt;
    }

    public void setNi(final NoteInfo ni) {
        this.ni = ni;
    }

    public void setOn(final String on) {
        this.on = on;
    }

    public void setPp(final String pp) {
        this.pp = pp;
    }

    public void setPsi(final PicSubInfo psi) {
        this.psi = psi;
    }

    public void setTp(final String tp) {
        this.tp = tp;
    }

    public void setUt(final String ut) {
        this.ut = ut;
    }
}
