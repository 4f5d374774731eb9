/*
 * Holds three ints, a user id, an album id and an invite code, each with a getter and setter.
 */
package com.mx.brivotor.net.bean.req;

public class ApplyJoinNorraNoReq {
    private int userId;
    private int albumId;
    /**
     * Being an int, inviteCode reads 0 until setInviteCode is called.
     */
    private int inviteCode;

    public int getAlbumId() {
        return albumId;
    }

    public int getInviteCode() {
        return inviteCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setInviteCode(int inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
