/*
 * Pairs a list of MelveBexPicItem with an int index into it. Both are set in the constructor and
 * can be replaced by setters.
 */
package com.mx.brivotor.events;

import java.util.List;

import app.melvebex.bean.MelveBexPicItem;

/**
 * 来自加密相册的照片列表
 *
 */

public class MelveBexPicDetailListEvent {

    private List<MelveBexPicItem> picVos;

    /**
     * Not bounds-checked against picVos, so an index of 0 with an empty list is accepted as is.
     */
    private int picItemIndex;

    public MelveBexPicDetailListEvent(List<MelveBexPicItem> picVos, int picItemIndex) {
        this.picVos = picVos;
        this.picItemIndex = picItemIndex;
    }

    public int getPicItemIndex() {
        return picItemIndex;
    }

    public List<MelveBexPicItem> getPicVos() {
        return picVos;
    }

    public void setPicItemIndex(int picItemIndex) {
        this.picItemIndex = picItemIndex;
    }

    public void setPicVos(List<MelveBexPicItem> picVos) {
        this.picVos = picVos;
    }
}
