/*
 * Login result carrying the session token, user id, maintenance flag and tip, file server
 * addresses and raw JSON, a stored picture length and the account status. It implements Parcelable
 * so it can be passed between Android components: writeToParcel writes the nine fields in a fixed
 * order, the Parcel constructor reads them back in that same order, and CREATOR calls that
 * constructor.
 */
package com.mx.brivotor.net.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginResp extends BaseRespon implements Parcelable {
    private int accStatus;
    private String fileServerApiAddr;
    private String fileServerDownloadAddr;
    private String fileServerRespJson;
    private boolean isMaintenance;
    private String maintenanceTip;
    private long picFilesLen;
    private String token;
    /**
     * Kept as a String here, while UserInfoResp and the request types in this document hold user
     * ids as int.
     */
    private String userId;

    /**
     * Rebuilds an instance from a parcel; the reads must match writeToParcel one for one in order
     * and type, or every later field would be read from the wrong bytes.
     */
    public LoginResp(Parcel parcel) {
        this.userId = parcel.readString();
        this.token = parcel.readString();
        // The boolean travels as one byte: true is written as 1 and read back as 1 != 0, giving
        // true; a written 0 gives false.
        this.isMaintenance = parcel.readByte() != 0;
        this.maintenanceTip = parcel.readString();
        this.fileServerDownloadAddr = parcel.readString();
        this.fileServerApiAddr = parcel.readString();
        this.fileServerRespJson = parcel.readString();
        // Read with readLong to match writeLong; reading it as an int would shift accStatus onto
        // the wrong bytes.
        this.picFilesLen = parcel.readLong();
        this.accStatus = parcel.readInt();
    }

    public int getAccStatus() {
        return this.accStatus;
    }

    public String getFileServerApiAddr() {
        return this.fileServerApiAddr;
    }

    public String getFileServerDownloadAddr() {
        return this.fileServerDownloadAddr;
    }

    public String getFileServerRespJson() {
        return this.fileServerRespJson;
    }

    public String getMaintenanceTip() {
        return this.maintenanceTip;
    }

    public long getPicFilesLen() {
        return this.picFilesLen;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isMaintenance() {
        return this.isMaintenance;
    }

    public void setAccStatus(int accStatus) {
        this.accStatus = accStatus;
    }

    public void setFileServerApiAddr(String fileServerApiAddr) {
        this.fileServerApiAddr = fileServerApiAddr;
    }

    public void setFileServerDownloadAddr(String fileServerDownloadAddr) {
        this.fileServerDownloadAddr = fileServerDownloadAddr;
    }

    public void setFileServerRespJson(String fileServerRespJson) {
        this.fileServerRespJson = fileServerRespJson;
    }

    public void setMaintenance(boolean maintenance) {
        this.isMaintenance = maintenance;
    }

    public void setMaintenanceTip(String maintenanceTip) {
        this.maintenanceTip = maintenanceTip;
    }

    public void setPicFilesLen(long picFilesLen) {
        this.picFilesLen = picFilesLen;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.userId);
        parcel.writeString(this.token);
        // Encodes the boolean as 1 or 0 because the constructor decodes it with readByte.
        parcel.writeByte(this.isMaintenance ? (byte) 1 : 0);
        parcel.writeString(this.maintenanceTip);
        parcel.writeString(this.fileServerDownloadAddr);
        parcel.writeString(this.fileServerApiAddr);
        parcel.writeString(this.fileServerRespJson);
        parcel.writeLong(this.picFilesLen);
        parcel.writeInt(this.accStatus);
    }

    /**
     * Android looks up this static field to recreate LoginResp objects; newArray only allocates an
     * array of nulls of the given size.
     */
    public final static Creator<LoginResp> CREATOR = new Creator<LoginResp>() {
        public LoginResp createFromParcel(Parcel parcel) {
            return new LoginResp(parcel);
        }

        public LoginResp[] newArray(int size) {
            return new LoginResp[size];
        }
    };
}
