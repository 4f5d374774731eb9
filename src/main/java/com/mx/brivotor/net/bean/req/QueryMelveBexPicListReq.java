/*
 * Holds a user id, a radius, a cursor picture name and an album name, each with a getter and
 * setter.
 */
package com.mx.brivotor.net.bean.req;

public class QueryMelveBexPicListReq {
    private int userId;

    /**
     * An int with no unit or bound enforced here. It reads 0 until setRadius is called.
     */
    private int radius;//范围值
    /**
     * Reads null until set. RadarSearchPicListDetailDataReq and SearchPicListDetailDataReq carry
     * the same field with the same default.
     */
    private String oldestPicEncodeName;//已展示的图片中最旧的图片名称

    private String albumName;//私密相册名称

    public String getAlbumName() {
        return albumName;
    }

    public String getOldestPicEncodeName() {
        return oldestPicEncodeName;
    }

    public int getRadius() {
        return radius;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setOldestPicEncodeName(String oldestPicEncodeName) {
        this.oldestPicEncodeName = oldestPicEncodeName;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
