/*
 * Describes one picture in a moment: its address, relative and thumbnail paths, its original and
 * encoded names, its pixel size, a long modified time and two int limits. Each field is a plain
 * value with a matching getter and setter, so the class does no validation and keeps no link
 * between fields.
 */
package com.mx.brivotor.net.bean.resp.norrano;

public class MomentPicItem {
    private String addr;
    /**
     * downloadSrcLimit and scanSrcLimit are plain ints that default to 0, and no logic in this
     * class reads or enforces them.
     */
    private int downloadSrcLimit;
    private String encodeName;
    /**
     * Width and height stay 0 until set, so code that works out an aspect ratio such as width /
     * height must check for zero first.
     */
    private int height;
    /**
     * modifiedTime is a long, while other times in this package, such as NorraNoData.createTime,
     * are Strings.
     */
    private long modifiedTime;
    private String originalName;
    private String relativePath;
    private int scanSrcLimit;
    /**
     * The thumbnail path is stored apart from relativePath, and neither is derived from the other
     * here.
     */
    private String thumbRelativePath;
    private int width;

    public String getAddr() {
        return addr;
    }

    public int getDownloadSrcLimit() {
        return downloadSrcLimit;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public int getHeight() {
        return height;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public int getScanSrcLimit() {
        return scanSrcLimit;
    }

    public String getThumbRelativePath() {
        return thumbRelativePath;
    }

    public int getWidth() {
        return width;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDownloadSrcLimit(int downloadSrcLimit) {
        this.downloadSrcLimit = downloadSrcLimit;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setScanSrcLimit(int scanSrcLimit) {
        this.scanSrcLimit = scanSrcLimit;
    }

    public void setThumbRelativePath(String thumbRelativePath) {
        this.thumbRelativePath = thumbRelativePath;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
