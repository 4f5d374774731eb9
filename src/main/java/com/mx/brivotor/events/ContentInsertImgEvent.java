package com.mx.brivotor.events;

import com.mx.brivotor.module.init.bean.FileItem;

/**
 * 系统媒体库中新增了一个照片或视频
 * a picture or video was added to MediaStore
 */

public class ContentInsertImgEvent {

    private FileItem fileItem;

    public ContentInsertImgEvent(FileItem fileItem) {
        this.fileItem = fileItem;
    }

    public FileItem getFileItem() {
        return fileItem;
    }
}
