package com.mx.brivotor.events;

/**
 * 隐藏掉一条用户申请加入共享相册的通知消息
 * hide or vanish message:[some user applied for joining your shared album]
 *
 */

public class HideNorraNoJoinApplyTipViewEvent {

    private int norraNoId;

    /**
     * Only the album id is carried, with no user id, so the event names an album rather than one
     * applicant.
     */
    public HideNorraNoJoinApplyTipViewEvent(int norraNoId) {
        this.norraNoId = norraNoId;
    }

    public int getNorraNoId() {
        return norraNoId;
    }

    public void setNorraNoId(int norraNoId) {
        this.norraNoId = norraNoId;
    }
}
