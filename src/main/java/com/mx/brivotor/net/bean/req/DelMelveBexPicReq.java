package com.mx.brivotor.net.bean.req;

import java.util.List;

/**
 * Unlike RmvMelveBexPicReq, this carries no albumName, only the user and the picture names.
 */
public class DelMelveBexPicReq {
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
