/*
 * Builds rounded-rectangle GradientDrawable backgrounds and applies them to views. Corner radii
 * are given on a 1080-pixel-wide scale and converted to the current screen width, so the same
 * value looks alike on every screen width. The four create methods differ only in which corners
 * are rounded. The load helpers all call createEditTextShape with a fixed color and set the result
 * as the view background. A null Context falls back to the App instance.
 */
package com.ixleria.donutlive.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;

import com.ixleria.donutlive.App;

/**
 * Has only static helpers; each call builds a new drawable, so no state is shared between views.
 */
public class ShapeUtil {
    public ShapeUtil() {
    }

    /**
     * 创建四角带圆弧形状的GradientDrawable，使用指定的填充色和边框
     *
     * @param context
     * @param strokeWidth    边框宽度
     * @param strokeColor    边框颜色
     * @param fillColor      填充颜色
     * @param totalWidth1080 以 1080 宽屏幕为基准的圆角半径
     * @return
     */
    public static GradientDrawable createEditTextShape(Context context, int strokeWidth, int strokeColor, int fillColor, int totalWidth1080) {
        // Callers may pass null; the App instance is enough here, because only the window service
        // is needed.
        if (context == null) {
            context = App.getInstance();
        }
        // A fresh drawable per call means changing one view's background never changes another's.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // The radius is scaled from the default display's pixel width, not from the view's own
        // width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕宽
        int width = wm.getDefaultDisplay().getWidth();
        //获得屏幕高
        int height = wm.getDefaultDisplay().getHeight();
        // The 1.0f factor makes the whole expression float, so fractions are kept: width 720 and
        // totalWidth1080 30 give 720 * 30 / 1080 = 20.0, and 25 gives 16.67 where integer math
        // would give 16.
        float radius = 1.0f * width * totalWidth1080 / 1080;
        // GradientDrawable reads eight values as x/y radius pairs, clockwise from top-left:
        // top-left, top-right, bottom-right, bottom-left. All equal here, so every corner is
        // rounded.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius
                , radius});
        // Stroke width is in pixels and is not scaled like the radius.
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    /**
     * 创建只有左下角带圆弧的GradientDrawable
     *
     * @param context
     * @param strokeWidth
     * @param strokeColor
     * @param fillColor
     * @param totalWidth1080 以 1080 宽屏幕为基准的圆角半径
     * @return
     */
    public static GradientDrawable createEditTextLeftBottomCornerShape(Context context, int strokeWidth, int strokeColor,
                                                                       int fillColor, int totalWidth1080) {
        // The null fallback and the width-based scaling match createEditTextShape.
        if (context == null) {
            context = App.getInstance();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕宽
        int screenWidth = wm.getDefaultDisplay().getWidth();

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // Same scaling: a 1080-wide screen uses totalWidth1080 unchanged as the radius in pixels.
        float radius = 1.0f * screenWidth * totalWidth1080 / 1080;
        // Only the last pair, bottom-left, is non-zero, so the other three corners stay square.
        shape.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, radius, radius});
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    /**
     * Rounds both bottom corners and keeps the top corners square; otherwise it works like
     * createEditTextShape.
     */
    public static GradientDrawable createEditTextBottomCornerShape(Context context, int strokeWidth, int strokeColor,
                                                                   int fillColor, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕宽
        int screenWidth = wm.getDefaultDisplay().getWidth();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        float radius = 1.0f * screenWidth * totalWidth1080 / 1080;
        // Pairs three and four are bottom-right and bottom-left.
        shape.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    /**
     * Rounds both top corners and keeps the bottom corners square; otherwise it works like
     * createEditTextShape.
     */
    public static GradientDrawable createEditTextTopCornerShape(Context context, int strokeWidth, int strokeColor,
                                                                int fillColor, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获得屏幕宽
        int screenWidth = wm.getDefaultDisplay().getWidth();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        float radius = 1.0f * screenWidth * totalWidth1080 / 1080;
        // Pairs one and two are top-left and top-right; the bottom pairs are zero.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        shape.setStroke(strokeWidth, strokeColor);
        return shape;
    }

    /**
     * 加载白色背景
     *
     * @param context
     * @param view
     */
    public static void loadDialogShape(Context context, View view, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        // Opaque white fill with stroke width 0. setBackgroundDrawable replaces any background the
        // view already had.
        view.setBackgroundDrawable(createEditTextShape(context, 0, 0xFFFFFFFF, 0xFFFFFFFF, totalWidth1080));
    }

    /**
     * 加载半透明白色背景
     *
     * @param context
     * @param view
     */
    public static void loadDialogShapeTransparent(Context context, View view, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        // parseColor reads #AARRGGBB, so the alpha is 0xCC, which is 204 of 255, or about 80%
        // opaque, over white.
        view.setBackgroundDrawable(createEditTextShape(context, 0, 0xFFFFFFFF, Color.parseColor("#ccffffff"), totalWidth1080));
    }

    /**
     * 加载指定颜色的背景
     *
     * @param context
     * @param view
     */
    public static void loadDialogShape(Context context, View view, int totalWidth1080, int color) {
        if (context == null) {
            context = App.getInstance();
        }
        // One color serves as both fill and stroke, so any border blends into the fill.
        view.setBackgroundDrawable(createEditTextShape(context, 0, color, color, totalWidth1080));
    }

    /**
     * 加载聊天框的背景
     */
    public static void loadMessageTextViewShape(Context context, View view, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        // Gray #cecece for both fill and stroke.
        view.setBackgroundDrawable(createEditTextShape(context, 0, Color.parseColor("#cecece"), Color.parseColor("#cecece"),
                totalWidth1080));
    }

    /**
     * 设置消息背景 out RelativeLayout 的边框
     *
     * @param context
     * @param view
     */
    public static void loadMessageOutRLShape(Context context, View view, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        // Builds the same gray shape as loadMessageTextViewShape.
        view.setBackgroundDrawable(createEditTextShape(context, 0, Color.parseColor("#cecece"), Color.parseColor("#cecece"),
                totalWidth1080));
    }

    /**
     * 设置消息背景 In RelativeLayout 的边框
     *
     * @param context
     * @param view
     */
    public static void loadMessageInRLShape(Context context, View view, int totalWidth1080) {
        if (context == null) {
            context = App.getInstance();
        }
        // Builds the same opaque white shape as the three-argument loadDialogShape.
        view.setBackgroundDrawable(createEditTextShape(context, 0, 0xFFFFFFFF, 0xFFFFFFFF,
                totalWidth1080));
    }
}
