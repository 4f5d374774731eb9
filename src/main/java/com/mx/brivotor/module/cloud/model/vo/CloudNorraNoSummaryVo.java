/*
 * Parcelable summary of a shared album: id, name, creator, the sharer id for the cover, the cover
 * URL and a publish limit. The creator is nested as its own Parcelable, so writeToParcel uses
 * writeParcelable and the Parcel constructor reads it with NorraNoCreator's class loader. Both
 * sides must keep the order int, string, creator, int, string, int, or later fields would read the
 * wrong bytes.
 */
package com.mx.brivotor.module.cloud.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;

/** 共享相册概要信息
 *
 */
public class CloudNorraNoSummaryVo implements Parcelable {
    /** 相册ID */
    private int albumId;
    /** 相册名 */
    private String albumName;
    /** 相册创建者信息 */
    private NorraNoCreator creator;
    /** 封面图片对应的分享者ID */
    private int coverShareUserId;
    /** 相册封面url */
    private String coverPicUrl;
    /** 发布限制类型 */
    private int publishLimit;

    /**
     * Used to create an empty object before the setters fill it.
     */
    public CloudNorraNoSummaryVo() {
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public int getCoverShareUserId() {
        return coverShareUserId;
    }

    public NorraNoCreator getCreator() {
        return creator;
    }

    public int getPublishLimit() {
        return publishLimit;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public void setCoverShareUserId(int coverShareUserId) {
        this.coverShareUserId = coverShareUserId;
    }

    public void setCreator(NorraNoCreator creator) {
        this.creator = creator;
    }

    public void setPublishLimit(int publishLimit) {
        this.publishLimit = publishLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the creator inline between albumName and coverShareUserId. A null creator is written
     * as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeParcelable(creator, flags);
        dest.writeInt(coverShareUserId);
        dest.writeString(coverPicUrl);
        dest.writeInt(publishLimit);
    }

    /**
     * Reads back in the order writeToParcel uses.
     */
    public CloudNorraNoSummaryVo(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        // Reads with NorraNoCreator's class loader so the nested object's class can be
        // resolved.
        creator = in.readParcelable(NorraNoCreator.class.getClassLoader());
        coverShareUserId = in.readInt();
        coverPicUrl = in.readString();
        publishLimit = in.readInt();
    }

    /**
     * Used by the Parcelable framework to rebuild single instances and arrays.
     */
    public static final Creator<CloudNorraNoSummaryVo> CREATOR = new Creator<CloudNorraNoSummaryVo>() {
        @Override
        public CloudNorraNoSummaryVo createFromParcel(Parcel in) {
            return new CloudNorraNoSummaryVo(in);
        }

        @Override
        public CloudNorraNoSummaryVo[] newArray(int size) {
            return new CloudNorraNoSummaryVo[size];
        }
    };
}
