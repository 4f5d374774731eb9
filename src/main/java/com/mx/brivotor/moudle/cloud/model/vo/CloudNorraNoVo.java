/*
 * Parcelable album record for the shared album list. It holds the same fields as
 * CloudNorraNoSummaryVo plus a picture count, a String creation time, a red-dot flag and
 * typeResId. writeToParcel writes ten fields in a fixed order, and the Parcel constructor used by
 * CREATOR reads them back in that order. The nested NorraNoCreator goes through writeParcelable
 * and readParcelable, and the boolean travels as a byte.
 */
package com.mx.brivotor.moudle.cloud.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;

//共享曝光墙的影集信息
public class CloudNorraNoVo implements Parcelable {
    public int typeResId;
   public int albumId;
   public String albumName;
   public NorraNoCreator creator;
   /**
    * Kept as a String here, unlike the long createTime in CloudMelveBexVo.
    */
   public String createTime;
    public boolean isNeedShowRedDot;//是否需要显示红点

   public int coverShareUserId;
   public int picCount;
   public String coverPicUrl;
   public int publishLimit;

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
     * The getter keeps the field's is prefix, while the matching setter is named
     * setNeedShowRedDot.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeResId);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        // writeParcelable stores the creator's class name before its data and accepts null.
        dest.writeParcelable(creator,flags);
        dest.writeString(createTime);
        // The flag is stored as one byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (isNeedShowRedDot?1:0));
        dest.writeInt(coverShareUserId);
        dest.writeInt(picCount);
        dest.writeString(coverPicUrl);
        dest.writeInt(publishLimit);
    }

    /**
     * Must read the ten fields in writeToParcel's order: typeResId, albumId, albumName, creator,
     * createTime, red-dot flag, coverShareUserId, picCount, coverPicUrl, publishLimit.
     */
    public CloudNorraNoVo(Parcel in) {
        this.typeResId=in.readInt();
        this.albumId=in.readInt();
        this.albumName=in.readString();
        // The app's class loader is needed to locate NorraNoCreator's CREATOR.
        this.creator=in.readParcelable(NorraNoCreator.class.getClassLoader());
        this.createTime=in.readString();
        // Any nonzero byte counts as true, so the 1 written for true reads back as true and the 0
        // as false.
        this.isNeedShowRedDot=in.readByte()!=0;
        this.coverShareUserId=in.readInt();
        this.picCount=in.readInt();
        this.coverPicUrl=in.readString();
        this.publishLimit=in.readInt();
    }

    /**
     * Android needs this public static field to rebuild instances; newArray backs typed arrays of
     * the record.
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
