/*
 * Parcelable album entry holding a picture count, an album name, a cover picture URL and a
 * creation time as a long. Objects are built empty and filled through setters, or rebuilt from a
 * Parcel. writeToParcel and the Parcel constructor share the field order int, string, string,
 * long.
 */
package com.mx.brivotor.module.cloud.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudMelveBexVo implements Parcelable {
    /** 私有相册里的照片数量 */
    private int picCount;
    /** 相册名 */
    private String albumName;
    /** 相册封面url */
    private String coverPicUrl;
    /** 创建时间 */
    private long createTime;
    /**
     * Used to create an empty object before the setters fill it.
     */
    public CloudMelveBexVo() {
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes picCount, albumName, coverPicUrl and createTime in that order; the Parcel constructor
     * must match it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(picCount);
        dest.writeString(albumName);
        dest.writeString(coverPicUrl);
        dest.writeLong(createTime);
    }

    /**
     * Reads back in the order writeToParcel uses.
     */
    public CloudMelveBexVo(Parcel in) {
        picCount = in.readInt();
        albumName = in.readString();
        coverPicUrl = in.readString();
        createTime = in.readLong();
    }

    public static final Creator<CloudMelveBexVo> CREATOR = new Creator<CloudMelveBexVo>() {
        @Override
        public CloudMelveBexVo createFromParcel(Parcel in) {
            return new CloudMelveBexVo(in);
        }

        @Override
        public CloudMelveBexVo[] newArray(int size) {
            return new CloudMelveBexVo[size];
        }
    };
}
