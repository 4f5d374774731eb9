/*
 * Mutable description of one picture directory: its id, name, path, a classification label, a
 * resource id and the list of its picture files. Each field is set through its setter and read
 * back unchanged; no method checks or derives any value.
 */
package album;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

/**
 * Class: PicDirectory
 */
public class PicDirectory {
    private List<FileItem> picFileList;
    private String classifyName;
    private long dirId;
    private String dirName;
    private String dirPath;
    /**
     * Stored apart from picFileList, so setting either one leaves the other as it was; callers
     * keep the two consistent.
     */
    private int picFileListSize;
    private int typeResId;

    public String getClassifyName() {
        return this.classifyName;
    }

    public long getDirId() {
        return this.dirId;
    }

    public String getDirName() {
        return this.dirName;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public List<FileItem> getPicFileList() {
        return this.picFileList;
    }

    public int getPicFileListSize() {
        return this.picFileListSize;
    }

    public int getTypeResId() {
        return this.typeResId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setDirId(long dirId) {
        this.dirId = dirId;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setPicFileList(List<FileItem> picFileList) {
        this.picFileList = picFileList;
    }

    public void setPicFileListSize(int picFileListSize) {
        this.picFileListSize = picFileListSize;
    }

    public void setTypeResId(int typeResId) {
        this.typeResId = typeResId;
    }

}
