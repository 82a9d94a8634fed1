/*
 * Clips everything its children draw to a rectangle with 10-pixel rounded corners. dispatchDraw
 * rebuilds the outline from the current width and height on each call, clips the canvas to it, and
 * only then lets RelativeLayout draw the children. The layout's own background is drawn earlier by
 * View.draw, so this clip does not touch it.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 矩形圆角布局
 */
public class RelativeLayoutCorner extends RelativeLayout {

    public RelativeLayoutCorner(Context context) {
        super(context);
    }

    public RelativeLayoutCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        Path path = new Path();
        // Raw pixels; each corner arc is a quarter of a 20x20 square.
        int radius = 10;

        /** 绘制四个角 */
        path.moveTo(0, radius);// 移动到 左上角向下，y轴向下
        RectF rec = new RectF(0, 0, 2 * radius, 2 * radius);
        // Angles start at the positive x axis and grow clockwise because y points down, so -180 to
        // -90 traces the top-left corner. The path then runs clockwise through the top-right
        // (-90..0), bottom-right (0..90) and bottom-left (90..180) corners.
        path.arcTo(rec, -180, 90);// 角度，起自定义东西方向；y轴正方向为90

        path.lineTo(width - radius, 0);
        rec = new RectF(width - 2 * radius, 0, width, 2 * radius);
        path.arcTo(rec, -90, 90);

        path.lineTo(width, height - radius);//竖线
        rec = new RectF(width - 2 * radius, height - 2 * radius, width, height);
        path.arcTo(rec, 0, 90);

        path.lineTo(radius, height);//横线
        rec = new RectF(0, height - 2 * radius, 2 * radius, height);
        path.arcTo(rec, 90, 90);

        path.close();  //和最开始的起点的连线
        // The clip must be set before super.dispatchDraw so that it applies to the children's
        // drawing.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
}
