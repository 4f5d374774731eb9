/*
 * Parcelable value object for an album's picture count, name, cover URL and creation time. It is
 * filled by setters after the no-argument constructor, or rebuilt from a Parcel through CREATOR.
 */
package com.mx.brivotor.moudle.cloud.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

//私人影集
public class CloudMelveBexVo implements Parcelable {
    public int picCount;
    public String albumName;
    public String coverPicUrl;
    /**
     * Kept as a long here, whereas CloudNorraNoVo keeps createTime as a String.
     */
    public long createTime;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, String, String, long. Parcel data carries no field names, so the Parcel
        // constructor must read the same types in the same order.
        dest.writeInt(picCount);
        dest.writeString(albumName);
        dest.writeString(coverPicUrl);
        dest.writeLong(createTime);
    }

    /**
     * Reads back what writeToParcel wrote; a mismatch in type or order shifts every later field.
     */
    public CloudMelveBexVo(Parcel in) {
        this.picCount=in.readInt();
        this.albumName=in.readString();
        this.coverPicUrl=in.readString();
        this.createTime=in.readLong();
    }

    /**
     * Android needs this public static CREATOR to recreate the object; newArray backs typed arrays
     * of it.
     */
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
