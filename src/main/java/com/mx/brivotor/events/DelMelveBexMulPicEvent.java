package com.mx.brivotor.events;

import java.util.List;

/**
 * 彻底删除私有相册中的多个照片
 * delete several pictures from the cloud for good
 */

public class DelMelveBexMulPicEvent {

    private List<String> encodeNameList;

    public DelMelveBexMulPicEvent(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }
}
