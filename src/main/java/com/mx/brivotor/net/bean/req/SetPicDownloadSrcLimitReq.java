/*
 * Plain mutable request body pairing one album and one user with an integer limit and a list of
 * encoded picture names; no field is checked or defaulted beyond Java's zero and null.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class SetPicDownloadSrcLimitReq {
    private int albumId;
    private List<String> encodeNameList;
    private int limit;
    private int userId;

    public int getAlbumId() {
        return albumId;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public int getLimit() {
        return limit;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setEncodeNameList(List<String> encodeNameList) {
        // Keeps the passed list itself, not a copy.
        this.encodeNameList = encodeNameList;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
