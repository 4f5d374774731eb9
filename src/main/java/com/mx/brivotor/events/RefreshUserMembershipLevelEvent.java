package com.mx.brivotor.events;

/**
 * 会员级别变化（0 普通，1 会员，2 高级会员）
 * membership level changed (0 free, 1 basic, 2 senior)
 */

public class RefreshUserMembershipLevelEvent {

    private int memberLevel;

    public RefreshUserMembershipLevelEvent(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getMemberLevel() {
        return memberLevel;
    }
}
