/*
 * Adds the full-size and thumbnail URLs of the uploaded avatar to the common retCode and retMsg;
 * the two fields share their names with those in UploadAvatarEvent.
 */
package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：上传头像响应
 */
public class UploadAvatarResp extends BaseRespon {
    private String avatarUrl;
    private String avatarThumbUrl;

    public String getAvatarThumbUrl() {
        return avatarThumbUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarThumbUrl(String avatarThumbUrl) {
        this.avatarThumbUrl = avatarThumbUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
