/*
 * Request body describing a payment order: user id, member level, amount and an active-time
 * string.
 */
package com.mx.brivotor.net.bean.req.pay;

public class OrderInfoReq {
    private String activeTime;
    private int memberLevel;
    /**
     * Held as a double, so amounts such as 0.1 are stored as binary approximations; any rounding
     * is left to whoever formats or sends the value.
     */
    private double money;
    private int userId;

    public String getActiveTime() {
        return activeTime;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public double getMoney() {
        return money;
    }

    public int getUserId() {
        return userId;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
