/*
 * Holds an int user id, an int album id and a newName String. The album is named by an int id
 * here, while CreateAlbumReq names it by a String.
 */
package com.mx.brivotor.net.bean.req;

public class RenameNorraNoReq {
    private int userId;
    private int albumId;
    private String newName;

    public int getAlbumId() {
        return albumId;
    }

    public String getNewName() {
        return newName;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
