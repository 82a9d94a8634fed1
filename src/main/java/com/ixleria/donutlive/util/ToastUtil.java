/*
 * Shows a long or short Android toast with the given text, using App.ctx as the context so callers
 * need not pass one.
 */
package com.ixleria.donutlive.util;

import android.widget.Toast;

import com.ixleria.donutlive.App;

/**
 * TOAST 提示的 工具类
 */
public class ToastUtil {
    public static void showLongToast(String content) {
        Toast.makeText(App.ctx, content, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String content) {
        Toast.makeText(App.ctx, content, Toast.LENGTH_SHORT).show();
    }
}
