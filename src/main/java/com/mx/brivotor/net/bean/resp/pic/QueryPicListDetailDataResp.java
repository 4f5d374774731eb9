/*
 * Response bean for one page of PicDetailItem entries, plus a totalCount that covers every page.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

/**
 * 分页查询图片列表
 */
public class QueryPicListDetailDataResp extends BaseRespon {

    /* 当前页的 item 数组 */
    private List<PicDetailItem> items;
    /* 总个数 */
    private int totalCount;

    public List<PicDetailItem> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setItems(final List<PicDetailItem> items) {
        this.items = items;
    }

    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

}
