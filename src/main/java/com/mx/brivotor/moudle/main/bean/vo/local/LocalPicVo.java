/*
 * Holds one local media file for display and transfer: selection state, path, names, length,
 * modification time, backup flag, date text, address, media type, duration, uri and the on-screen
 * rectangle used for previews. It is sent between components as a Parcelable, and writeToParcel
 * and the Parcel constructor list the fields in the same order; changing one without the other
 * shifts every later read. anchorView is the only field left out of the parcel, so a copy rebuilt
 * from a parcel has a null anchorView.
 */
package com.mx.brivotor.moudle.main.bean.vo.local;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 本地媒体文件
 */
public class LocalPicVo implements Parcelable {
    /**
     * 是否显示选择框
     */
    public boolean isShowChk = false;
    /**
     * 是否被选中
     */
    public boolean isSel;
    /**
     * 图片路径
     */
    public String picPath;
    /**
     * 图片名称
     */
    public String picName;
    /**
     * 媒体文件名称
     */
    public String encodeName;
    /**
     * 文件长度
     */
    public long fileLen;
    /**
     * 上次修改时间
     */
    public long lastModified;
    /**
     * 是否已备份
     */
    public boolean isBackuped;
    /**
     * 文件日期
     */
    public String dateTime;
    public String addr;

    /**
     * The numeric meaning of the media type is not defined in this class; it is carried as a plain
     * int.
     */
    public int mediaType;
    /**
     * 预览位置X
     */
    public float targetX;
    /**
     * 预览位置Y
     */
    public float targetY;

    /**
     * 预览宽度
     */
    public int targetWidth;
    /**
     * 预览高度
     */
    public int targetHeight;

    /**
     * 时长
     */
    public long duration;

    /**
     * Written with writeParcelable and read with Uri's class loader, so a null uri is read back as
     * null.
     */
    public Uri uri;

    /**
     * Not parceled, so it stays null on any copy rebuilt from a parcel; it only has a value in the
     * process and object where it was set.
     */
    public View anchorView;

    public LocalPicVo() {
    }

    public String getAddr() {
        return addr;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public String getDateTime() {
        return dateTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getEncodeName() {
        return encodeName;
    }

    public long getFileLen() {
        return fileLen;
    }

    public long getLastModified() {
        return lastModified;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public float getTargetX() {
        return targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isBackuped() {
        return isBackuped;
    }

    public boolean isSel() {
        return isSel;
    }

    public boolean isShowChk() {
        return isShowChk;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setBackuped(boolean backuped) {
        isBackuped = backuped;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setFileLen(long fileLen) {
        this.fileLen = fileLen;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setShowChk(boolean showChk) {
        isShowChk = showChk;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Booleans are written as one byte each, 1 for true and 0 for false, and read back as true
        // for any nonzero byte.
        parcel.writeByte(this.isShowChk ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isSel ? (byte) 1 : (byte) 0);
        parcel.writeString(this.picPath);
        parcel.writeString(this.picName);
        parcel.writeLong(this.fileLen);
        parcel.writeString(this.dateTime);
        parcel.writeLong(this.lastModified);
        parcel.writeByte(this.isBackuped ? (byte) 1 : (byte) 0);
        parcel.writeFloat(this.targetX);
        parcel.writeFloat(this.targetY);
        parcel.writeInt(this.targetWidth);
        parcel.writeInt(this.targetHeight);
        parcel.writeLong(this.duration);
        parcel.writeString(this.addr);
        parcel.writeString(this.encodeName);
        parcel.writeInt(this.mediaType);
        // The flags value is passed through to the uri's own writeToParcel.
        parcel.writeParcelable(this.uri, i);
    }

    /**
     * Reads back in the exact order writeToParcel wrote; anchorView is not read and so keeps its
     * default null.
     */
    public LocalPicVo(Parcel in) {
        this.isShowChk = in.readByte() != 0;
        this.isSel = in.readByte() != 0;
        this.picPath = in.readString();
        this.picName = in.readString();
        this.fileLen = in.readLong();
        this.dateTime = in.readString();
        this.lastModified = in.readLong();
        this.isBackuped = in.readByte() != 0;
        this.targetX = in.readFloat();
        this.targetY = in.readFloat();
        this.targetWidth = in.readInt();
        this.targetHeight = in.readInt();
        this.duration = in.readLong();
        this.addr = in.readString();
        this.encodeName = in.readString();
        this.mediaType = in.readInt();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name when it rebuilds LocalPicVo objects from
     * a parcel.
     */
    public static final Creator<LocalPicVo> CREATOR = new Creator<LocalPicVo>() {
        @Override
        public LocalPicVo createFromParcel(Parcel source) {
            return new LocalPicVo(source);
        }

        @Override
        public LocalPicVo[] newArray(int size) {
            return new LocalPicVo[size];
        }
    };
}
