/*
 * Response bean carrying a list of NorraNoJoinApplyData entries and a boolean flag, both stored
 * and returned unchanged.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class QueryMyNorraNoJoinApplyListResp extends BaseRespon {
    /**
     * The flag is false until setNeedContinueReqSvr is called, and this class never reads or acts
     * on it itself.
     */
    private boolean isNeedContinueReqSvr;

    private List<NorraNoJoinApplyData> list;

    public List<NorraNoJoinApplyData> getList() {
        return list;
    }

    public boolean isNeedContinueReqSvr() {
        return isNeedContinueReqSvr;
    }

    public void setList(List<NorraNoJoinApplyData> list) {
        this.list = list;
    }

    public void setNeedContinueReqSvr(boolean needContinueReqSvr) {
        isNeedContinueReqSvr = needContinueReqSvr;
    }
}
