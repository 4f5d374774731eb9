package com.mx.brivotor.events;

import java.util.List;

/**
 * 一批照片的地址解析完成
 * a batch of pictures' places was resolved
 */

public class PicGeoInfoParseCompletedEvent {

    private List<String> filePathList;

    public PicGeoInfoParseCompletedEvent(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }
}
