/*
 * Holds one encodeName string, set through the constructor or the setter, with no check for null
 * or empty.
 */
package com.mx.brivotor.events;

/**
 * Same single-field shape as DelMelveBexSinglePicEvent, keyed by encodeName.
 */
public class RmvMelveBexSinglePicEvent {

    private String encodeName;

    public RmvMelveBexSinglePicEvent(String encodeName) {
        this.encodeName = encodeName;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }
}
