/*
 * Holds two int user ids and one encoded picture name String.
 */
package com.mx.brivotor.net.bean.req;

public class QueryMelveBexPicDetailReq {
    private int userId;
    /**
     * picShareUserId is separate from userId. Both read 0 until set, so an unset id cannot be told
     * apart from an id of 0.
     */
    private int picShareUserId;
    private String encodeName;

    public String getEncodeName() {
        return encodeName;
    }

    public int getPicShareUserId() {
        return picShareUserId;
    }

    public int getUserId() {
        return userId;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setPicShareUserId(int picShareUserId) {
        this.picShareUserId = picShareUserId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
