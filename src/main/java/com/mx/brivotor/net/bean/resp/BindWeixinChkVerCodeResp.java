/*
 * Response to a verification code check during Weixin binding that also reports whether the phone
 * number is already registered.
 */
package com.mx.brivotor.net.bean.resp;

public class BindWeixinChkVerCodeResp extends BaseRespon {
    private boolean isPhoneNumRegistered;

    public boolean isPhoneNumRegistered() {
        return isPhoneNumRegistered;
    }

    public void setPhoneNumRegistered(boolean phoneNumRegistered) {
        isPhoneNumRegistered = phoneNumRegistered;
    }
}
