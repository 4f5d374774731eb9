/*
 * Holds four ints: two user ids, an album id and an operate value. Each reads 0 until set, and no
 * setter limits its range.
 */
package com.mx.brivotor.net.bean.req;

public class DealNorraNoJoinApplyLReq {
    /**
     * applicantUserId is kept apart from userId, so one instance names two distinct users as well
     * as the album.
     */
    private int applicantUserId;
    private int userId;
    private int albumId;
    private int operate;

    public int getAlbumId() {
        return albumId;
    }

    public int getApplicantUserId() {
        return applicantUserId;
    }

    public int getOperate() {
        return operate;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setApplicantUserId(int applicantUserId) {
        this.applicantUserId = applicantUserId;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
