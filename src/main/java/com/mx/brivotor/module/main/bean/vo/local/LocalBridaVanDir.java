/*
 * Carries one local album directory, with its id, name, path, a file count and its FileItem list.
 * It can be written to a Parcel and rebuilt from one through CREATOR, so it can be passed between
 * Android components.
 */
package com.mx.brivotor.module.main.bean.vo.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public class LocalBridaVanDir implements Parcelable {

    /**
     * Declared first but written last in writeToParcel and read last in the Parcel constructor.
     */
    private long dirId;

    /**
     * 相册名称
     */
    private String dirName;

    /**
     * 相册地址
     */
    private String dirPath;

    /**
     * 相册文件数量
     */
    private int picFileListSize;

    /**
     * 文件列表
     */
    private List<FileItem> picFileList;

    public LocalBridaVanDir() {
    }

    public long getDirId() {
        return this.dirId;
    }

    public String getDirName() {
        return this.dirName;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public List<FileItem> getPicFileList() {
        return picFileList;
    }

    /**
     * Set separately through its setter or a Parcel, not derived from picFileList, so it matches
     * the list only if callers keep the two in step.
     */
    public int getPicFileListSize() {
        return picFileListSize;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setPicFileList(List<FileItem> picFileList) {
        this.picFileList = picFileList;
    }

    public void setPicFileListSize(int picFileListSize) {
        this.picFileListSize = picFileListSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor exactly, since a
        // Parcel stores values by position, not by name.
        dest.writeString(this.dirName);
        dest.writeString(this.dirPath);
        dest.writeInt(this.picFileListSize);
        // A null list is written as a marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.picFileList);
        dest.writeLong(this.dirId);
    }

    public LocalBridaVanDir(Parcel in) {
        this.dirName = in.readString();
        this.dirPath = in.readString();
        this.picFileListSize = in.readInt();
        this.picFileList = in.createTypedArrayList(FileItem.CREATOR);
        this.dirId = in.readLong();
    }

    public static final Creator<LocalBridaVanDir> CREATOR = new Creator<LocalBridaVanDir>() {
        @Override
        public LocalBridaVanDir createFromParcel(Parcel source) {
            return new LocalBridaVanDir(source);
        }

        @Override
        public LocalBridaVanDir[] newArray(int size) {
            return new LocalBridaVanDir[size];
        }
    };
}
