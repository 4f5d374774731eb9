/*
 * Same shape as ScanCloudPicDetailEvent, but with a local file path instead of an encoded name: an
 * int entry position and a path string, set together.
 */
package com.mx.brivotor.events;

/**
 * wanna scan local picture
 *
 */

public class ScanLocalPicDetailEvent {

    /**
     * Neither argument is checked, so the path may be null or point at a missing file.
     */
    public ScanLocalPicDetailEvent(int picDetailPageEnter, String picFilePath) {
        this.picDetailPageEnter = picDetailPageEnter;
        this.picFilePath = picFilePath;
    }

    /**
     * 进入照片查看页面的位置
     */
    private int picDetailPageEnter;

    /**
     * 本地照片绝对路径
     */
    private String picFilePath;

    public int getPicDetailPageEnter() {
        return picDetailPageEnter;
    }

    public String getPicFilePath() {
        return picFilePath;
    }

    public void setPicDetailPageEnter(int picDetailPageEnter) {
        this.picDetailPageEnter = picDetailPageEnter;
    }

    public void setPicFilePath(String picFilePath) {
        this.picFilePath = picFilePath;
    }
}
