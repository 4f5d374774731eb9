/*
 * Response bean that adds four values to BaseRespon: a package's active time, an in-active-time
 * flag, a usable capacity and a member level. Each is a plain field, set and read through matching
 * accessors with no validation.
 */
package com.mx.brivotor.net.bean.resp.pay;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class UserBuyPackageRespon extends BaseRespon {

    /* 有效期 */
    private String activeTime;
    /* 是否处于有效期内 */
    private int isInActiveTime;
    /* 可使用容量 */
    private int limitCapacity;
    /* 用户会员级别 */
    private int memberLevel;

    public String getActiveTime() {
        return activeTime;
    }

    public int getIsInActiveTime() {
        return isInActiveTime;
    }

    public int getLimitCapacity() {
        return limitCapacity;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setActiveTime(final String activeTime) {
        this.activeTime = activeTime;
    }

    public void setIsInActiveTime(final int isInActiveTime) {
        this.isInActiveTime = isInActiveTime;
    }

    public void setLimitCapacity(final int limitCapacity) {
        this.limitCapacity = limitCapacity;
    }

    public void setMemberLevel(final int memberLevel) {
        this.memberLevel = memberLevel;
    }

}
