package com.mx.brivotor.net.bean.req;

/**
 * Same fields as QueryMelveBexAllPicEncodeNameListReq. The private album is identified by
 * name, not by id.
 */
public class QueryMelveBexAttrReq {
    private int userId;
    private String albumName;

    public String getAlbumName() {
        return albumName;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
