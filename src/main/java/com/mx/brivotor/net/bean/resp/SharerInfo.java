/*
 * Describes a sharing user by id, nickname and avatar URL. It can be built empty and filled by
 * setters, or rebuilt from a Parcel, where writeToParcel and the Parcel constructor share one
 * order: userId, nickName, avatarUrl.
 */
package com.mx.brivotor.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class SharerInfo implements Parcelable {
    private String avatarUrl;
    private String nickName;
    private int userId;

    /**
     * Leaves userId at 0 and both strings null until the setters run.
     */
    public SharerInfo() {
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getNickName() {
        return this.nickName;
    }

    public int getUserId() {
        return this.userId;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.userId);
        parcel.writeString(this.nickName);
        parcel.writeString(this.avatarUrl);
    }

    public final static Creator<SharerInfo> CREATOR = new Creator<SharerInfo>() {
        public SharerInfo createFromParcel(Parcel parcel) {
            return new SharerInfo(parcel);
        }

        public SharerInfo[] newArray(int size) {
            return new SharerInfo[size];
        }
    };

    /**
     * Must read in the order writeToParcel writes; swapping nickName and avatarUrl here would
     * silently exchange the two values.
     */
    public SharerInfo(Parcel parcel) {
        this.userId = parcel.readInt();
        this.nickName = parcel.readString();
        this.avatarUrl = parcel.readString();
    }
}
