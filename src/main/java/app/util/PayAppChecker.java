/*
 * Both checks ask the package manager about a package name taken from AppConstants.ShareTargets. A
 * lookup that throws NameNotFoundException means the app is not installed.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import app.constants.AppConstants;

/**
 * 检查手机上是否安装了支付所需的应用（微信、支付宝）
 */
public class PayAppChecker {

    public static boolean checkWeixinInstalled(Context context) {
        return isInstalled(context, AppConstants.ShareTargets.wechatPackage);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, AppConstants.ShareTargets.alipayPackage);
    }

    private static boolean isInstalled(Context context, String pkgName) {
        try {
            // Flags 0 request no extra details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
