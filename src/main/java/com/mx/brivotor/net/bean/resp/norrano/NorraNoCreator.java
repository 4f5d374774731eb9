/*
 * Parcelable holder for a user id, nickname and avatar URL. writeToParcel writes the three fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so a change to either side must be made to both.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user summary with the same parcel layout as NorraNoMember.
 */
public class NorraNoCreator  implements Parcelable {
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
     * The no-arg constructor lets an instance be built and then filled through setters; without
     * it, the Parcel constructor would be the only way to create one.
     */
    public NorraNoCreator() {

    }
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
    }
    /**
     * Android finds this public static CREATOR field by name when it unparcels, so renaming it or
     * removing static breaks reading the object back.
     */
    public static final Parcelable.Creator<NorraNoCreator> CREATOR = new Parcelable
            .Creator<NorraNoCreator>() {

        @Override
        public NorraNoCreator createFromParcel(Parcel source) {
            return new NorraNoCreator(source);
        }

        @Override
        public NorraNoCreator[] newArray(int size) {
            return new NorraNoCreator[size];
        }
    };
    public NorraNoCreator(Parcel in) {
        userId = in.readInt();
        nickName = in.readString();
        avatarUrl = in.readString();
    }
}
