/*
 * Holds one list of LocationFilePo. It keeps the reference passed to the constructor, which
 * setFilePoList can replace, and does no copying or null handling.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.db.lbs.location.LocationFilePo;

import java.util.List;

/**
 * 定位文件扫描完成事件
 */

public class LocationFileScanCompletedEvent {

    /**
     * 与地理位置关联的定位图片
     */
    private List<LocationFilePo> filePoList;

    /**
     * The list is kept as the reference passed in.
     */
    public LocationFileScanCompletedEvent(List<LocationFilePo> filePoList) {
        this.filePoList = filePoList;
    }

    public List<LocationFilePo> getFilePoList() {
        return filePoList;
    }

    public void setFilePoList(List<LocationFilePo> filePoList) {
        this.filePoList = filePoList;
    }
}
