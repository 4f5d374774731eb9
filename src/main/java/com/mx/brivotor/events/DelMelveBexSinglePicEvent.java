/*
 * Carries only an encodeName string that names one picture. It is stored as given, and null is
 * accepted.
 */
package com.mx.brivotor.events;

/**
 * 删除私有相册中的单个照片
 * delete single picture
 */

public class DelMelveBexSinglePicEvent {

    private String encodeName;

    public DelMelveBexSinglePicEvent(String encodeName) {
        this.encodeName = encodeName;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }
}
