package com.ixleria.donutlive.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

    /**
     * A random id made on first use and kept in its own file, so SPUtil.clear (logout) keeps it.
     */
    public static String getUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
