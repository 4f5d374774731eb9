/*
 * Describes one album: a list of FileItem plus the album's int type, name and directory path. All
 * four are stored as given through one constructor.
 */
package com.mx.brivotor.events;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public class PicListEvent {
    private List<FileItem> picFileList;

    /**
     * 相册类型
     */
    private int albumType;

    private String albumName;

    private String dirPath;

    /**
     * The two String parameters come in name-then-path order. Swapping albumName and dirPath still
     * compiles, so callers must keep the order. No value is validated, including the int album
     * type.
     */
    public PicListEvent(List<FileItem> picFileList, int albumType, String albumName, String dirPath) {
        this.picFileList = picFileList;
        this.albumType = albumType;
        this.albumName = albumName;
        this.dirPath = dirPath;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAlbumType() {
        return albumType;
    }

    public String getDirPath() {
        return dirPath;
    }

    public List<FileItem> getPicFileList() {
        return picFileList;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setPicFileList(List<FileItem> picFileList) {
        this.picFileList = picFileList;
    }
}
