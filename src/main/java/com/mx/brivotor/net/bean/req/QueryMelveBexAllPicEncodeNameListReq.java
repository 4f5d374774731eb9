package com.mx.brivotor.net.bean.req;

/**
 * Unlike QueryMelveBexPicListReq, this has no cursor or radius, only the user and the album
 * name.
 */
public class QueryMelveBexAllPicEncodeNameListReq {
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
