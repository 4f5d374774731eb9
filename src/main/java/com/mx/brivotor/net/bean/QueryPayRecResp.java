/*
 * Adds the list of payment records, as UserPay items, to the common retCode and retMsg. The list
 * stays null until it is set.
 */
package com.mx.brivotor.net.bean;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import com.mx.brivotor.net.bean.resp.UserPay;
import java.util.List;

/**
 * 类描述：查询支付记录响应
 */
public class QueryPayRecResp extends BaseRespon {
    private List<UserPay> userPayList;

    public List<UserPay> getUserPayList() {
        return userPayList;
    }

    public void setUserPayList(List<UserPay> userPayList) {
        this.userPayList = userPayList;
    }
}
