/*
 * Bundles a list of FileItem with a city name string. Both are stored as passed and exposed
 * through getters and setters, with no validation or copying.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public class CityPicListEvent {

    private List<FileItem> picFileList;
    /**
     * May be null or empty; nothing here checks it.
     */
    private String cityName;

    public CityPicListEvent(List<FileItem> picFileList, String cityName) {
        this.picFileList = picFileList;
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }

    public List<FileItem> getPicFileList() {
        return picFileList;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPicFileList(List<FileItem> picFileList) {
        this.picFileList = picFileList;
    }
}
