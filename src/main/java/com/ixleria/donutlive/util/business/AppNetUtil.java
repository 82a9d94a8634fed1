/*
 * Maps the network type reported by the utility library's NetworkUtils to a short text label such
 * as "4G" or "WIFI", with one switch and no state.
 */
package com.ixleria.donutlive.util.business;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * 网络相关
 */

public class AppNetUtil {

    /**
     * 获取当前的网络类型
     */
    public static String getNetworkTypeStr(){
        // Any enum constant with no case below keeps this lowercase "unknown", which differs from
        // the capitalised "UNKNOWN" returned for NETWORK_UNKNOWN.
        String networkTypeStr = "unknown";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType){
            case NETWORK_2G:
                networkTypeStr = "2G";
                break;
            case NETWORK_3G:
                networkTypeStr = "3G";
                break;
            case NETWORK_4G:
                networkTypeStr = "4G";
                break;
            case NETWORK_ETHERNET:
                networkTypeStr = "ETHERNET";
                break;
            case NETWORK_NO:
                networkTypeStr = "NO";
                break;
            case NETWORK_UNKNOWN:
                networkTypeStr = "UNKNOWN";
                break;
            case NETWORK_WIFI:
                networkTypeStr = "WIFI";
                break;
        }
        return networkTypeStr;
    }
}
