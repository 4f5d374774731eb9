/*
 * Adds the WeChat Pay trade number to the inherited user id; apart from its class name, it is the
 * same as the Alipay request.
 */
package com.mx.brivotor.net.bean.req.pay;

import com.mx.brivotor.net.bean.req.BaseRequest;

/**
 * 类描述：微信支付成功后通知服务器
 */
public class NotifyWeixinPayPackageBuySucReq extends BaseRequest {
    private String tradeNo;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
