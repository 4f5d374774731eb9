/*
 * Sends only the app's version code; unlike most requests here, it has no user id.
 */
package com.mx.brivotor.net.bean.req;

/**
 * 类描述：版本检查请求
 */
public class AppVersionCheckReq {
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
