package com.mx.brivotor.net.bean.req;

import java.util.List;

/**
 * Scoped by albumName, unlike DelMelveBexPicReq, which has no album field. The list is kept by
 * reference.
 */
public class RmvMelveBexPicReq {
    private int userId;
    private String albumName;
    private List<String> encodeNameList;

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setEncodeNameList(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
