/*
 * Holds the path, encoded name and byte length of one successfully uploaded file, and implements
 * Parcelable so that a list of these can travel in Intent extras.
 */
package com.mx.brivotor.module.upload.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上传成功的文件信息
 *
 */
public class UploadSucFileBean implements Parcelable {

    /**
     * Absolute local path of the file, which is the same path that was queued for upload.
     */
    private String filePath;
    /**
     * Name reported by the upload success callback for this file.
     */
    private String encodeName;
    /**
     * File size in bytes, read from the file on disk at the moment the upload succeeded.
     */
    private long fileLen;


    public UploadSucFileBean(String filePath, String encodeName, long fileLen) {
        this.filePath = filePath;
        this.encodeName = encodeName;
        this.fileLen = fileLen;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public long getFileLen() {
        return fileLen;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order path, name, length; the Parcel constructor must read them in
     * exactly this order, or the fields would come back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeString(encodeName);
        dest.writeLong(fileLen);
    }

    /**
     * Mirror of writeToParcel: it reads the two strings first and then the long.
     */
    public UploadSucFileBean(Parcel in) {
        filePath = in.readString();
        encodeName = in.readString();
        fileLen = in.readLong();
    }

    /**
     * The framework uses this factory to rebuild instances, for example when a receiving screen
     * reads the "file_path_list" extra back as a Parcelable list.
     */
    public static final Creator<UploadSucFileBean> CREATOR = new Creator<UploadSucFileBean>() {
        @Override
        public UploadSucFileBean createFromParcel(Parcel in) {
            return new UploadSucFileBean(in);
        }

        @Override
        public UploadSucFileBean[] newArray(int size) {
            return new UploadSucFileBean[size];
        }
    };
}
