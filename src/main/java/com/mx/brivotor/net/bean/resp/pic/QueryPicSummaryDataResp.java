/*
 * Response bean returning three lists together: albums as MelveBexItem, notes as NoteInfo and
 * pictures as PicSummaryItem. Each list reference is stored and returned as given and stays null
 * until its setter runs. Callers therefore need a null check before iterating.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class QueryPicSummaryDataResp extends BaseRespon {

    /* 专辑信息 */
    private List<MelveBexItem> albumList;
    /* 云日记列表 */
    private List<NoteInfo> noteInfoList;
    /* 图券列表信息 */
    private List<PicSummaryItem> picList;

    public List<MelveBexItem> getAlbumList() {
        return albumList;
    }

    public List<NoteInfo> getNoteInfoList() {
        return noteInfoList;
    }

    public List<PicSummaryItem> getPicList() {
        return picList;
    }

    public void setAlbumList(final List<MelveBexItem> albumList) {
        this.albumList = albumList;
    }

    public void setNoteInfoList(final List<NoteInfo> noteInfoList) {
        this.noteInfoList = noteInfoList;
    }

    public void setPicList(final List<PicSummaryItem> picList) {
        this.picList = picList;
    }

}
