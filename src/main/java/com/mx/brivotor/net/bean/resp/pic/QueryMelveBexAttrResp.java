/*
 * Response bean reporting one album's attributes: its name, its creation time, and file counts and
 * sizes split into all, picture and video. Each value is stored as set. Nothing here computes a
 * total from its parts, so allFileCount need not equal picFileCount plus videoFileCount.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class QueryMelveBexAttrResp extends BaseRespon {

    /* 文件总个数 */
    private int allFileCount;
    /* 总的文件大小 */
    private long allFileLen;
    /* 专辑创建时间 */
    private long createTime;
    /* 专辑名称 */
    private String name;
    /* 图片个数 */
    private int picFileCount;
    /* 图片文件大小 */
    private long picFileLen;
    /* 视频文件个数 */
    private int videoFileCount;
    /* 视频文件大小 */
    private long videoFileLen;

    public int getAllFileCount() {
        return allFileCount;
    }

    public long getAllFileLen() {
        return allFileLen;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }

    public int getPicFileCount() {
        return picFileCount;
    }

    public long getPicFileLen() {
        return picFileLen;
    }

    public int getVideoFileCount() {
        return videoFileCount;
    }

    public long getVideoFileLen() {
        return videoFileLen;
    }

    public void setAllFileCount(final int allFileCount) {
        this.allFileCount = allFileCount;
    }

    public void setAllFileLen(final long allFileLen) {
        this.allFileLen = allFileLen;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setPicFileCount(final int picFileCount) {
        this.picFileCount = picFileCount;
    }

    public void setPicFileLen(final long picFileLen) {
        this.picFileLen = picFileLen;
    }

    public void setVideoFileCount(final int videoFileCount) {
        this.videoFileCount = videoFileCount;
    }

    public void setVideoFileLen(final long videoFileLen) {
        this.videoFileLen = videoFileLen;
    }
}
