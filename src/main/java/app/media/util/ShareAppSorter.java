/*
 * Reorders a list of share targets so that up to seven specific targets move to the front in a
 * fixed order, while the rest keep their relative order. Each target is identified by a package
 * name plus an activity name. sortShareAppList pulls each target out with findItemIndex and holds
 * it in a local variable. It then reinserts the held items at index 0 in reverse order. The
 * caller's list is modified in place and returned.
 */
package app.media.util;

import java.util.List;

import app.share.AppInfo;

public class ShareAppSorter {

    /**
     * Returns the first index whose package name and launcher name both equal the given strings
     * exactly, case-sensitive. Returns -1 when the list is empty or either key is null.
     */
    private static int findItemIndex(List<AppInfo> shareAppList, String packageName, String shareToClassName) {
        if (shareAppList == null || shareAppList.isEmpty()
            || packageName == null || shareToClassName == null) {
            return -1;
        }
        for (int i = 0; i < shareAppList.size(); i++) {
            AppInfo appInfo = shareAppList.get(i);
            if (appInfo.getPackageName() != null  && appInfo.getPackageName().equals(packageName)) {
                if (appInfo.getLauncherName() != null && appInfo.getLauncherName().equals(shareToClassName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static List<AppInfo> sortShareAppList(List<AppInfo> shareAppList) {
        if (shareAppList == null) {
            return null;
        }
        AppInfo wechatImg = null;
        AppInfo wechatMoment = null;
        AppInfo wbImg = null;
        AppInfo qqImg = null;
        AppInfo timImg = null;
        AppInfo ttImg = null;
        AppInfo alipayImg = null;
        // Each lookup runs on the list as already shortened by the earlier removals, so the index
        // used for removal matches the current list.
        int wxImgIndex = findItemIndex(shareAppList, "com.tencent.mm"
                , "com.tencent.mm.ui.tools.ShareImgUI");
        if (wxImgIndex >= 0) {
            wechatImg = shareAppList.get(wxImgIndex);
            shareAppList.remove(wxImgIndex);
        }

        int wxMomentIndex = findItemIndex(shareAppList, "com.tencent.mm"
                , "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        if (wxMomentIndex >= 0) {
            wechatMoment = shareAppList.get(wxMomentIndex);
            shareAppList.remove(wxMomentIndex);
        }

        int wbImgIndex = findItemIndex(shareAppList, "com.sina.weibo"
                , "com.sina.weibo.composerinde.ComposerDispatchActivity");
        if (wbImgIndex >= 0) {
            wbImg = shareAppList.get(wbImgIndex);
            shareAppList.remove(wbImg);
        }

        int qqImgIndex = findItemIndex(shareAppList, "com.tencent.mobileqq"
                , "com.tencent.mobileqq.activity.JumpActivity");
        if (qqImgIndex >= 0) {
            qqImg = shareAppList.get(qqImgIndex);
            shareAppList.remove(qqImgIndex);
        }

        int timImgIndex = findItemIndex(shareAppList, "com.tencent.tim"
                , "com.tencent.mobileqq.activity.JumpActivity");
        if (timImgIndex >= 0) {
            timImg = shareAppList.get(timImgIndex);
            shareAppList.remove(timImgIndex);
        }

        int ttImgIndex = findItemIndex(shareAppList, "com.ss.android.article.news"
                , "com.ss.android.publish.send.TTSendPostActivity");
        if (ttImgIndex >= 0) {
            ttImg = shareAppList.get(ttImgIndex);
            shareAppList.remove(ttImgIndex);
        }

        int alipayIndex = findItemIndex(shareAppList, "com.eg.android.AlipayGphone"
                , "com.alipay.mobile.quinox.splash.ShareDispenseActivity");
        if (alipayIndex >= 0) {
            alipayImg = shareAppList.get(alipayIndex);
            shareAppList.remove(alipayIndex);
        }

        // Inserting at 0 from last to first leaves the front as wechatImg, wechatMoment, wbImg,
        // qqImg, timImg, ttImg, alipayImg. A target that wasn't found is skipped: with only qqImg
        // and alipayImg present, the list starts qqImg, alipayImg. Only the first match of each
        // target is moved.
        if (alipayImg != null) {
            shareAppList.add(0, alipayImg);
        }
        if (ttImg != null) {
            shareAppList.add(0, ttImg);
        }

        if (timImg != null) {
            shareAppList.add(0, timImg);
        }

        if (qqImg != null) {
            shareAppList.add(0, qqImg);
        }

        if (wbImg != null) {
            shareAppList.add(0, wbImg);
        }
        if (wechatMoment != null) {
            shareAppList.add(0, wechatMoment);
        }
        if (wechatImg != null) {
            shareAppList.add(0, wechatImg);
        }
        return shareAppList;
    }
}
