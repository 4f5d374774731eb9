/*
 * Request body setting one album's publish limit for one user; all three values are plain ints, so
 * an unset field reads as zero rather than null.
 */
package com.mx.brivotor.net.bean.req;

public class UpdateAlbumPublishLimitReq {
    private int albumId;
    private int publishLimit;
    private int userId;

    public int getAlbumId() {
        return albumId;
    }

    public int getPublishLimit() {
        return publishLimit;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setPublishLimit(int publishLimit) {
        this.publishLimit = publishLimit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
