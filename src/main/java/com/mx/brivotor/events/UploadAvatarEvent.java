/*
 * Carries the full-size and thumbnail avatar URLs, both set once in the constructor. The
 * constructor takes the full URL first, then the thumbnail.
 */
package com.mx.brivotor.events;

/**
 * 上传头像成功
 * avatar uploaded
 */

public class UploadAvatarEvent {

    private String avatarUrl;

    private String avatarThumbUrl;

    public UploadAvatarEvent(String avatarUrl, String avatarThumbUrl) {
        this.avatarUrl = avatarUrl;
        this.avatarThumbUrl = avatarThumbUrl;
    }

    public String getAvatarThumbUrl() {
        return avatarThumbUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
