/*
 * Reports connectivity of the active network, read from ConnectivityManager through
 * ContextHolder's context. The Wi-Fi and mobile checks first require isNetworkAvailable, then
 * compare the active network's type.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * Returns null when there is no active network.
     */
    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnectedMobile() {
        NetworkInfo info = getNetworkInfo();
        return isNetworkAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isConnectedWifi() {
        NetworkInfo info = getNetworkInfo();
        return isNetworkAvailable() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * Counts a network that is still connecting as available, not only a connected one.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Like isNetworkAvailable, through the given context instead of ContextHolder.
     */
    public static boolean networkStatusOK(Context context) {
        // Usable before ContextHolder.init, since it does not touch the holder.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

}
