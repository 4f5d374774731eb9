/*
 * Request body with the same four fields as SetPicDownloadSrcLimitReq: an album id, a user id, an
 * integer limit and a list of encoded picture names, all set without checks.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class SetPicScanSrcLimitReq {
    private int albumId;
    /**
     * Null until setEncodeNameList is called; the getter then returns the caller's own list.
     */
    private List<String> encodeNameList;
    private int limit;
    private int userId;

    public int getAlbumId() {
        return albumId;
    }

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public int getLimit() {
        return limit;
    }

    public int getUserId() {
        return userId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setEncodeNameList(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
