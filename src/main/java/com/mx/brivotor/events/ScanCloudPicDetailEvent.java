/*
 * Pairs an int entry position with a picture's encoded name. Both are set in the constructor,
 * which sits above the field declarations.
 */
package com.mx.brivotor.events;

/**
 * wanna scan cloud picture detail
 * 发起云照片的大图查看请求
 *
 */

public class ScanCloudPicDetailEvent {

    /**
     * The int comes first and the String second. No constants for the entry position exist in this
     * class, so any int is accepted.
     */
    public ScanCloudPicDetailEvent(int picDetailPageEnter, String picEncodeName) {
        this.picDetailPageEnter = picDetailPageEnter;
        this.picEncodeName = picEncodeName;
    }

    /**
     * 进入照片查看页面的位置
     */
    private int picDetailPageEnter;

    /**
     * 照片的编码名称
     */
    private String picEncodeName;

    public int getPicDetailPageEnter() {
        return picDetailPageEnter;
    }

    public String getPicEncodeName() {
        return picEncodeName;
    }

    public void setPicDetailPageEnter(int picDetailPageEnter) {
        this.picDetailPageEnter = picDetailPageEnter;
    }

    public void setPicEncodeName(String picEncodeName) {
        this.picEncodeName = picEncodeName;
    }
}
