/*
 * Response bean holding two lists of NorraNoData albums, one named join and one named my. Each
 * getter returns the stored list, or null until it is set, and nothing here merges or copies the
 * lists.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class NorraNoListResp extends BaseRespon {

    private List<NorraNoData> joinNorraNoList;
    private List<NorraNoData> myNorraNoList;

    public List<NorraNoData> getJoinNorraNoList() {
        return joinNorraNoList;
    }

    public List<NorraNoData> getMyNorraNoList() {
        return myNorraNoList;
    }

    public void setJoinNorraNoList(List<NorraNoData> joinNorraNoList) {
        this.joinNorraNoList = joinNorraNoList;
    }

    public void setMyNorraNoList(List<NorraNoData> myNorraNoList) {
        this.myNorraNoList = myNorraNoList;
    }
}
