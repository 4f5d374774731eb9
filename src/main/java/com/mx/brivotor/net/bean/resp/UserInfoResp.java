/*
 * Profile response for one user: id, nickname, phone, avatar URLs, member level and active time,
 * account status, posting ban end time, a capacity limit, and two NorraNoData lists named my and
 * join. All values are plain fields filled by setters, with nothing derived from one another.
 */
package com.mx.brivotor.net.bean.resp;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoData;

import java.util.List;

public class UserInfoResp extends BaseRespon {
    /**
     * Kept as an unparsed string; null when no value has been set.
     */
    private String accBannedToPostEndTime;
    private int accStatus;
    private String activeTime;
    private String avatarThumbUrl;
    private String avatarUrl;
    /**
     * An int rather than a boolean, so callers compare it against the numbers sent instead of
     * testing it directly.
     */
    private int isInActiveTime;
    /**
     * Null, not empty, until setJoinNorraNoList is called, so callers check before iterating.
     */
    private List<NorraNoData> joinNorraNoList;
    /**
     * Plain int with no unit stated in this class; zero when unset.
     */
    private int limitCapacity;
    private int memberLevel;
    private List<NorraNoData> myNorraNoList;
    private String nickName;
    private String phoneNum;
    private int userId;

    public String getAccBannedToPostEndTime() {
        return this.accBannedToPostEndTime;
    }

    public int getAccStatus() {
        return this.accStatus;
    }

    public String getActiveTime() {
        return this.activeTime;
    }

    public String getAvatarThumbUrl() {
        return this.avatarThumbUrl;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public int getIsInActiveTime() {
        return this.isInActiveTime;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this response.
     */
    public List<NorraNoData> getJoinNorraNoList() {
        return this.joinNorraNoList;
    }

    public int getLimitCapacity() {
        return this.limitCapacity;
    }

    public int getMemberLevel() {
        return this.memberLevel;
    }

    public List<NorraNoData> getMyNorraNoList() {
        return this.myNorraNoList;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setAccBannedToPostEndTime(String accBannedToPostEndTime) {
        this.accBannedToPostEndTime = accBannedToPostEndTime;
    }

    public void setAccStatus(int accStatus) {
        this.accStatus = accStatus;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setAvatarThumbUrl(String avatarThumbUrl) {
        this.avatarThumbUrl = avatarThumbUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setIsInActiveTime(int isInActiveTime) {
        this.isInActiveTime = isInActiveTime;
    }

    public void setJoinNorraNoList(List<NorraNoData> joinNorraNoList) {
        this.joinNorraNoList = joinNorraNoList;
    }

    public void setLimitCapacity(int limitCapacity) {
        this.limitCapacity = limitCapacity;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMyNorraNoList(List<NorraNoData> myNorraNoList) {
        this.myNorraNoList = myNorraNoList;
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
