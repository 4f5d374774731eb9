/*
 * Holds the server's list of encoded picture file names; the list stays null until set, as the
 * field has no default.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import java.util.List;

/**
 * 类描述：查询私有相册全部照片的加密文件名
 */
public class QueryMelveBexAllPicEncodeNameListResp extends BaseRespon {
    private List<String> encodeNameList;

    public List<String> getEncodeNameList() {
        return encodeNameList;
    }

    public void setEncodeNameList(List<String> encodeNameList) {
        this.encodeNameList = encodeNameList;
    }
}
