/*
 * Holds one local picture or video, with its path, name, length, times, backup flag, position,
 * width and height, duration, place, encoded name, media type and Uri. It also holds list state:
 * whether its check box is shown and whether it is selected. writeToParcel and the Parcel
 * constructor move every field except anchorView in one fixed order. A copy rebuilt through
 * CREATOR therefore carries the same values but has no anchor view.
 */
package com.mx.brivotor.module.main.bean.vo.local;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LocalPicVo implements Parcelable {

    /**
     * 是否显示检查框图片
     */
    private boolean isShowChk = false;

    /**
     * 是否选中
     */
    private boolean isSel;

    /**
     * 文件路径
     */
    private String picPath;

    /**
     * 文件名称
     */
    private String picName;

    /**
     * 文件长度
     */
    private long fileLen;

    /**
     * 文件创建时间
     */
    private String dateTime;

    /**
     * 文件最后被更改的时间
     */
    private long lastModified;

    /**
     * 是否已备份
     */
    private boolean isBackuped;

    /**
     * 文件位置坐标X
     */
    private float targetX;

    /**
     * 文件位置坐标Y
     */
    private float targetY;

    /**
     * 文件宽度
     */
    private int targetWidth;

    /**
     * 文件高度
     */
    private int targetHeight;

    /**
     * 视频时长
     */
    private long duration;

    /**
     * 图片的地点
     */
    private String addr;

    /**
     * 文件名称编码
     */
    private String encodeName;

    /**
     * 媒体类型
     */
    private int mediaType;

    /**
     * Written last through writeParcelable, so a null value is written as null and read back as
     * null.
     */
    private Uri uri;

    /**
     * Kept only in memory: it is neither written to nor read from the Parcel, so it is null in any
     * copy built from a Parcel.
     */
    private View anchorView;

    /**
     * Leaves every field at its default, with isShowChk explicitly false.
     */
    public LocalPicVo() {
    }

    public String getAddr() {
        return this.addr;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getEncodeName() {
        return this.encodeName;
    }

    public long getFileLen() {
        return this.fileLen;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getPicName() {
        return this.picName;
    }

    public String getPicPath() {
        return this.picPath;
    }

    public int getTargetHeight() {
        return this.targetHeight;
    }

    public int getTargetWidth() {
        return this.targetWidth;
    }

    public float getTargetX() {
        return this.targetX;
    }

    public float getTargetY() {
        return this.targetY;
    }

    public Uri getUri() {
        return this.uri;
    }

    public boolean isBackuped() {
        return this.isBackuped;
    }

    public boolean isSel() {
        return this.isSel;
    }

    public boolean isShowChk() {
        return this.isShowChk;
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
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isShowChk ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSel ? (byte) 1 : (byte) 0);
        // Each write must keep the same type and position as its matching read in the Parcel
        // constructor. Adding or reordering a field in only one of the two places shifts every
        // later value.
        dest.writeString(this.picPath);
        dest.writeString(this.picName);
        dest.writeLong(this.fileLen);
        dest.writeString(this.dateTime);
        dest.writeLong(this.lastModified);
        dest.writeByte(this.isBackuped ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.targetX);
        dest.writeFloat(this.targetY);
        dest.writeInt(this.targetWidth);
        dest.writeInt(this.targetHeight);
        dest.writeLong(this.duration);
        dest.writeString(this.addr);
        dest.writeString(this.encodeName);
        dest.writeInt(this.mediaType);
        // flags is passed on so the Uri is written under the same write flags this object
        // received.
        dest.writeParcelable(this.uri, flags);
    }

    /**
     * Used by CREATOR to rebuild an object from a Parcel filled by writeToParcel, reading fields
     * in exactly that order.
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
        // The Uri class loader is passed so readParcelable can find Uri's creator when it rebuilds
        // the value.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
    }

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
