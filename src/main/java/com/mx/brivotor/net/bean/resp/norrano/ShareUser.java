/*
 * Plain record of a sharing user, with an id, names, avatar, phone number, member level and
 * activity fields, each having a getter and setter. MomentItem holds one per moment.
 */
package com.mx.brivotor.net.bean.resp.norrano;

public class ShareUser {
    /**
     * activeTime is a String, so it is neither parsed nor compared here.
     */
    private String activeTime;
    private String avatarUrl;
    /**
     * This is an int rather than a boolean, so its getter is getIsInActiveTime, not
     * isInActiveTime, and it returns 0 until set.
     */
    private int isInActiveTime;
    /**
     * memberLevel defaults to 0, and the setter enforces no range.
     */
    private int memberLevel;
    private String nickName;
    /**
     * This class is not Parcelable, unlike NorraNoJoinApplyUserInfo, which holds a similar set
     * of fields.
     */
    private String phoneNum;
    private int userId;

    public String getActiveTime() {
        return activeTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getIsInActiveTime() {
        return isInActiveTime;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public int getUserId() {
        return userId;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setIsInActiveTime(int isInActiveTime) {
        this.isInActiveTime = isInActiveTime;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
