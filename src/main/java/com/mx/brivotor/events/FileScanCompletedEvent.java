/*
 * Gathers seven lists and one LocalMediaSummary into a single object. All of them are passed to
 * one constructor and then read through getters. Every field holds the exact reference it was
 * given, so each list is shared between the code that built the event and every reader. None is
 * copied, checked for null or made read-only. Setters let any single part be replaced after
 * construction.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.module.init.bean.FileItem;
import com.mx.brivotor.module.main.bean.vo.local.LocalBridaVanDir;

import media.LocalMediaSummary;

import java.util.List;

/**
 * file scan process completed notification event
 * 本地多媒体文件扫描完成通知事件
 *
 */


public class FileScanCompletedEvent {

    /**
     * 在系统相册中的图片/视频集合
     */
    private List<FileItem> inSystemAlbumPicVideoFileItemList;

    /**
     * 不在系统相册中的图片/视频集合
     */
    private List<FileItem> outOfSystemAlbumPicVideoFileItemList;

    /**
     * 所有视频集合
     */
    private List<FileItem> allVideoFileItemList;

    /**
     * 系统相册照片的初始化数据
     */
    private LocalMediaSummary systemAlbumPicInitBean;

    /**
     * 截屏图片集合
     */
    private List<FileItem> screenShotsFileList;

    /**
     * gif 图片集合
     */
    private List<FileItem> gifFileList;

    /**
     * 与地理位置关联的定位图片缓存
     */
    private List<FileItem> locationPicCacheFileList;

    /**
     * 其他相册目录集合
     */
    private List<LocalBridaVanDir> moreAlbumDirs;

    /**
     * Parameter order matters and is easy to get wrong. Six of the eight parameters are
     * List<FileItem>, so passing the gif list in the screenshot slot, for example, compiles and
     * silently mislabels the data. The order is in-system, out-of-system, all videos, summary,
     * screenshots, gifs, location cache, then the LocalBridaVanDir list.
     */
    public FileScanCompletedEvent(List<FileItem> inSystemAlbumPicVideoFileItemList, List<FileItem> outOfSystemAlbumPicVideoFileItemList, List<FileItem> allVideoFileItemList, LocalMediaSummary systemAlbumPicInitBean, List<FileItem> screenShotsFileList, List<FileItem> gifFileList, List<FileItem> locationPicCacheFileList, List<LocalBridaVanDir> moreAlbumDirs) {
        // Plain reference assignments follow. No list is copied, so later changes made by the
        // caller show through every getter.
        this.inSystemAlbumPicVideoFileItemList = inSystemAlbumPicVideoFileItemList;
        this.outOfSystemAlbumPicVideoFileItemList = outOfSystemAlbumPicVideoFileItemList;
        this.allVideoFileItemList = allVideoFileItemList;
        this.systemAlbumPicInitBean = systemAlbumPicInitBean;
        this.screenShotsFileList = screenShotsFileList;
        this.gifFileList = gifFileList;
        this.locationPicCacheFileList = locationPicCacheFileList;
        this.moreAlbumDirs = moreAlbumDirs;
    }

    /**
     * The getters and setters below are ordered alphabetically, not in constructor order. Each
     * returns or replaces the stored reference without a null check.
     */
    public List<FileItem> getAllVideoFileItemList() {
        return allVideoFileItemList;
    }

    public List<FileItem> getGifFileList() {
        return gifFileList;
    }

    public List<FileItem> getInSystemAlbumPicVideoFileItemList() {
        return inSystemAlbumPicVideoFileItemList;
    }

    public List<FileItem> getLocationPicCacheFileList() {
        return locationPicCacheFileList;
    }

    /**
     * The only list here of LocalBridaVanDir rather than FileItem.
     */
    public List<LocalBridaVanDir> getMoreAlbumDirs() {
        return moreAlbumDirs;
    }

    public List<FileItem> getOutOfSystemAlbumPicVideoFileItemList() {
        return outOfSystemAlbumPicVideoFileItemList;
    }

    public List<FileItem> getScreenShotsFileList() {
        return screenShotsFileList;
    }

    /**
     * Returns the LocalMediaSummary exactly as given, which may be null because the constructor
     * accepts null.
     */
    public LocalMediaSummary getSystemAlbumPicInitBean() {
        return systemAlbumPicInitBean;
    }

    public void setAllVideoFileItemList(List<FileItem> allVideoFileItemList) {
        this.allVideoFileItemList = allVideoFileItemList;
    }

    public void setGifFileList(List<FileItem> gifFileList) {
        this.gifFileList = gifFileList;
    }

    public void setInSystemAlbumPicVideoFileItemList(List<FileItem> inSystemAlbumPicVideoFileItemList) {
        this.inSystemAlbumPicVideoFileItemList = inSystemAlbumPicVideoFileItemList;
    }

    public void setLocationPicCacheFileList(List<FileItem> locationPicCacheFileList) {
        this.locationPicCacheFileList = locationPicCacheFileList;
    }

    public void setMoreAlbumDirs(List<LocalBridaVanDir> moreAlbumDirs) {
        this.moreAlbumDirs = moreAlbumDirs;
    }

    public void setOutOfSystemAlbumPicVideoFileItemList(List<FileItem> outOfSystemAlbumPicVideoFileItemList) {
        this.outOfSystemAlbumPicVideoFileItemList = outOfSystemAlbumPicVideoFileItemList;
    }

    public void setScreenShotsFileList(List<FileItem> screenShotsFileList) {
        this.screenShotsFileList = screenShotsFileList;
    }

    public void setSystemAlbumPicInitBean(LocalMediaSummary systemAlbumPicInitBean) {
        this.systemAlbumPicInitBean = systemAlbumPicInitBean;
    }
}
