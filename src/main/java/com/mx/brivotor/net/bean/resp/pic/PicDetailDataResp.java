/*
 * Response bean carrying a single PicDetailItem, the same type that QueryPicListDetailDataResp
 * returns as a page of items.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

/**
 * 图片详情数据 Resp
 */
public class PicDetailDataResp extends BaseRespon {

    private PicDetailItem item;

    public PicDetailItem getItem() {
        return item;
    }

    public void setItem(final PicDetailItem item) {
        this.item = item;
    }

}
