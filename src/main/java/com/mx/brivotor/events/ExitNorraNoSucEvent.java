/*
 * Carries the id of the shared album that was left; the id is fixed at construction.
 */
package com.mx.brivotor.events;

/**
 * 退出共享相册成功
 * left a shared album
 */

public class ExitNorraNoSucEvent {

    private int norraNoId;

    public ExitNorraNoSucEvent(int norraNoId) {
        this.norraNoId = norraNoId;
    }

    public int getNorraNoId() {
        return norraNoId;
    }
}
