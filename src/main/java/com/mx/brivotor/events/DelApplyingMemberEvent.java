/*
 * Names one applying member by user id within one NorraNo, also given by id. Both ints are set
 * together in the constructor, and each can be changed on its own through setters.
 */
package com.mx.brivotor.events;

/**
 * 删除申请加入共享相册的成员
 * delete a user from (apply to join shared album) list
 *
 */

public class DelApplyingMemberEvent {

    private int norraNoId;

    private int applyingMemberUserId;

    /**
     * The NorraNo id comes first and the user id second. Both are int, so swapping them still
     * compiles.
     */
    public DelApplyingMemberEvent(int norraNoId, int applyingMemberUserId) {
        this.norraNoId = norraNoId;
        this.applyingMemberUserId = applyingMemberUserId;
    }

    public int getApplyingMemberUserId() {
        return applyingMemberUserId;
    }

    public int getNorraNoId() {
        return norraNoId;
    }

    public void setApplyingMemberUserId(int applyingMemberUserId) {
        this.applyingMemberUserId = applyingMemberUserId;
    }

    public void setNorraNoId(int norraNoId) {
        this.norraNoId = norraNoId;
    }
}
