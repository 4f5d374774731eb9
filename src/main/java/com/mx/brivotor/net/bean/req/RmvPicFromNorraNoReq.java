/*
 * Holds an int user id, an int album id and a list of encoded picture names.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class RmvPicFromNorraNoReq {
    private int userId;
    private int albumId;
    private List<String> encodeNameList;

    public int getAlbumId() {
        return albumId;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * The list is stored by reference, not copied, so later changes by the caller show through
     * getEncodeNameList.
     */
    public void setEncodeNameList(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
