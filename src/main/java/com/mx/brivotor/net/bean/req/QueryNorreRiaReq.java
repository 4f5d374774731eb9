/*
 * Holds a user id and a list of encoded picture names. The list is kept by reference, so later
 * edits by the caller show through getEncodeNameList.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class QueryNorreRiaReq {
    private int userId;
    private List<String> encodeNameList;

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public int getUserId() {
        return userId;
    }

    public void setEncodeNameList(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
