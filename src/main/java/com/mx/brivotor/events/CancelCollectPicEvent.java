/*
 * Carries a list of picture file paths as strings. The constructor keeps the caller's list
 * reference and does no null or duplicate check.
 */
package com.mx.brivotor.events;

import java.util.List;

public class CancelCollectPicEvent {

    private List<String> picFilePathList;

    public CancelCollectPicEvent(List<String> picFilePathList) {
        this.picFilePathList = picFilePathList;
    }

    public List<String> getPicFilePathList() {
        return picFilePathList;
    }

    public void setPicFilePathList(List<String> picFilePathList) {
        this.picFilePathList = picFilePathList;
    }
}
