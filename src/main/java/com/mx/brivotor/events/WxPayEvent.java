/*
 * Wraps one PayResp from the WeChat open SDK payment model. It is stored and returned by
 * reference, without being inspected.
 */
package com.mx.brivotor.events;

import com.tencent.mm.opensdk.modelpay.PayResp;

public class WxPayEvent {

    private PayResp payResp;

    public WxPayEvent(PayResp payResp) {
        this.payResp = payResp;
    }

    public PayResp getPayResp() {
        return payResp;
    }

    public void setPayResp(PayResp payResp) {
        this.payResp = payResp;
    }
}
