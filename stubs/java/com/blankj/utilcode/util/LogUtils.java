// Stand-in for blankj utilcode's LogUtils: error lines to logcat.
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    public static void e(Object content) {
        Log.e("LogUtils", String.valueOf(content));
    }
}
