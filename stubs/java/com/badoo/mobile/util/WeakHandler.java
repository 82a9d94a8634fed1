// Stand-in for badoo's WeakHandler: delegates to a Handler on the creating thread's Looper.
package com.badoo.mobile.util;

import android.os.Handler;

public class WeakHandler {
    private final Handler handler = new Handler();

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }
}
