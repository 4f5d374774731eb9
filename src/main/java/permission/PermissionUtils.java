/*
 * Static helpers that wrap AndroidX permission checks and requests for activities and fragments.
 * Two routines read the arrays passed to onRequestPermissionsResult. Single-permission requests
 * are forwarded as one-element arrays to the plural forms. Checking never shows a dialog, while
 * requesting does.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    private PermissionUtils() {
        // Throwing stops even reflective instantiation of this static-only class.
        throw new AssertionError();
    }

    /**
     * 权限是否赋予 无弹窗
     */
    public static boolean checkPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求某项权限 有弹窗
     */
    public static void requestPermission(@NonNull Activity activity, @NonNull String permission, @IntRange(from = 0) int requestCode) {
        requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * 请求权限
     */
    public static void requestPermissions(@NonNull Activity activity, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 目标权限是否同意 onRequestPermissionsResult调用
     */
    public static boolean requestPermissionsResult(@NonNull String permission, @NonNull String[] permissions, @NonNull int[] grantResults) { // result 0:同意 -1:拒绝
        // Returns true if any entry naming the target was granted. A target missing from the
        // result, or empty arrays, give false. grantResults must be at least as long as
        // permissions.
        int n = permissions.length;
        for (int i = 0; i < n; i++) {
            if (permission.equals(permissions[i])) { // 现在回调的权限 和 目标权限一致
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    return true; // 目标权限同意了
                }
            }
        }

        return false;
    }

    /**
     * 某个fragment请求 某项权限 有弹窗
     */
    public static void requestPermission(@NonNull Fragment fragment, @NonNull String permission, @IntRange(from = 0) int requestCode) {
        requestPermissions(fragment, new String[]{permission}, requestCode);
    }

    /**
     * 某个fragment请求 权限
     */
    public static void requestPermissions(@NonNull Fragment fragment, @NonNull String[] permissions, @IntRange(from = 0) int requestCode) {
        // Requesting through the fragment sends the result to the fragment's own
        // onRequestPermissionsResult.
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * 目标权限是否同意 onRequestPermissionsResult调用
     */
    public static boolean requestPermissionsResult(@NonNull String[] requiredPermissions, @NonNull String[] permissions, @NonNull int[] grantResults) { // result 0:同意 -1:拒绝
        // Fails as soon as a required permission appears with a non-granted result. Required
        // permissions absent from the result are not counted against it. For example, required {A,
        // B} with permissions {A} granted returns true, and empty arrays return true.
        int n = permissions.length;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < requiredPermissions.length; j++) {
                if (requiredPermissions[j].equals(permissions[i])) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }

        return true;
    }


}
