/*
 * Response whose only own field is a DecodedBlock, stored and returned by reference.
 */
package com.mx.brivotor.net.bean.resp;

import alipay.DecodedBlock;

public class GetAlipayAuthResp extends BaseRespon {
    private DecodedBlock data;

    public DecodedBlock getData() {
        return data;
    }

    public void setData(DecodedBlock data) {
        this.data = data;
    }
}
