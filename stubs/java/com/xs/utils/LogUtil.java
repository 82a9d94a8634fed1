// Stand-in for the SingSound SDK's LogUtil: debug lines to android.util.Log.
package com.xs.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
