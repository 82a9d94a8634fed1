/*
 * Static shortcuts that read the real screen width, height and density dpi through
 * ScreenAdapterUtil, with the App singleton as the context, so callers need no Context of their
 * own.
 */
package com.ixleria.donutlive.util;

import com.ixleria.donutlive.App;

/**
 * 屏幕尺寸 (of the application's display, no context needed).
 */
public class ScreenUtil {

    public static int getScreenRealWidth() {
        return ScreenAdapterUtil.getRealWidth(App.getInstance());
    }

    public static int getScreenRealHeigh() {
        return ScreenAdapterUtil.getRealHeight(App.getInstance());
    }

    public static int getScreenDensityDpi() {
        return ScreenAdapterUtil.getScreenDensityDpi(App.getInstance());
    }
}
