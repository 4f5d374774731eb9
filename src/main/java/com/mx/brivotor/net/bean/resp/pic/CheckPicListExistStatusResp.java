/*
 * Response bean wrapping a list of PicExistStatusItem results. The list reference is stored and
 * returned as is, and is null until set.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class CheckPicListExistStatusResp extends BaseRespon {

    private List<PicExistStatusItem> items;

    public List<PicExistStatusItem> getItems() {
        return items;
    }

    public void setItems(final List<PicExistStatusItem> items) {
        this.items = items;
    }

}
