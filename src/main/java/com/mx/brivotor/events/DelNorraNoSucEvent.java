/*
 * Carries the id of the deleted shared album; the id is set once in the constructor.
 */
package com.mx.brivotor.events;

/**
 * 删除共享相册成功
 * shared album deleted
 */

public class DelNorraNoSucEvent {

    private int norraNoId;

    public DelNorraNoSucEvent(int norraNoId) {
        this.norraNoId = norraNoId;
    }

    public int getNorraNoId() {
        return norraNoId;
    }
}
