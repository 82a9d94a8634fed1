// Stand-in for blankj utilcode's DeviceUtils: device model, maker and Android version from Build.
package com.blankj.utilcode.util;

import android.os.Build;

public final class DeviceUtils {
    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
