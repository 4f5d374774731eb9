/*
 * Holds three ints: userId, albumId and memberUserId. memberUserId is a second user id kept apart
 * from userId, and all three read 0 until set.
 */
package com.mx.brivotor.net.bean.req;

public class RmvMemFromNorraNoReq {
    private int userId;
    private int albumId;
    private int memberUserId;

    public int getAlbumId() {
        return albumId;
    }

    public int getMemberUserId() {
        return memberUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setMemberUserId(int memberUserId) {
        this.memberUserId = memberUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
