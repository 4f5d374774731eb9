/*
 * Adds the shared album id to the inherited user id; albumId is 0 until set.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：删除或退出共享相册
 */
public class DelNorraNoReq extends BaseRequest {
    private int albumId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
