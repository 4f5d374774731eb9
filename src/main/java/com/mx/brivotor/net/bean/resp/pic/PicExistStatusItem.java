/*
 * One result of a picture existence check, listed by CheckPicListExistStatusResp. It holds an
 * exist flag plus an address, encoded and original names, a size and a modified time.
 */
package com.mx.brivotor.net.bean.resp.pic;

public class PicExistStatusItem {

    /* 是否存在 */
    private boolean isExist;
    /* 图片地址 */
    private String addr;
    /* 加密后的文件名 */
    private String encodeName;
    /* 图片高度 */
    private String height;
    /* 图片最后一次修改时间 */
    private String modifiedTime;
    /* 原始文件名 */
    private String originalName;
    /* 图片宽度 */
    private String width;

    public String getAddr() {
        return addr;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public String getHeight() {
        return height;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getWidth() {
        return width;
    }

    public boolean isExist() {
        return isExist;
    }

    public void setAddr(final String addr) {
        this.addr = addr;
    }

    public void setEncodeName(final String encodeName) {
        this.encodeName = encodeName;
    }

    public void setExist(final boolean exist) {
        isExist = exist;
    }

    public void setHeight(final String height) {
        this.height = height;
    }

    public void setModifiedTime(final String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOriginalName(final String originalName) {
        this.originalName = originalName;
    }

    public void setWidth(final String width) {
        this.width = width;
    }

}
