package com.mx.brivotor.events;

import java.util.List;

// notify event, once user deleted local pictures
public class DelLocalPicEvent {

    /**
     * pictures file path list that will be deleted
     */
    private List<String> filePathList;

    /**
     * fragment| activity of sending event
     */
    private Object sender;

    /**
     * The sender is typed Object so any fragment or activity can pass itself, and holding it keeps
     * that object reachable while the event is referenced.
     */
    public DelLocalPicEvent(List<String> filePathList, Object sender) {
        this.filePathList = filePathList;
        this.sender = sender;
    }

    public List<String> getFilePathList() {
        return filePathList;
    }

    public Object getSender() {
        return sender;
    }

    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }
}
