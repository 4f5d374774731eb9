/*
 * Record of one user payment with member level, a month count, the amount paid and the payment
 * time; it extends no base class and is not Parcelable.
 */
package com.mx.brivotor.net.bean.resp;

public class UserPay {
    private int memberLevel;
    /**
     * Whole months only; zero when unset.
     */
    private int monthTimespan;
    /**
     * A double, so decimal amounts are binary approximations.
     */
    private double paidMoney;
    /**
     * Kept as an unparsed string.
     */
    private String paidTime;
    private int userId;

    public int getMemberLevel() {
        return this.memberLevel;
    }

    public int getMonthTimespan() {
        return this.monthTimespan;
    }

    public double getPaidMoney() {
        return this.paidMoney;
    }

    public String getPaidTime() {
        return this.paidTime;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMonthTimespan(int monthTimespan) {
        this.monthTimespan = monthTimespan;
    }

    public void setPaidMoney(double paidMoney) {
        this.paidMoney = paidMoney;
    }

    public void setPaidTime(String paidTime) {
        this.paidTime = paidTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
