/*
 * Parcelable holder for one upload task: a status code, file name, path, length and a list of
 * strings. writeToParcel and the Parcel constructor must write and read the fields in exactly the
 * same order. CREATOR is the hook Android uses to rebuild instances from a Parcel.
 */
package com.mx.brivotor.net.upload;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UploadTaskBean implements Parcelable {

    /**
     * Stored as a plain int with no checks on its range; the meaning of each value is left to
     * callers.
     */
    private int uploadStatus;
    private String fileName;
    private String filePath;
    private long fileLen;
    private List<String> melveBexNameList;

    /**
     * Empty constructor for building a task with setters; numeric fields start at 0 and the
     * references start null.
     */
    public UploadTaskBean() {
    }

    public long getFileLen() {
        return fileLen;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<String> getMelveBexNameList() {
        return melveBexNameList;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setMelveBexNameList(List<String> melveBexNameList) {
        this.melveBexNameList = melveBexNameList;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the format: status, name, path, length, then the list. A new field
        // must go at the same position in the constructor below, or every later read is shifted.
        dest.writeInt(this.uploadStatus);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeLong(this.fileLen);
        // writeStringList also accepts a null list, and createStringArrayList then reads it back
        // as null rather than empty.
        dest.writeStringList(this.melveBexNameList);
    }

    /**
     * Called by CREATOR; each read mirrors one write in writeToParcel, in the same order.
     */
    public UploadTaskBean(Parcel in) {
        this.uploadStatus = in.readInt();
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.fileLen = in.readLong();
        this.melveBexNameList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<UploadTaskBean> CREATOR = new Parcelable.Creator<UploadTaskBean>() {
        @Override
        public UploadTaskBean createFromParcel(Parcel source) {
            return new UploadTaskBean(source);
        }

        @Override
        public UploadTaskBean[] newArray(int size) {
            // Used when Parcel reads arrays of this type; every slot starts null.
            return new UploadTaskBean[size];
        }
    };
}
