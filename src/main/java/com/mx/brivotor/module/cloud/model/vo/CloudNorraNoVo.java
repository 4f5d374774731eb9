/*
 * Parcelable display item for a shared album. It holds a label resource id, the album id and name,
 * the creator, a creation time string, a red dot flag, the cover sharer id, the picture count, the
 * cover URL and a publish limit. writeToParcel and the Parcel constructor must process these ten
 * fields in the same order. The creator is nested as a Parcelable, and the boolean travels as a
 * single byte.
 */
package com.mx.brivotor.module.cloud.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;

/** 共享相册展示项
 *
 */
public class CloudNorraNoVo implements Parcelable {

    /** 标签资源ID */
    private int typeResId;
    /** 相册ID */
    private int albumId;
    /** 相册名 */
    private String albumName;
    /** 相册创建者信息 */
    private NorraNoCreator creator;
    /** 创建时间 */
    private String createTime;
    /** 是否显示红点 */
    private boolean isNeedShowRedDot;
    /** 封面图片对应的分享者ID */
    private int coverShareUserId;
    /** 相册里的照片数量 */
    private int picCount;
    /** 相册封面url */
    private String coverPicUrl;
    /** 发布限制类型 */
    private int publishLimit;

    /**
     * Used to create an empty object before the setters fill it.
     */
    public CloudNorraNoVo() {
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

    public String getCreateTime() {
        return createTime;
    }

    public NorraNoCreator getCreator() {
        return creator;
    }

    public int getPicCount() {
        return picCount;
    }

    public int getPublishLimit() {
        return publishLimit;
    }

    public int getTypeResId() {
        return typeResId;
    }

    /**
     * Getter for the red dot flag; its setter is setNeedShowRedDot.
     */
    public boolean isNeedShowRedDot() {
        return isNeedShowRedDot;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(NorraNoCreator creator) {
        this.creator = creator;
    }

    public void setNeedShowRedDot(boolean needShowRedDot) {
        isNeedShowRedDot = needShowRedDot;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setPublishLimit(int publishLimit) {
        this.publishLimit = publishLimit;
    }

    public void setTypeResId(int typeResId) {
        this.typeResId = typeResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order: typeResId, albumId, albumName, creator, createTime, red dot byte,
     * coverShareUserId, picCount, coverPicUrl, publishLimit.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeResId);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        // creator may be null and is read back with NorraNoCreator's class loader.
        dest.writeParcelable(creator, flags);
        dest.writeString(createTime);
        // Parcel has no boolean write in this form, so true becomes 1 and false becomes 0.
        dest.writeByte((byte) (isNeedShowRedDot ? 1 : 0));
        dest.writeInt(coverShareUserId);
        dest.writeInt(picCount);
        dest.writeString(coverPicUrl);
        dest.writeInt(publishLimit);
    }

    /**
     * Mirrors writeToParcel's order. Any nonzero byte reads as true, so 1 becomes true and 0
     * becomes false.
     */
    public CloudNorraNoVo(Parcel in) {
        typeResId = in.readInt();
        albumId = in.readInt();
        albumName = in.readString();
        creator = in.readParcelable(NorraNoCreator.class.getClassLoader());
        createTime = in.readString();
        isNeedShowRedDot = in.readByte() != 0;
        coverShareUserId = in.readInt();
        picCount = in.readInt();
        coverPicUrl = in.readString();
        publishLimit = in.readInt();
    }

    /**
     * Used by the Parcelable framework to rebuild single instances and arrays.
     */
    public static final Creator<CloudNorraNoVo> CREATOR = new Creator<CloudNorraNoVo>() {
        @Override
        public CloudNorraNoVo createFromParcel(Parcel in) {
            return new CloudNorraNoVo(in);
        }

        @Override
        public CloudNorraNoVo[] newArray(int size) {
            return new CloudNorraNoVo[size];
        }
    };
}
