/*
 * Plain holder for one click effect's paint, radius, width, alpha and X/Y position.
 */
package com.ixleria.donutlive.gold_mall;

import android.graphics.Paint;

/**
 * 点击事件动画类
 */

public class ClickEffectBean {
    Paint paint;
    float radius;
    float width;
    int alpha;
    int X, Y;
}
