/*
 * Response bean that adds one GeoParseRespData payload to the BaseRespon fields, stored and
 * returned as given.
 */
package com.mx.brivotor.net.bean.resp.lbs;

import com.mx.brivotor.net.bean.resp.BaseRespon;

public class GeoParseResp extends BaseRespon {

    private GeoParseRespData data;

    public GeoParseRespData getData() {
        return data;
    }

    public void setData(final GeoParseRespData data) {
        this.data = data;
    }

}
