/*
 * Wraps a single list of LocalBridaVanDir. The constructor stores the very reference it is given,
 * and the getter returns that same reference, so any change to the list is shared with whoever
 * built the event.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import java.util.List;

/**
 * album list event
 * carries the other albums (non system albums)
 *
 */

public class AlbumListEvent {
    private List<LocalBridaVanDir> otherAlbumList;

    public AlbumListEvent(List<LocalBridaVanDir> otherAlbumList) {
        this.otherAlbumList = otherAlbumList;
    }

    public List<LocalBridaVanDir> getOtherAlbumList() {
        return otherAlbumList;
    }

    public void setOtherAlbumList(List<LocalBridaVanDir> otherAlbumList) {
        this.otherAlbumList = otherAlbumList;
    }
}
