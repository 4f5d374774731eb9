/*
 * Response bean that adds two strings to BaseRespon: the order info and the trade number. Each is
 * stored and returned unchanged, with no checks, and is null until its setter runs.
 */
package com.mx.brivotor.net.bean.resp.pay;

import com.mx.brivotor.net.bean.resp.BaseRespon;

/**
 * 订单信息响应
 */
public class OrderInfoResp extends BaseRespon {

    /* 业务订单信息 */
    private String orderInfo;
    /* 支付订单号 */
    private String tradeNo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setOrderInfo(final String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setTradeNo(final String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
