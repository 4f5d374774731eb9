/*
 * Holds the NoteInfo entries a note query returns; the list stays null until set, as the field has
 * no default.
 */
package com.mx.brivotor.net.bean.resp.pic;

import com.mx.brivotor.net.bean.resp.BaseRespon;
import java.util.List;

/**
 * 类描述：查询照片日记响应
 */
public class QueryNorreRiaResp extends BaseRespon {
    private List<NoteInfo> noteInfoList;

    public List<NoteInfo> getNoteInfoList() {
        return noteInfoList;
    }

    public void setNoteInfoList(List<NoteInfo> noteInfoList) {
        this.noteInfoList = noteInfoList;
    }
}
