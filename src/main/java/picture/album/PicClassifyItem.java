/*
 * Mutable bean describing one named category of picture files, with an int type id and the
 * category's FileItem list.
 */
package picture.album;

import com.mx.brivotor.module.init.bean.FileItem;

import java.util.List;

public class PicClassifyItem {

    private String classifyName;
    private int typeResId;
    private List<FileItem> picFileList;
    /**
     * The size is stored apart from picFileList and is never derived from it, so callers must set
     * both and keep them consistent.
     */
    private int picFileListSize;

    public String getClassifyName() {
        return classifyName;
    }

    public List<FileItem> getPicFileList() {
        return picFileList;
    }

    public int getPicFileListSize() {
        return picFileListSize;
    }

    public int getTypeResId() {
        return typeResId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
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
