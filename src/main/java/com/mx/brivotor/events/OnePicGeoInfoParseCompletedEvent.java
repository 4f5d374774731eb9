/*
 * Carries the FileItem whose place was resolved. It holds the same reference it was given, so
 * later changes to that item show through.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.module.init.bean.FileItem;

/**
 * 一个照片的地址解析完成
 * one picture's place was resolved
 */

public class OnePicGeoInfoParseCompletedEvent {

    private FileItem fileItem;

    public OnePicGeoInfoParseCompletedEvent(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public FileItem getFileItem() {
        return fileItem;
    }
}
