/*
 * Names the private album by its old name and gives the new one, plus the inherited user id. The
 * album is identified by name here, not by an album id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：私有相册重命名
 */
public class RenameMelveBexReq extends BaseRequest {
    private String oldName;
    private String newName;

    public String getNewName() {
        return newName;
    }

    public String getOldName() {
        return oldName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }
}
