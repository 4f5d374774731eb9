/*
 * Response listing package prices together with the most recent payment's amount and time and the
 * server's current time.
 */
package com.mx.brivotor.net.bean.resp;

import java.util.List;

public class QueryPkgInfoResp extends BaseRespon {
    private double newestPayMoney;
    private String newestPayTime;
    /**
     * Prices arrive as strings rather than numbers, so callers parse each entry themselves.
     */
    private List<String> pkgPriceList;
    /**
     * Kept as an unparsed string, like newestPayTime.
     */
    private String serverTime;

    public double getNewestPayMoney() {
        return newestPayMoney;
    }

    public String getNewestPayTime() {
        return newestPayTime;
    }

    public List<String> getPkgPriceList() {
        return pkgPriceList;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setNewestPayMoney(double newestPayMoney) {
        this.newestPayMoney = newestPayMoney;
    }

    public void setNewestPayTime(String newestPayTime) {
        this.newestPayTime = newestPayTime;
    }

    public void setPkgPriceList(List<String> pkgPriceList) {
        this.pkgPriceList = pkgPriceList;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }
}
