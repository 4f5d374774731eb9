/*
 * Holds the filters for a picture search in one album: a user id, an album name, a paging cursor
 * picture name and four lists of years and keywords. Each field has its own getter and setter, and
 * no setter checks or combines values.
 */
package com.mx.brivotor.net.bean.req;

import java.util.List;

public class SearchPicListDetailDataReq {
    private int userId;
    private String albumName;//相册名称
    private String oldestPicEncodeName;//已展示的图片中最旧的图片名称
    /**
     * Holds boxed Integers, so an element may be null. The list itself reads null until
     * setYearList is called.
     */
    private List<Integer> yearList;//搜索年份列表
    /**
     * The three String lists are set separately, and each setter keeps the caller's list by
     * reference. An unset list reads null rather than empty.
     */
    private List<String> locationNameList;//关键字列表 地理位置列表
    private List<String> festivalNameList;//关键字列表 节日列表
    private List<String> otherKeywordList;//关键字列表 其他关键词列表

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getFestivalNameList() {
        return festivalNameList;
    }

    public List<String> getLocationNameList() {
        return locationNameList;
    }

    public String getOldestPicEncodeName() {
        return oldestPicEncodeName;
    }

    public List<String> getOtherKeywordList() {
        return otherKeywordList;
    }

    public int getUserId() {
        return userId;
    }

    public List<Integer> getYearList() {
        return yearList;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setFestivalNameList(List<String> festivalNameList) {
        this.festivalNameList = festivalNameList;
    }

    public void setLocationNameList(List<String> locationNameList) {
        this.locationNameList = locationNameList;
    }

    public void setOldestPicEncodeName(String oldestPicEncodeName) {
        this.oldestPicEncodeName = oldestPicEncodeName;
    }

    public void setOtherKeywordList(List<String> otherKeywordList) {
        this.otherKeywordList = otherKeywordList;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the given list itself, so later edits by the caller show through getYearList.
     */
    public void setYearList(List<Integer> yearList) {
        this.yearList = yearList;
    }
}
