/*
 * Holds an address and a year-month date string so they can be passed between Android components
 * as a Parcelable.
 */
package com.mx.brivotor.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置-图片时间线缓存数据
 */
public class LocationPicTimeLineCacheData implements Parcelable {
	/** 地址 */
	private String addr;
	/** 年份,月份 */
	private String date;
	
	public String getAddr() {
		return addr;
	}

	public String getDate() {
		return date;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes date before addr; the Parcel constructor reads them back in this same order,
		// which differs from the order the fields are declared in.
		dest.writeString(date);
		dest.writeString(addr);
	}

	public static final Parcelable.Creator<LocationPicTimeLineCacheData> CREATOR = new Creator<LocationPicTimeLineCacheData>() {

		@Override
		public LocationPicTimeLineCacheData createFromParcel(Parcel source) {
			return new LocationPicTimeLineCacheData(source);
		}

		@Override
		public LocationPicTimeLineCacheData[] newArray(int size) {
			return new LocationPicTimeLineCacheData[size];
		}
	};

	/**
	 * This is the only constructor, so instances are created from a Parcel, through CREATOR.
	 */
	public LocationPicTimeLineCacheData(Parcel in) {
		date = in.readString();
		addr = in.readString();
	}

}
