/*
 * Draws a four-axis radar chart. setData swaps in new scores and requests a redraw. onDraw sizes
 * the chart from the view, strokes four grid squares at 25, 50, 75 and 100, fills the score
 * polygon translucent, then writes the axis labels. polygon turns each score into a point along
 * its axis, and the labels use the same angles.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 能力雷达图: the four ability scores (0-100) in the order 写, 说, 读, 听, drawn clockwise from the
 * top over a web of four rings.
 */
public class RadarView extends View {
    private static final String[] TITLES = {"写", "说", "读", "听"};
    /**
     * Starts as zeros, so drawing before setData fills a polygon shrunk to the centre point.
     */
    private double[] data = new double[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(double[] data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The radius is 75% of the smaller half, which leaves room for labels placed at 1.2 r; a
        // 400x300 view gives centre (200,150), r 112.5, and labels 135 px from the centre.
        float r = Math.min(cx, cy) * 0.75f;
        paint.setTextSize(r / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2);
        for (int ring = 1; ring <= 4; ring++) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#e0e0e0"));
            canvas.drawPath(polygon(cx, cy, r, new double[]{ring * 25, ring * 25, ring * 25, ring * 25}), paint);
        }
        Path value = polygon(cx, cy, r, data);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#80ffb400"));
        canvas.drawPath(value, paint);
        paint.setColor(Color.parseColor("#333333"));
        for (int i = 0; i < TITLES.length; i++) {
            // The angle is -90 + 90 i: i = 0 points up (写), 1 right (说), 2 down (读), 3 left (听);
            // screen y grows downward, so the order runs clockwise.
            double a = Math.toRadians(-90 + 90 * i);
            // Adding r / 15 to y lowers the baseline so each label sits roughly centred on its
            // point.
            canvas.drawText(TITLES[i], cx + (float) Math.cos(a) * r * 1.2f, cy + (float) Math.sin(a) * r * 1.2f + r / 15, paint);
        }
    }

    private Path polygon(float cx, float cy, float r, double[] values) {
        Path path = new Path();
        for (int i = 0; i < TITLES.length; i++) {
            double a = Math.toRadians(-90 + 90 * i);
            // Scores are clamped to 0..100 and missing entries count as 0: 60 gives 0.6 r, 150
            // gives r, -5 gives the centre.
            float len = (float) (r * Math.max(0, Math.min(100, i < values.length ? values[i] : 0)) / 100);
            float x = cx + (float) Math.cos(a) * len, y = cy + (float) Math.sin(a) * len;
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        path.close();
        return path;
    }
}
