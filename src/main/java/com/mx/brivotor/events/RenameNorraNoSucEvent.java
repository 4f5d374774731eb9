/*
 * Pairs the renamed shared album's id with its new name. Both are set once in the constructor, so
 * listeners always get a matching pair.
 */
package com.mx.brivotor.events;

/**
 * 共享相册重命名成功
 * shared album renamed
 */

public class RenameNorraNoSucEvent {

    private int norraNoId;

    private String newName;

    public RenameNorraNoSucEvent(int norraNoId, String newName) {
        this.norraNoId = norraNoId;
        this.newName = newName;
    }

    public String getNewName() {
        return newName;
    }

    public int getNorraNoId() {
        return norraNoId;
    }
}
