/*
 * One cell of the album member grid: a member (user id, nickname, avatar) or the trailing "add"
 * cell, told apart by itemType. The Parcel form writes and reads itemType, userId, nickName and
 * avatarUrl in that order, but not the remove-button flag, so a copy rebuilt from a Parcel always
 * has that flag false.
 */
package com.mx.brivotor.module.norrano.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumMemVo implements Parcelable {

    private int itemType;
    private int userId;
    private String nickName;
    private String avatarUrl;
    /**
     * Whether the grid shows a remove button on this cell; it is decided per viewer and is not
     * carried through the Parcel.
     */
    private boolean isShowRmvBtn;

    /**
     * Only the type is set here, so userId starts at 0, the strings at null and the remove flag at
     * false until the setters run; the add cell is left in this state.
     */
    public AlbumMemVo(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isShowRmvBtn() {
        return isShowRmvBtn;
    }

    public void setShowRmvBtn(boolean showRmvBtn) {
        isShowRmvBtn = showRmvBtn;
    }

    /**
     * Values for itemType: 0 marks a member cell and 1 marks the add cell.
     */
    public class ItemType {
        public final static int TYPE_MEMBER = 0;
        public final static int TYPE_ADD = 1;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side without the
     * other shifts every later field.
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
