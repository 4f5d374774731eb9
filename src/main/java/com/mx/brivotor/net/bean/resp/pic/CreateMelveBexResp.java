/*
 * Response bean carrying one MelveBexItem, the same item type that MelveBexListResp and
 * QueryPicSummaryDataResp hold in their lists.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

/**
 * 新建专辑响应
 */
public class CreateMelveBexResp extends BaseRespon {

    /* 新建专辑成功之后的简介 */
    private MelveBexItem melveBexItem;

    public MelveBexItem getMelveBexItem() {
        return melveBexItem;
    }

    public void setMelveBexItem(final MelveBexItem melveBexItem) {
        this.melveBexItem = melveBexItem;
    }

}
