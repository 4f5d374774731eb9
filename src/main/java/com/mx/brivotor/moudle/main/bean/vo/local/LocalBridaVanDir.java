/*
 * Carries a local media directory between components as a Parcelable: its name, path, id, file
 * list and a stored file count. The count is a separate field that nothing here derives from the
 * list, so callers keep the two consistent. writeToParcel and the Parcel constructor must handle
 * fields in the same order, name, path, count, list, id, or every later value is read from the
 * wrong place.
 */
package com.mx.brivotor.moudle.main.bean.vo.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.mx.brivotor.moudle.init.bean.FileItem;

import java.util.List;

/**
 * 本地媒体目录
 */
public class LocalBridaVanDir implements Parcelable {
    /**
     * 该目录中的图片文件列表大小
     */
    public int picFileListSize;
    /**
     * 目录名
     */
    public String dirName;
    /**
     * 目录路径
     */
    public String dirPath;
    /**
     * 媒体文件列表
     */
    public List<FileItem> picFileList;

    public long dirId;

    public LocalBridaVanDir(){}

    public long getDirId() {
        return dirId;
    }

    public String getDirName() {
        return dirName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public List<FileItem> getPicFileList() {
        return picFileList;
    }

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
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.dirName);
        parcel.writeString(this.dirPath);
        parcel.writeInt(this.picFileListSize);
        // A null list is written as a negative length, and createTypedArrayList reads that back as
        // null, so a null list survives the round trip.
        parcel.writeTypedList(this.picFileList);
        parcel.writeLong(this.dirId);
    }

    public LocalBridaVanDir(Parcel in) {
        this.dirName = in.readString();
        this.dirPath = in.readString();
        this.picFileListSize = in.readInt();
        // Relies on FileItem.CREATOR reading exactly what FileItem writes, since the id that
        // follows is read from whatever position the list leaves.
        this.picFileList = in.createTypedArrayList(FileItem.CREATOR);
        this.dirId = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, for example from Intent
     * extras.
     */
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
