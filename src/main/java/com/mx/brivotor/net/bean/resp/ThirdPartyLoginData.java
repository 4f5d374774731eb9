/*
 * Holds the outcome of a third-party login: open id, user id, an access and refresh token pair and
 * a phone number, all as strings. It is Parcelable so ThirdPartyLoginResp can nest it;
 * writeToParcel writes the five strings in one order and the Parcel constructor reads them in that
 * same order.
 */
package com.mx.brivotor.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartyLoginData implements Parcelable {
    /**
     * Declared before the fields, but as a static field it is ready before any instance exists;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<ThirdPartyLoginData> CREATOR = new Creator<ThirdPartyLoginData>() {
        public ThirdPartyLoginData createFromParcel(Parcel parcel) {
            return new ThirdPartyLoginData(parcel);
        }

        public ThirdPartyLoginData[] newArray(int size) {
            return new ThirdPartyLoginData[size];
        }
    };
    private String ngAccessToken;
    private String ngRefreshToken;
    private String openId;
    private String telPhone;
    private String userId;

    public int describeContents() {
        return 0;
    }

    public String getNgAccessToken() {
        return this.ngAccessToken;
    }

    public String getNgRefreshToken() {
        return this.ngRefreshToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getTelPhone() {
        return this.telPhone;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The only constructor takes a Parcel; the read order openId, userId, ngAccessToken,
     * ngRefreshToken, telPhone must match writeToParcel.
     */
    public ThirdPartyLoginData(Parcel parcel) {
        this.openId = parcel.readString();
        this.userId = parcel.readString();
        this.ngAccessToken = parcel.readString();
        this.ngRefreshToken = parcel.readString();
        this.telPhone = parcel.readString();
    }

    public void setNgAccessToken(String ngAccessToken) {
        this.ngAccessToken = ngAccessToken;
    }

    public void setNgRefreshToken(String ngRefreshToken) {
        this.ngRefreshToken = ngRefreshToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The flags argument is ignored; null strings are written as null and read back as null.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.openId);
        parcel.writeString(this.userId);
        parcel.writeString(this.ngAccessToken);
        parcel.writeString(this.ngRefreshToken);
        parcel.writeString(this.telPhone);
    }
}
