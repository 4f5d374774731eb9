/*
 * Holds one successfully uploaded file's path, encoded name and byte length. FileUploadActivity
 * builds one per success and returns the list in its result Intent. Because it is Parcelable,
 * writeToParcel and the Parcel constructor must stay in step.
 */
package com.mx.brivotor.moudle.upload.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadSucFileBean implements Parcelable {
    /**文件地址*/
    public String filePath;
    /**编码名称*/
    public String encodeName;
    /**文件长度*/
    public long fileLen;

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order (path, encoded name, then
        // length); changing one side only would swap the two strings or misread the long.
        dest.writeString(filePath);
        dest.writeString(encodeName);
        dest.writeLong(fileLen);
    }
    public UploadSucFileBean(Parcel in){
        this.filePath = in.readString();
        this.encodeName = in.readString();
        this.fileLen = in.readLong();
    }

    /**
     * Android needs this to rebuild beans from a Parcel; each entry is read back through the
     * Parcel constructor above.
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
