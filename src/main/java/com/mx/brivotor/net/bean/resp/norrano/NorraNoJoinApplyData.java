/*
 * Pairs one applicant's NorraNoJoinApplyUserInfo with a NorraNoSampleData album summary and sends
 * both through a Parcel as nested Parcelables. writeToParcel writes the applicant first and the
 * album second, and the Parcel constructor reads them in that same order, each with its own class
 * loader.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import android.os.Parcel;
import android.os.Parcelable;

public class NorraNoJoinApplyData implements Parcelable {
    private NorraNoJoinApplyUserInfo applyUserInfo;
    private NorraNoSampleData albumInfo;


    public NorraNoSampleData getAlbumInfo() {
        return albumInfo;
    }

    public NorraNoJoinApplyUserInfo getApplyUserInfo() {
        return applyUserInfo;
    }

    public void setAlbumInfo(NorraNoSampleData albumInfo) {
        this.albumInfo = albumInfo;
    }

    public void setApplyUserInfo(NorraNoJoinApplyUserInfo applyUserInfo) {
        this.applyUserInfo = applyUserInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the object, which lets readParcelable find
        // the matching CREATOR; a null field is written as a null marker and comes back as null.
        dest.writeParcelable(applyUserInfo, flags);
        dest.writeParcelable(albumInfo, flags);
    }
    public static final Parcelable.Creator<NorraNoJoinApplyData> CREATOR = new Parcelable
            .Creator<NorraNoJoinApplyData>() {

        @Override
        public NorraNoJoinApplyData createFromParcel(Parcel source) {
            return new NorraNoJoinApplyData(source);
        }

        @Override
        public NorraNoJoinApplyData[] newArray(int size) {
            return new NorraNoJoinApplyData[size];
        }
    };

    /**
     * This is the only constructor, so an instance comes either from a Parcel or from a caller
     * that already holds one.
     */
    public NorraNoJoinApplyData(Parcel in) {

        // Passing the element class's loader lets readParcelable resolve app classes that the
        // default loader may not find.
        applyUserInfo = in.readParcelable(NorraNoJoinApplyUserInfo.class.getClassLoader());
        albumInfo = in.readParcelable(NorraNoSampleData.class.getClassLoader());

    }
}
