/*
 * Parcelable album summary holding an id, a name and a cover path. writeToParcel writes albumId as
 * an int and then the two strings, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. NorraNoJoinApplyData nests it with writeParcelable.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Small album summary carried inside NorraNoJoinApplyData and QueryJoinNorraNoInfoResp. Its
 * only constructor takes a Parcel, so it has no no-arg constructor.
 */
public class NorraNoSampleData implements Parcelable {
    private int albumId;
    private String albumName;
    private String coverRelativePath;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getCoverRelativePath() {
        return coverRelativePath;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverRelativePath(String coverRelativePath) {
        this.coverRelativePath = coverRelativePath;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        // writeString accepts null, so a missing name or cover path comes back from readString as
        // null rather than an empty string.
        dest.writeString(albumName);
        dest.writeString(coverRelativePath);
    }
    public static final Parcelable.Creator<NorraNoSampleData> CREATOR = new Parcelable
            .Creator<NorraNoSampleData>() {

        @Override
        public NorraNoSampleData createFromParcel(Parcel source) {
            return new NorraNoSampleData(source);
        }

        // Parcel calls newArray to build a correctly typed array when it reads a
        // NorraNoSampleData[] back.
        @Override
        public NorraNoSampleData[] newArray(int size) {
            return new NorraNoSampleData[size];
        }
    };
    public NorraNoSampleData(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        coverRelativePath = in.readString();
    }
}
