/*
 * Reports whether the device has an active, connected network, as seen by ConnectivityManager.
 */
package com.ixleria.donutlive.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when the service or an active network is missing, which theNetIsOK turns into
        // false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean theNetIsOK(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }
}
