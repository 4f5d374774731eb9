/*
 * Summary of one album: its name, an AlbumCoverPicItem cover, a creation time and a picture count.
 * CreateMelveBexResp uses it alone, while MelveBexListResp and QueryPicSummaryDataResp hold it as
 * list elements.
 */
package com.mx.brivotor.net.bean.resp.pic;

/**
 * 专辑的简介信息
 */
public class MelveBexItem {

    /* 专辑名称 */
    private String albumName;
    /* 专辑照片的封面(加密照片名+缩略图) */
    private AlbumCoverPicItem coverPicItem;
    /* 创建时间 */
    private long createTime;
    /* 图片数量 */
    private int picCount;

    public String getAlbumName() {
        return albumName;
    }

    public AlbumCoverPicItem getCoverPicItem() {
        return coverPicItem;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setAlbumName(final String albumName) {
        this.albumName = albumName;
    }

    public void setCoverPicItem(final AlbumCoverPicItem coverPicItem) {
        this.coverPicItem = coverPicItem;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setPicCount(final int picCount) {
        this.picCount = picCount;
    }

}
