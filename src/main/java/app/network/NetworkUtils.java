package app.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

public final class NetworkUtils {

    /**
     * Status values; RESTRICT_BACKGROUND_STATUS_ENABLED is returned by getRestrictBackgroundStatus before API 24.
     */
    public static final int RESTRICT_BACKGROUND_STATUS_DISABLED = 1;
    public static final int RESTRICT_BACKGROUND_STATUS_WHITELISTED = 2;
    public static final int RESTRICT_BACKGROUND_STATUS_ENABLED = 3;

    private NetworkUtils() {
    }

    /**
     * Reads the {@link NetworkInfo} carried by a network status broadcast and returns the
     * connectivity manager's current info for that network type.
     *
     * @param cm     Connectivity manager instance
     * @param intent Received broadcast with network status change
     * @return Current network info for the broadcast's network type, or null if the intent carries none
     */
    @SuppressLint("ReferencesDeprecated")
    @Nullable
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static NetworkInfo getNetworkInfoFromBroadcast(@NonNull ConnectivityManager cm,
                                                          @NonNull Intent intent) {
        // Only the type comes from the broadcast. The returned info is queried fresh from cm, so
        // it reflects the current state and can itself be null if cm has no info for that type.
        NetworkInfo ni = intent.getParcelableExtra("networkInfo");
        if (ni != null) {
            return cm.getNetworkInfo(ni.getType());
        }
        return null;
    }

    /**
     * Returns the background data restriction status, or RESTRICT_BACKGROUND_STATUS_ENABLED before API 24.
     */
    public static int getRestrictBackgroundStatus(@NonNull ConnectivityManager cm) {
        // From API 24 the platform's value is returned as is, without mapping it to the constants
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return cm.getRestrictBackgroundStatus();
        } else {
            return RESTRICT_BACKGROUND_STATUS_ENABLED;
        }
    }

    /**
     * Indicates whether the current network connection may be metered.
     *
     * @param cm Connectivity manager instance
     * @see ConnectivityManager#isActiveNetworkMetered()
     */
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isActiveNetworkMetered(@NonNull ConnectivityManager cm) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return cm.isActiveNetworkMetered();
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network the connection counts as metered.
            if (info == null) return true;
            int type = info.getType();
            // Only Wi-Fi, Bluetooth and Ethernet count as unmetered; mobile and every other or
            // unknown type fall through to true.
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_BLUETOOTH:
                case ConnectivityManager.TYPE_ETHERNET:
                    return false;
            }
            return true;
        }
    }

    /**
     * Source-only annotation, restricted to the library group.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface LibraryGroupScope {
    }
}
