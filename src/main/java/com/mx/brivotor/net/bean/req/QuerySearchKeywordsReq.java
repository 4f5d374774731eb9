/*
 * Holds only an int user id and an album name String, the same pair as CreateAlbumReq. The id
 * reads 0 and the name reads null until set.
 */
package com.mx.brivotor.net.bean.req;

public class QuerySearchKeywordsReq {
    private int userId;
    private String albumName;//相册名称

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
