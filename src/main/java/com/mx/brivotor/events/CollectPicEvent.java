/*
 * Holds a list of picture file paths as strings, kept by reference. It has the same shape as
 * CancelCollectPicEvent but is a separate type.
 */
package com.mx.brivotor.events;

import java.util.List;

public class CollectPicEvent {

    private List<String> picFilePathList;

    public CollectPicEvent(List<String> picFilePathList) {
        this.picFilePathList = picFilePathList;
    }

    public List<String> getPicFilePathList() {
        return picFilePathList;
    }

    public void setPicFilePathList(List<String> picFilePathList) {
        this.picFilePathList = picFilePathList;
    }
}
