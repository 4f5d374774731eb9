/*
 * Stateless helpers that each act on a Context, Activity or View passed in by the caller. They
 * cover the clipboard, window flags, density and screen metrics, an id derived from device
 * properties, the activities that accept shared images, and the soft keyboard. getDeviceId instead
 * reads the content resolver from CustomApp.getInstance(), so the application object must already
 * exist.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.mx.brivotor.CustomApp;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.share.AppInfo;

/**
 * 屏幕、键盘和设备的工具
 */
public class ScreenUtils {

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String content) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is stored.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, content));
    }

    /**
     * 窗口全屏：隐藏状态栏
     */
    public static void makeWindowFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10.2dp at
        // density 3 is 30.6, which gives 31.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设备标识：由设备的固定信息（品牌、型号、主板等）和本机的 ANDROID_ID 算出，同一台设备总是同一个值
     */
    public static String getDeviceId() {
        // A null ANDROID_ID is appended as the text "null".
        String info = Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE + "|"
                + Build.BOARD + "|" + Build.HARDWARE + "|" + Build.PRODUCT + "|"
                + Settings.Secure.getString(CustomApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes builds a name-based UUID from an MD5 hash of these bytes; removing the
        // dashes leaves 32 hex characters.
        return UUID.nameUUIDFromBytes(info.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕宽度（英寸）
     */
    public static double getScreenWidthInch(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width in pixels divided by the horizontal dpi: 1080 px at xdpi 420 is about 2.57 inches.
        return dm.widthPixels / (double) dm.xdpi;
    }

    /**
     * 能接收分享图片的应用（ACTION_SEND, image/*），每个接收的界面一项
     */
    public static List<AppInfo> getShareAppList(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // There is one ResolveInfo per matching activity, so an app with several share targets
        // appears several times, told apart by launcherName.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        List<AppInfo> list = new ArrayList<>();
        for (ResolveInfo info : resolveInfos) {
            AppInfo appInfo = new AppInfo();
            appInfo.setAppName(info.loadLabel(pm).toString());
            appInfo.setPackageName(info.activityInfo.packageName);
            appInfo.setLauncherName(info.activityInfo.name);
            appInfo.setIcon(info.loadIcon(pm));
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            // An app counts as a system app when its ApplicationInfo carries FLAG_SYSTEM; a
            // missing ApplicationInfo counts as not system.
            appInfo.setSystemApp(applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
            list.add(appInfo);
        }
        return list;
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still supplies the window token that hiding
            // needs.
            view = activity.getWindow().getDecorView();
        }
        hideSoftKeyBoard(view);
    }

    public static void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isHuaWei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void showSoftKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input method shows for the view passed in, so that view is focused first.
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
