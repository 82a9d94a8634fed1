package com.ixleria.donutlive.util;

import android.content.Context;

/**
 * Dimension resources in pixels.
 */
public class DimenUtil {

    public static float getDimen(Context context, int id) {
        return context.getResources().getDimension(id);
    }
}
