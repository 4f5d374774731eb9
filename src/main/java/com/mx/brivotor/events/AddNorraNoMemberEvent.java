/*
 * Pairs a NorraNo id with one NorraNoMember. Both come in through the constructor and can be
 * replaced by setters; the class does nothing else.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoMember;

/**
 * 向共享相册中添加成员
 * add member to shared album
 *
 */

public class AddNorraNoMemberEvent {

    /**
     * A plain int id. No range or existence check is made on it.
     */
    private int norraNoId;

    private NorraNoMember member;

    public AddNorraNoMemberEvent(int norraNoId, NorraNoMember member) {
        this.norraNoId = norraNoId;
        this.member = member;
    }

    public NorraNoMember getMember() {
        return member;
    }

    public int getNorraNoId() {
        return norraNoId;
    }

    public void setMember(NorraNoMember member) {
        this.member = member;
    }

    public void setNorraNoId(int norraNoId) {
        this.norraNoId = norraNoId;
    }
}
