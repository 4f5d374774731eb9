/*
 * Names one album cover picture by its encoded file name and the relative path of its thumbnail.
 * MelveBexItem holds it as its cover, and MelveBexListResp holds it as the newest picture.
 */
package com.mx.brivotor.net.bean.resp.pic;

/**
 * 专辑封面
 */
public class AlbumCoverPicItem {

    /* 加密文件名 */
    private String encodeName;
    /* 缩略图相对路径 */
    private String thumbRelativePath;

    public String getEncodeName() {
        return encodeName;
    }

    public String getThumbRelativePath() {
        return thumbRelativePath;
    }

    public void setEncodeName(final String encodeName) {
        this.encodeName = encodeName;
    }

    public void setThumbRelativePath(final String thumbRelativePath) {
        this.thumbRelativePath = thumbRelativePath;
    }

}
