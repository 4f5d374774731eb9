/*
 * Adds the id of the album whose invite QR information is wanted to the inherited user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：生成邀请好友的二维码信息
 */
public class GenerateInviteFriendQrInfoReq extends BaseRequest {
    private int albumId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }
}
