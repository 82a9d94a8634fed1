/*
 * Static display helpers: unit conversion, screen sizes, density, status bar height and two vendor
 * notch checks. Some read Resources.getSystem() and need no context; others read the given
 * context's metrics or the display's real metrics. The notch checks use a system feature flag and
 * a reflective call, and any failure in the reflective call reads as no notch.
 */
package com.ixleria.donutlive.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕适配工具类: sizes, density and OPPO/vivo notch checks.
 */
public class ScreenAdapterUtil {

    /**
     * vivo FtFeature flag for a notch.
     */
    private static final int VIVO_NOTCH = 0x20;

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * System metrics do not depend on any context, unlike the overload below.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * These metrics can leave out system bars, which getRealHeight includes.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * Whole display width, system bars included.
     */
    public static int getRealWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * Whole display height, system bars included.
     */
    public static int getRealHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    public static int getScreenDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * vivo: asks android.util.FtFeature.isFeatureSupport(mask); false on other phones.
     */
    public static boolean hasNotchInScreenAtVoio(Context context, int mask) {
        try {
            // The class exists only on some vendor builds; elsewhere loading throws and the method
            // returns false.
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            // The method is static, so the receiver passed to invoke is ignored; the Boolean
            // result is unboxed on return.
            return (Boolean) c.getMethod("isFeatureSupport", int.class).invoke(c, mask);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * OPPO or vivo phone with a notch.
     */
    public static boolean isOVNotchScreen(Context context) {
        // The system feature is checked first, and the reflective check runs only when it is
        // absent.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                || hasNotchInScreenAtVoio(context, VIVO_NOTCH);
    }
}
