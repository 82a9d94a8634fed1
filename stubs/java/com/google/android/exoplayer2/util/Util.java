// Stand-in for ExoPlayer r2.2.0's Util: the user agent string only.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // Unlike ExoPlayer, leaves out "Linux;" and the ExoPlayerLib version.
        return applicationName + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }
}
