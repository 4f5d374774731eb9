/*
 * Plain holder with no logic: each field stays null or false until its setter runs, and each
 * getter returns what was stored. A "more" item is told apart only by moreItem.
 */
package app.share.model;

import android.graphics.drawable.Drawable;

/**
 * 分享列表的一项：一个能接收分享的应用界面，或列表末尾的“更多”按钮
 */
public class ShareAppItem {
    private String appName;
    private Drawable icon;
    /**
     * Together with launcherName, this names the single screen that the item stands for.
     */
    private String packageName;
    /** 接收分享的界面的类名 */
    private String launcherName;
    /** 是否为“更多”按钮 */
    private boolean moreItem;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLauncherName() {
        return launcherName;
    }

    public void setLauncherName(String launcherName) {
        this.launcherName = launcherName;
    }

    public boolean isMoreItem() {
        return moreItem;
    }

    public void setMoreItem(boolean moreItem) {
        this.moreItem = moreItem;
    }
}
