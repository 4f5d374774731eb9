/*
 * Holds an int user id, an album name String and the isDelPic boolean.
 */
package com.mx.brivotor.net.bean.req;

public class DelMelveBexReq {
    private int userId;
    private String albumName;
    /**
     * isDelPic reads false until set. Its accessors are isDelPic() and setDelPic(), not
     * getIsDelPic or setIsDelPic.
     */
    private boolean isDelPic;

    public String getAlbumName() {
        return albumName;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDelPic() {
        return isDelPic;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setDelPic(boolean delPic) {
        isDelPic = delPic;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
