/*
 * Response bean that adds an int code and a String expiry time to the fields of BaseRespon, and
 * reads or writes them as is through its getters and setters.
 */
package com.mx.brivotor.net.bean.resp.norrano;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class GenerateInviteFriendQrInfoResp extends BaseRespon {
    private int code;
    /**
     * The expiry is kept as a String, so nothing here parses its format or checks that it lies in
     * the future.
     */
    private String expiryTime;

    public int getCode() {
        return code;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }
}
