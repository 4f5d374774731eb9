/*
 * Response bean that lists albums as MelveBexItem entries, plus a total picture count and the
 * cover of the newest picture.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class MelveBexListResp extends BaseRespon {

    /* 私有专辑的列表 */
    private List<MelveBexItem> albumList;
    /* 全部的图片数量 */
    private int allPicCount;
    /* 最新的照片封面 */
    private AlbumCoverPicItem newestPicItem;

    public List<MelveBexItem> getAlbumList() {
        return albumList;
    }

    public int getAllPicCount() {
        return allPicCount;
    }

    public AlbumCoverPicItem getNewestPicItem() {
        return newestPicItem;
    }

    public void setAlbumList(final List<MelveBexItem> albumList) {
        this.albumList = albumList;
    }

    public void setAllPicCount(final int allPicCount) {
        this.allPicCount = allPicCount;
    }

    public void setNewestPicItem(final AlbumCoverPicItem newestPicItem) {
        this.newestPicItem = newestPicItem;
    }

}
