/*
 * Holds an int user id, an int album id and the share time of the oldest moment.
 */
package com.mx.brivotor.net.bean.req;

public class QueryMomentListReq {
    private int userId;
    private int albumId;
    /**
     * Kept as a String, so its format and ordering rest on the caller. It reads null until set.
     */
    private String oldestMomentShareTime;

    public int getAlbumId() {
        return albumId;
    }

    public String getOldestMomentShareTime() {
        return oldestMomentShareTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setOldestMomentShareTime(String oldestMomentShareTime) {
        this.oldestMomentShareTime = oldestMomentShareTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
