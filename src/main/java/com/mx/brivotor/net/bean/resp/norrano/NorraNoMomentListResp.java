package com.mx.brivotor.net.bean.resp.norrano;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

public class NorraNoMomentListResp extends BaseRespon {
    /**
     * The boolean field is named with "is", while its accessors are isHasJoinApplicant and
     * setHasJoinApplicant, the same pattern as in NorraNoData.
     */
    private boolean isHasJoinApplicant;
    private List<MomentItem> momentList;

    public List<MomentItem> getMomentList() {
        return momentList;
    }

    public boolean isHasJoinApplicant() {
        return isHasJoinApplicant;
    }

    public void setHasJoinApplicant(boolean hasJoinApplicant) {
        isHasJoinApplicant = hasJoinApplicant;
    }

    public void setMomentList(List<MomentItem> momentList) {
        this.momentList = momentList;
    }
}
