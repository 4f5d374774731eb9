/*
 * Holds one cell of the album member grid: either a member cell (TYPE_MEMBER) with user id,
 * nickname and avatar URL, or the add cell (TYPE_ADD), which carries only its type. It is
 * Parcelable, and writeToParcel and the Parcel constructor use the same field order.
 */
package com.mx.brivotor.moudle.norrano.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumMemVo  implements Parcelable {
    public class ItemType {
        public static final int TYPE_MEMBER = 0;
        public static final int TYPE_ADD = 1;
    }

    public int itemType;
    public int userId;
    public String nickName;
    public String avatarUrl;

    /**
     * Set by the screen when the current user may remove this member; it is not written to the
     * Parcel, so a copy rebuilt from a Parcel always has it false.
     */
    public boolean isShowRmvBtn;

    public AlbumMemVo(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, int, string, string);
     * changing one side without the other shifts every later field.
     */
    public AlbumMemVo(Parcel in) {
        itemType = in.readInt();
        userId = in.readInt();
        nickName = in.readString();
        avatarUrl = in.readString();
    }

    public static final Creator<AlbumMemVo> CREATOR = new Creator<AlbumMemVo>() {
        @Override
        public AlbumMemVo createFromParcel(Parcel in) {
            return new AlbumMemVo(in);
        }

        @Override
        public AlbumMemVo[] newArray(int size) {
            return new AlbumMemVo[size];
        }
    };

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getItemType() {
        return itemType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isShowRmvBtn() {
        return isShowRmvBtn;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setShowRmvBtn(boolean showRmvBtn) {
        isShowRmvBtn = showRmvBtn;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeInt(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
    }
}
