/*
 * Holds the server's reply to a picture note edit: the encoded file name it concerns, the note
 * text and a time. All three are kept as strings, beside whatever BaseRespon adds.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;

/**
 * 类描述：编辑照片日记响应（note 为空表示已删除）
 */
public class EditNorreRiaResp extends BaseRespon {
    private String encodeName;
    private String note;
    private String time;

    public String getEncodeName() {
        return encodeName;
    }

    public String getNote() {
        return note;
    }

    public String getTime() {
        return time;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
