/*
 * Carries the data for one picture as eight independent fields, each with a getter and setter. No
 * setter checks its argument or ties one field to another.
 */
package com.mx.brivotor.net.bean.req;

/**
 * One picture entry for the picList of AddPicToNorraNoReq. Int fields read 0 and String fields
 * stay null when never set.
 */
public class AddPicToNorraNoItem {
    private String encodeName;
    private String originalName;
    /**
     * width and height are plain ints with no range check, so a zero or negative size is stored as
     * given. Both read 0 until set.
     */
    private int width;
    private int height;
    private String addr;
    /**
     * downloadSrcLimit and scanSrcLimit are separate ints with their own setters. Changing one
     * never changes the other.
     */
    private int downloadSrcLimit;
    /**
     * modifiedTime is a String, not a date type, so its format is whatever the caller passes.
     */
    private String modifiedTime;
    private int scanSrcLimit;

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

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getOriginalName() {
        return originalName;
    }

    public int getScanSrcLimit() {
        return scanSrcLimit;
    }

    public int getWidth() {
        return width;
    }

    /**
     * addr is stored as given. As with the other String fields, nothing is trimmed or validated.
     */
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

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setScanSrcLimit(int scanSrcLimit) {
        this.scanSrcLimit = scanSrcLimit;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
