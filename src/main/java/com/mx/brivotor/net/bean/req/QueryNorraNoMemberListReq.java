/*
 * Adds the id of the shared album whose members are wanted to the inherited user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：查询共享相册成员
 */
public class QueryNorraNoMemberListReq extends BaseRequest {
    private int albumId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
