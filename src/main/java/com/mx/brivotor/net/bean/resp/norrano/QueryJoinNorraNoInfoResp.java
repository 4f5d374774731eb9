package com.mx.brivotor.net.bean.resp.norrano;

import com.mx.brivotor.net.bean.resp.BaseRespon;

/**
 * Wraps a single album summary. getNorraNo returns null until setNorraNo is called.
 */
public class QueryJoinNorraNoInfoResp extends BaseRespon {

    private NorraNoSampleData norraNo;

    public NorraNoSampleData getNorraNo() {
        return norraNo;
    }

    public void setNorraNo(NorraNoSampleData norraNo) {
        this.norraNo = norraNo;
    }

   
}
