// Stand-in for the SingSound SDK's AiUtil: MD5 of an asset and the free storage space.
package com.xs.utils;

import android.content.Context;
import android.os.Environment;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class AiUtil {
    private AiUtil() {
    }

    /** Hex MD5 of the asset, "" when it cannot be read. */
    public static String getMD5ByInputStream(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            return "";
        }
    }

    /** Free megabytes on the external storage, or on the data partition when that is absent. */
    public static long megabytesAvailable() {
        long free = Environment.getExternalStorageDirectory().getUsableSpace();
        if (free == 0) {
            free = Environment.getDataDirectory().getUsableSpace();
        }
        return free / (1024 * 1024);
    }
}
