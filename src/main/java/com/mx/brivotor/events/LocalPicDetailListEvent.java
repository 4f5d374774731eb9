/*
 * Carries a list of PicDayGroup together with two int positions, a group position and a child
 * position. All three are set in the constructor and can be replaced through setters.
 */
package com.mx.brivotor.events;

import picture.album.PicDayGroup;

import java.util.List;

/**
 * 来自本地相册的照片列表
 *
 */

public class LocalPicDetailListEvent {

    private List<PicDayGroup> localAllPicsVos;

    /**
     * Neither position is checked against localAllPicsVos here, so a reader that indexes with it
     * has to range-check first.
     */
    private int grpPosi;

    private int childPosi;

    public LocalPicDetailListEvent(List<PicDayGroup> localAllPicsVos, int grpPosi, int childPosi) {
        this.localAllPicsVos = localAllPicsVos;
        this.grpPosi = grpPosi;
        this.childPosi = childPosi;
    }

    public int getChildPosi() {
        return childPosi;
    }

    public int getGrpPosi() {
        return grpPosi;
    }

    public List<PicDayGroup> getLocalAllPicsVos() {
        return localAllPicsVos;
    }

    public void setChildPosi(int childPosi) {
        this.childPosi = childPosi;
    }

    public void setGrpPosi(int grpPosi) {
        this.grpPosi = grpPosi;
    }

    public void setLocalAllPicsVos(List<PicDayGroup> localAllPicsVos) {
        this.localAllPicsVos = localAllPicsVos;
    }
}
