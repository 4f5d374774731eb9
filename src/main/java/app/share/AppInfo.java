/*
 * Holds descriptive data about one installed application (display name, package, launcher
 * activity, icon, system flag and code size) as a mutable bean that callers fill through setters
 * and read through getters. Nothing is validated or derived, so every field keeps its Java default
 * of null, false or 0 until its setter is called.
 */
package app.share;

import android.graphics.drawable.Drawable;

/**
 * 应用程序的信息
 **/

public class AppInfo {
    // 应用程序名称
    private String appName;
    // 包名
    private String packageName;
    // 应用程序的启动Activity
    private String launcherName;
    // 应用程序的图标
    private Drawable icon;
    // 是否为系统应用
    private boolean isSystemApp;
    // 应用程序大小
    private long codesize;
    /**
     * Returns the name exactly as last set, or null if setAppName was never called.
     */
    public String getAppName() {
        return appName;
    }
    /**
     * Returns the size exactly as stored, in whatever unit the caller supplied; it stays 0 until
     * setCodesize is called.
     */
    public long getCodesize(){
        return codesize;
    }

    /**
     * 设置应用程序名称
     * @param appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Accepts any long, including zero or negative values, without checking.
     */
    public void setCodesize(long  codesize){
        this.codesize = codesize;
    }

    /**
     * 获得包名
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 设置包名
     * @param packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获得应用程序的启动Activity
     * @return
     */
    public String getLauncherName() {
        return launcherName;
    }

    /**
     * 设置应用程序的启动Activity
     * @param launcherName
     */
    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }

    /**
     * 获得应用程序图标
     * @return
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * 设置应用程序图标
     * @param icon
     */
    public void setIcon(Drawable icon) {
        // The Drawable is stored by reference, so later changes to that object are seen through
        // getIcon.
        this.icon = icon;
    }

    /**
     * 获得应用程序是否为系统应用
     * @return
     */
    public boolean isSystemApp() {
        return isSystemApp;
    }

    /**
     * 设置应用程序是否为系统应用
     * @param isSystemApp
     */
    public void setSystemApp(boolean isSystemApp) {
        // The setter drops the "is" prefix that the getter keeps, matching the JavaBean convention
        // for a boolean property named systemApp.
        this.isSystemApp = isSystemApp;
    }
}
