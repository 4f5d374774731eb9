/*
 * Response bean with two search lists: address strings and years. Both lists are null until set.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class SearchKeywordsResp extends BaseRespon {

    /* 图券的地址列表 */
    private List<String> addrList;
    /* 所有可用的图券中的年份列表 */
    private List<Integer> yearList;

    public List<String> getAddrList() {
        return addrList;
    }

    public List<Integer> getYearList() {
        return yearList;
    }

    public void setAddrList(final List<String> addrList) {
        this.addrList = addrList;
    }

    public void setYearList(final List<Integer> yearList) {
        this.yearList = yearList;
    }

}
