/*
 * Base summary of one picture: encoded name, size and status. PicDetailItem extends it and
 * QueryPicSummaryDataResp lists it.
 */
package com.mx.brivotor.net.bean.resp.pic;

/**
 * 图片的概述item
 */

public class PicSummaryItem {

    /* 加密文件名 */
    private String en;
    /* 当前文件的大小 */
    private long l;
    /* 当前图券与用户的关联状态 */
    private String s;

    public String getEn() {
        return en;
    }

    public long getL() {
        return l;
    }

    public String getS() {
        return s;
    }

    public void setEn(final String en) {
        this.en = en;
    }

    public void setL(final long l) {
        this.l = l;
    }

    public void setS(final String s) {
        this.s = s;
    }
}
