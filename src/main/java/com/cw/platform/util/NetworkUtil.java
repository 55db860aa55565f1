package com.cw.platform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型.
 */
public class NetworkUtil {

    /**
     * The type of the active network: 1 Wi-Fi (ConnectivityManager.TYPE_WIFI), 0 mobile, and
     * the other ConnectivityManager types; -1 when there is none.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
