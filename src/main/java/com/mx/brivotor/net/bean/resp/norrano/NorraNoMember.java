/*
 * Parcelable holder for a member's id, nickname and avatar URL, used in the lists of
 * QueryNorraNoMemberListResp. writeToParcel and the Parcel constructor move the fields in one
 * fixed order, and CREATOR hands unparceling to that constructor.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Uses the same parcel layout as NorraNoCreator: userId, nickName, avatarUrl.
 */
public class NorraNoMember implements Parcelable {
    private int userId;
    private String nickName;
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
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

    public void setUserId(int userId) {
        this.userId = userId;
    }
    /**
     * The no-arg constructor allows an instance to be built and then filled through setters.
     */
    public NorraNoMember() {

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
    }
    public static final Parcelable.Creator<NorraNoMember> CREATOR = new Parcelable
            .Creator<NorraNoMember>() {

        @Override
        public NorraNoMember createFromParcel(Parcel source) {
            return new NorraNoMember(source);
        }

        @Override
        public NorraNoMember[] newArray(int size) {
            return new NorraNoMember[size];
        }
    };
    /**
     * Reads must mirror writeToParcel, with the int first and then the two strings; changing one
     * side alone shifts every later value, so nickName would receive avatarUrl's bytes.
     */
    public NorraNoMember(Parcel in) {
        userId = in.readInt();
        nickName = in.readString();
        avatarUrl = in.readString();
    }
}
