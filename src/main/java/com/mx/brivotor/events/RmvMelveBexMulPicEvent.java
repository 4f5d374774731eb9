package com.mx.brivotor.events;

import java.util.List;

/**
 * 从私有相册中移除多个照片
 * several pictures removed from one private album
 */

public class RmvMelveBexMulPicEvent {

    private List<String> encodeNameList;

    public RmvMelveBexMulPicEvent(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }
}
