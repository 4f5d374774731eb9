/*
 * Version check response giving the newest package's version code, name, download URL, update
 * notes and whether updating is forced.
 */
package com.mx.brivotor.net.bean.resp;

/**
 * 类描述：版本检查接口响应
 */
public class VersionChkRespon extends BaseRespon {
    /**
     * Boxed Integer, so it can be null when no value is set; unboxing it to int then throws
     * NullPointerException.
     */
    private Integer newestPkgVerCode;
    private String newestPkgVerName;
    private String newestPkgUrl;
    private String updateInfo;
    private boolean isForceUpdate;

    /**
     * Returns false unless set, since the field is a primitive boolean.
     */
    public boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getNewestPkgUrl() {
        return newestPkgUrl;
    }

    public Integer getNewestPkgVerCode() {
        return newestPkgVerCode;
    }

    public String getNewestPkgVerName() {
        return newestPkgVerName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setIsForceUpdate(boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public void setNewestPkgUrl(String newestPkgUrl) {
        this.newestPkgUrl = newestPkgUrl;
    }

    public void setNewestPkgVerCode(Integer newestPkgVerCode) {
        this.newestPkgVerCode = newestPkgVerCode;
    }

    public void setNewestPkgVerName(String newestPkgVerName) {
        this.newestPkgVerName = newestPkgVerName;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
