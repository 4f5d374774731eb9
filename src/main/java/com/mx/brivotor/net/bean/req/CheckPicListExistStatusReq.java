/*
 * Holds a user id and a list of encoded picture names. setEncodeNameList keeps the caller's list
 * itself, so edits made to it after the call show through the getter.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class CheckPicListExistStatusReq {
    private List<String> encodeNameList;
    private int userId;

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
