/*
 * Holds the permission groups, request codes and rationale strings used around runtime permission
 * requests, plus helpers that check grants and open system settings screens. The has* methods all
 * pass one of the static arrays to hasPermissions, which hands them to EasyPermissions, so each
 * returns true only when every permission in its array is granted. The two settings launchers
 * build an Intent and start it with FLAG_ACTIVITY_NEW_TASK, so any Context can call them, not just
 * an Activity. All members are static and the arrays are shared, so a caller that writes into one
 * changes the result for every later check.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionUtils {


    /**
     * Request codes 20002, 20007, 20009, 20010 and 20011 all differ, so a result callback can tell
     * which request came back from its code alone.
     */
    public static final int requestCodeStorage = 20002;
    public static final String storageRationale = "\u8be5\u5e94\u7528\u7a0b\u5e8f\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u83b7\u53d6\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650";
    public static final int requestCodeCameraVideo = 20007;
    public static final String cameraVideoRationale = "\u8be5\u529f\u80fd\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u83b7\u53d6\u624b\u673a\u89c6\u9891\u62cd\u7167\u6743\u9650";
    public static final int requestCodeCameraPhoto = 20009;
    public static final String cameraStorageRationale = "\u8be5\u529f\u80fd\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u83b7\u53d6\u624b\u673a\u62cd\u7167\u6743\u9650\u3001\u5b58\u50a8\u5361\u8bfb\u5199\u6743\u9650";
    public static final int requestCodeMediaManager = 20010;
    public static final String mediaManagerRationale = "\u8be5\u529f\u80fd\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u83b7\u53d6\u5a92\u4f53\u7ba1\u7406\u5e94\u7528\u6743\u9650";
    public static final int requestCodeMediaLocation = 20011;
    public static final String mediaLocationRationale = "\u8be5\u5e94\u7528\u7a0b\u5e8f\u6b63\u5e38\u8fd0\u884c\u9700\u8981\u5141\u8bb8\u5e94\u7528\u7a0b\u5e8f\u8bbf\u95ee\u5b58\u50a8\u5728\u8bbe\u5907\u4e0a\u7684\u5a92\u4f53\u6587\u4ef6\uff08\u5982\u7167\u7247\u3001\u89c6\u9891\uff09\u7684\u786e\u5207\u6587\u4ef6\u7cfb\u7edf\u4f4d\u7f6e\u6743\u9650";

    /**
     * Both storage entries are checked together, so hasStoragePermission fails if only read or
     * only write is granted.
     */
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /**
     * Camera plus both storage permissions, so hasChooseFilePermission is true only when all three
     * are granted.
     */
    public static final String[] chooseFilePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static final String[] manageMediaPermissions = {
            Manifest.permission.MANAGE_MEDIA,
    };

    public static final String[] mediaLocationPermissions = {
            Manifest.permission.ACCESS_MEDIA_LOCATION,
    };

    /**
     * 跳转应用权限设置页
     */
    public static void getAppDetailSettingIntent(Context context) {
        // Starts the settings activity rather than returning the Intent.
        Intent localIntent = new Intent();
        // Needed when context is not an Activity, such as an Application or Service context,
        // because startActivity from those requires a new task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every SDK level is either at least GINGERBREAD (9) or at most FROYO (8), so exactly one
        // branch runs and the Intent always gets an action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI makes the details screen open for this app rather than a list of
            // apps.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // Older platforms have no details action, so the settings class is named directly and
            // the package goes in an extra.
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    /**
     * 开启媒体管理权限
     */
    public static void gotoOpenMediaManagerPermissionPage(Context context) {
        // On API levels below S (31) this does nothing, and the caller gets no signal that no page
        // opened.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_MANAGE_MEDIA);
            // Restricting the Intent to the settings package means only the system settings app
            // can resolve it.
            intent.setPackage("com.android.settings");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermissions(context, storagePermissions);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermissions(context, cameraPermissions);
    }

    public static boolean hasChooseFilePermission(Context context) {
        return hasPermissions(context, chooseFilePermissions);
    }

    public static boolean hasManageMdeiaPermission(Context context) {
        return hasPermissions(context, manageMediaPermissions);
    }

    /**
     * Varargs lets callers pass one of the arrays above or list permissions inline; an empty list
     * is passed through to EasyPermissions as is.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }
}
