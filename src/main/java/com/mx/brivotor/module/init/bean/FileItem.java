/*
 * Carries one MediaStore entry's path, name, size, times, type, id, content Uri and folder id, and
 * passes it between components as a Parcelable. writeToParcel writes the fields one after another,
 * and the Parcel constructor reads them back in the same sequence. CREATOR is the hook Android
 * uses to call that constructor when unparcelling. Outside parcelling, an item is built with the
 * no-argument constructor and then filled through the setters.
 */
package com.mx.brivotor.module.init.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地照片或视频文件（取自系统媒体库）
 * A local picture or video as MediaStore lists it. mediaType is MediaStore's MEDIA_TYPE
 * (1 image, 3 video); lastModified is in milliseconds; duration (ms) is set for videos only;
 * parent is the MediaStore id of the folder.
 */
public class FileItem implements Parcelable {

    private String path;

    private String fileName;

    private long length;

    private long lastModified;

    private long duration;

    private int mediaType;

    private long mediaId;

    private Uri uri;

    private long parent;

    /**
     * Leaves every field at its default (null or 0) until the setters fill it; for a picture,
     * duration simply stays 0.
     */
    public FileItem() {
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getLength() {
        return length;
    }

    public long getMediaId() {
        return mediaId;
    }

    public int getMediaType() {
        return mediaType;
    }

    public long getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeLong(this.length);
        dest.writeLong(this.lastModified);
        dest.writeLong(this.duration);
        dest.writeInt(this.mediaType);
        dest.writeLong(this.mediaId);
        // The Uri is written as a nested Parcelable, which can also record null, so an item
        // without a Uri still round-trips.
        dest.writeParcelable(this.uri, flags);
        dest.writeLong(this.parent);
    }

    protected FileItem(Parcel in) {
        this.path = in.readString();
        this.fileName = in.readString();
        this.length = in.readLong();
        this.lastModified = in.readLong();
        this.duration = in.readLong();
        this.mediaType = in.readInt();
        this.mediaId = in.readLong();
        // Uri's class loader is passed so the nested Uri can be rebuilt. Reading it between
        // mediaId and parent matches the write side exactly.
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.parent = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field when unparcelling; newArray supplies typed arrays
     * when a Parcel reads arrays of items.
     */
    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel source) {
            return new FileItem(source);
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
