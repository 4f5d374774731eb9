/*
 * Holds one encodeName string that names a picture. It is stored as given, with no null or empty
 * check.
 */
package com.mx.brivotor.events;

/**
 * 删除共享相册中的某一张图片
 *
 */

public class RmvNorraNoSinglePicEvent {

    private String encodeName;

    public RmvNorraNoSinglePicEvent(String encodeName) {
        this.encodeName = encodeName;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }
}
