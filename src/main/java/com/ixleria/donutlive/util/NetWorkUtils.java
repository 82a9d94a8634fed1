package com.ixleria.donutlive.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixleria.donutlive.util.business.LoadDialogUtil;

/**
 * 网络状态 and the common loading dialog.
 */
public class NetWorkUtils {

    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean theNetIsOK(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 none, 1 unknown mobile, 2 2G, 3 3G, 4 Wi-Fi (or other non-mobile), 5 4G and later.
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = info(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 4;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * "wifi", "4g", "3g", "2g", "mobile" or "none".
     */
    public static String getNetworkTypeNew(Context context) {
        switch (getNetWorkType(context)) {
            case 0:
                return "none";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "wifi";
            case 5:
                return "4g";
            default:
                return "mobile";
        }
    }

    public static void showLoadingDialog(Activity activity, boolean cancelAble) {
        LoadDialogUtil.showLoadingDialog(activity, cancelAble);
    }

    public static void dismissLoadingDialog() {
        LoadDialogUtil.dismissLoadingDialog();
    }
}
