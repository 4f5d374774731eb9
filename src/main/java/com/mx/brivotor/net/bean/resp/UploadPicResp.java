/*
 * Upload result giving the picture's encoded name and a stored picture length, parcelable so it
 * can move between Android components.
 */
package com.mx.brivotor.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPicResp extends BaseRespon implements Parcelable {
    private String encodeName;
    private long picFilesLen;

    /**
     * Reads the long first and then the string, mirroring writeToParcel; this differs from the
     * field declaration order, so it must be kept in step with the writer rather than with the
     * fields.
     */
    public UploadPicResp(Parcel parcel) {
        this.picFilesLen = parcel.readLong();
        this.encodeName = parcel.readString();
    }

    public String getEncodeName() {
        return this.encodeName;
    }

    public long getPicFilesLen() {
        return this.picFilesLen;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setPicFilesLen(long picFilesLen) {
        this.picFilesLen = picFilesLen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.picFilesLen);
        parcel.writeString(this.encodeName);
    }

    public final static Creator<UploadPicResp> CREATOR = new Creator<UploadPicResp>() {
        public UploadPicResp createFromParcel(Parcel parcel) {
            return new UploadPicResp(parcel);
        }

        public UploadPicResp[] newArray(int size) {
            return new UploadPicResp[size];
        }
    };
}
