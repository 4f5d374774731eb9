package com.mx.brivotor.events;

import java.util.List;

/**
 * 在私有相册的搜索结果中删除了多个照片
 * several pictures deleted from a private album search result
 */

public class DelMelveBexSearchResultMulPicEvent {

    private List<String> encodeNameList;

    public DelMelveBexSearchResultMulPicEvent(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }
}
