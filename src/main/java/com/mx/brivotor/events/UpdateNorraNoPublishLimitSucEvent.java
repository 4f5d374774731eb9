/*
 * Pairs an album id with a publish limit value. Both are plain ints set in the constructor and
 * changeable by setters.
 */
package com.mx.brivotor.events;

/**
 *
 * 修改[共享相册]的[照片发布限制]成功
 * 更新数据源通知事件
 *
 */

public class UpdateNorraNoPublishLimitSucEvent {

    private int albumId;

    private int publishLimit;

    /**
     * Both parameters are int, so swapping albumId and publishLimit compiles unnoticed.
     */
    public UpdateNorraNoPublishLimitSucEvent(int albumId, int publishLimit) {
        this.albumId = albumId;
        this.publishLimit = publishLimit;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getPublishLimit() {
        return publishLimit;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setPublishLimit(int publishLimit) {
        this.publishLimit = publishLimit;
    }
}
