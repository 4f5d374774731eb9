/*
 * Response carrying the list of password questions, each a QueryPwdQuData; the list is null until
 * set.
 */
package com.mx.brivotor.net.bean.resp;

import java.util.List;

/**
 * 类描述：查询密码问题响应
 */
public class QueryPwdQuResp extends BaseRespon {
    private List<QueryPwdQuData> quList;

    public List<QueryPwdQuData> getQuList() {
        return quList;
    }

    public void setQuList(List<QueryPwdQuData> quList) {
        this.quList = quList;
    }
}
