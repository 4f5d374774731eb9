/*
 * Parcelable record of an applicant's avatar URL, phone number, nickname and user id, nested
 * inside NorraNoJoinApplyData. writeToParcel and the Parcel constructor handle the four fields in
 * one matching order, and CREATOR sends unparceling to that constructor.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Unlike NorraNoMember and NorraNoCreator, this class writes its strings before userId.
 * Because the layouts differ, one class's parcel cannot be read by another's constructor.
 */
public class NorraNoJoinApplyUserInfo implements Parcelable {
    private String avatarUrl;
    private String phoneNum;
    private String nickName;
    private int userId;

    public String getAvatarUrl() {
        return avatarUrl;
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

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so swapping two of these writes without making the same
        // swap in the constructor would, for example, load the phone number into avatarUrl.
        dest.writeString(avatarUrl);
        dest.writeString(phoneNum);
        dest.writeString(nickName);
        dest.writeInt(userId);
    }
    public static final Parcelable.Creator<NorraNoJoinApplyUserInfo> CREATOR = new Parcelable
            .Creator<NorraNoJoinApplyUserInfo>() {

        @Override
        public NorraNoJoinApplyUserInfo createFromParcel(Parcel source) {
            return new NorraNoJoinApplyUserInfo(source);
        }

        @Override
        public NorraNoJoinApplyUserInfo[] newArray(int size) {
            return new NorraNoJoinApplyUserInfo[size];
        }
    };
    /**
     * This is the only constructor, so an instance comes from a Parcel and its setters can change
     * it afterward.
     */
    public NorraNoJoinApplyUserInfo(Parcel in) {
        avatarUrl = in.readString();
        phoneNum = in.readString();
        nickName = in.readString();
        // userId is read last to match the write order; reading it earlier would take string bytes
        // as the int.
        userId = in.readInt();
    }
}
