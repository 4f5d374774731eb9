/*
 * Carries the new nickname, fixed at construction; there is no setter, so it cannot change later.
 */
package com.mx.brivotor.events;

/**
 * 修改昵称成功
 * nick name changed
 */

public class ChangeNickNameEvent {

    private String nickName;

    public ChangeNickNameEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
