/*
 * Wraps a list of UploadSucFileBean. Despite the field name picFileList, the elements are
 * UploadSucFileBean rather than FileItem. The list reference is stored and returned as given.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.module.upload.model.bean.UploadSucFileBean;

import java.util.List;

public class FileUploadSucEvent {

    private List<UploadSucFileBean> picFileList;

    public FileUploadSucEvent(List<UploadSucFileBean> picFileList) {
        this.picFileList = picFileList;
    }

    public List<UploadSucFileBean> getPicFileList() {
        return picFileList;
    }

    public void setPicFileList(List<UploadSucFileBean> picFileList) {
        this.picFileList = picFileList;
    }
}
