/*
 * Describes one picture backed up to the secure album: its file path, file length, a hex sampling
 * string and its encoded file name. It is carried between components as a Parcelable. Instances
 * are either built empty and filled through the setters, or rebuilt from a Parcel by CREATOR.
 */
package com.mx.brivotor.db.backuped;

import android.os.Parcel;
import android.os.Parcelable;

/** 备份过的图片 ,备份到安全相册*/
public class BackupedPicPo implements Parcelable{

	/** 文件路径 */
	private String filePath;
	/** 文件大小 */
	private long fileLen;
	/** 16进制串 */
	private String hexSampling;
	/** 加密后的文件名 */
	private String encodeName;
	
	
	/**
	 * Leaves every field unset, so the strings are null and fileLen is 0 until the setters run.
	 */
	public BackupedPicPo(){
		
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

	public String getHexSampling() {
		return hexSampling;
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

	public void setHexSampling(String hexSampling) {
		this.hexSampling = hexSampling;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in the order filePath, fileLen, hexSampling, encodeName, and the
		// Parcel constructor reads them back in exactly that order.
		dest.writeString(filePath);
		dest.writeLong(fileLen);
		dest.writeString(hexSampling);
		dest.writeString(encodeName);
	}
	
    public static final Parcelable.Creator<BackupedPicPo> CREATOR = new Creator<BackupedPicPo>(){

		@Override
		public BackupedPicPo createFromParcel(Parcel source) {
			return new BackupedPicPo(source);
		}

		@Override
		public BackupedPicPo[] newArray(int size) {
			return new BackupedPicPo[size];
		}
		
	};
	
	public BackupedPicPo(Parcel in){
		filePath = in.readString();
		fileLen = in.readLong();
		hexSampling = in.readString();
		encodeName = in.readString();
	}
	
}
