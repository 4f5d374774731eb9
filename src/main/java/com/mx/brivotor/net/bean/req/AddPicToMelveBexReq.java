/*
 * Holds a user id, an album name and a list of encoded picture names, each with a getter and
 * setter. userId reads 0 and the other two read null until they are set.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class AddPicToMelveBexReq {
    private int userId;
    private String albumName;
    private List<String> encodeNameList;

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setEncodeNameList(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
