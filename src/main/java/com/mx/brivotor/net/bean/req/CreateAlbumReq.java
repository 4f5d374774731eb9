/*
 * Holds an int user id and an album name String. The id reads 0 and the name reads null until
 * their setters run.
 */
package com.mx.brivotor.net.bean.req;

public class CreateAlbumReq {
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
