/*
 * Parcelable summary of a shared album: its id, name, creator, cover owner id, cover URL and
 * publish limit. It carries a nested NorraNoCreator, which writeToParcel stores with
 * writeParcelable and the Parcel constructor restores with readParcelable, so NorraNoCreator must
 * itself be Parcelable. The other fields are ints and strings, written and read in one fixed
 * order.
 */
package com.mx.brivotor.moudle.cloud.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brivotor.net.bean.resp.norrano.NorraNoCreator;

public class CloudNorraNoSummaryVo implements Parcelable {
    public int albumId;
    public String albumName;
    public NorraNoCreator creator;
    public int coverShareUserId;
    public String coverPicUrl;
    public int publishLimit;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        // writeParcelable records the creator's class name ahead of its data and accepts null, so
        // a missing creator comes back as null.
        dest.writeParcelable(creator,flags);
        dest.writeInt(coverShareUserId);
        dest.writeString(coverPicUrl);
        dest.writeInt(publishLimit);
    }


    /**
     * The read order must stay albumId, albumName, creator, coverShareUserId, coverPicUrl,
     * publishLimit to match writeToParcel.
     */
    public CloudNorraNoSummaryVo(Parcel in) {
        this.albumId=in.readInt();
        this.albumName=in.readString();
        // The app's class loader is passed so the nested NorraNoCreator type can be found when
        // unparceling.
        this.creator=in.readParcelable(NorraNoCreator.class.getClassLoader());
        this.coverShareUserId=in.readInt();
        this.coverPicUrl=in.readString();
        this.publishLimit=in.readInt();
    }

    /**
     * Android requires this public static field to unparcel the summary; newArray backs typed
     * arrays of it.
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
