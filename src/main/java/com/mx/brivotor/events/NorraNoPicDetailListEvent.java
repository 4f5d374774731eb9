/*
 * Pairs one SharedPicGroup with an int picture index. The group is held by reference, so changes
 * made to it after construction are visible to readers.
 */
package com.mx.brivotor.events;

import app.norrano.api.SharedPicGroup;

/**
 * 来自共享相册的照片列表
 *
 */

public class NorraNoPicDetailListEvent {

    private SharedPicGroup norraNoPicsVo;

    /**
     * No range check is done here; any int, negative included, is stored.
     */
    private int picItemIndex;

    public NorraNoPicDetailListEvent(SharedPicGroup norraNoPicsVo, int picItemIndex) {
        this.norraNoPicsVo = norraNoPicsVo;
        this.picItemIndex = picItemIndex;
    }

    public int getPicItemIndex() {
        return picItemIndex;
    }

    public SharedPicGroup getNorraNoPicsVo() {
        return norraNoPicsVo;
    }

    public void setPicItemIndex(int picItemIndex) {
        this.picItemIndex = picItemIndex;
    }

    public void setNorraNoPicsVo(SharedPicGroup norraNoPicsVo) {
        this.norraNoPicsVo = norraNoPicsVo;
    }
}
