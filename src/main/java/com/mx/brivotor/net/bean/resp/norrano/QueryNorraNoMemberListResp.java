package com.mx.brivotor.net.bean.resp.norrano;

import com.mx.brivotor.net.bean.resp.BaseRespon;

import java.util.List;

/**
 * The creator is held apart from the two member lists. Both lists use the same NorraNoMember
 * type and stay null, not empty, when unset.
 */
public class QueryNorraNoMemberListResp extends BaseRespon {
    private NorraNoCreator creator;

    private List<NorraNoMember> memberList;

    private List<NorraNoMember> memberListApplying;

    public NorraNoCreator getCreator() {
        return creator;
    }

    public List<NorraNoMember> getMemberList() {
        return memberList;
    }

    public List<NorraNoMember> getMemberListApplying() {
        return memberListApplying;
    }

    public void setCreator(NorraNoCreator creator) {
        this.creator = creator;
    }

    public void setMemberList(List<NorraNoMember> memberList) {
        this.memberList = memberList;
    }

    public void setMemberListApplying(List<NorraNoMember> memberListApplying) {
        this.memberListApplying = memberListApplying;
    }
}
