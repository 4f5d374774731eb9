/*
 * Groups a user id and an album id, both ints that read 0 until set, with a list of
 * AddPicToNorraNoItem entries.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class AddPicToNorraNoReq {
    private int userId;
    private int albumId;
    private List<AddPicToNorraNoItem> picList;

    public int getAlbumId() {
        return albumId;
    }

    public List<AddPicToNorraNoItem> getPicList() {
        return picList;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getPicList.
     */
    public void setPicList(List<AddPicToNorraNoItem> picList) {
        this.picList = picList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
