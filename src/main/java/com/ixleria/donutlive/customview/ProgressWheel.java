/*
 * Only the arc is drawn, with no background ring. It grows clockwise by the degrees last passed to
 * setProgress, and each setProgress triggers a redraw.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring drawn around the record button: setProgress takes degrees (0 to 360) of the arc to draw.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Sweep angle in degrees, handed to drawArc unchanged.
     */
    private int progress;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FFB400"));
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw, so the ring changes on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the whole stroke inside the view. A 4 dp stroke at
        // density 2 is 8 px, so the oval spans from 4 to width - 4.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // A start angle of -90 puts the start of the arc at the top.
        canvas.drawArc(rect, -90, progress, false, paint);
    }
}
