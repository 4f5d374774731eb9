package com.mx.brivotor.net.bean.req;

/**
 * Same three fields as ApplyJoinNorraNoReq, with the same int inviteCode that reads 0 when
 * unset.
 */
public class QueryJoinNorraNoInfoReq {
    private int userId;
    private int albumId;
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
