/*
 * ProgressBar draws the horizontal bar first, then getProgress() is written as plain digits over
 * its right end, right-aligned to the view's edge.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its progress number at its right end.
 */
public class NumberProgressBar extends ProgressBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Sized at 12 scaled pixels, so the number follows the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A baseline at (height + text size) / 2 roughly centres the digits vertically. In a 40 px
        // view with 24 px text, the baseline is at 32.
        canvas.drawText(String.valueOf(getProgress()), getWidth(), (getHeight() + textPaint.getTextSize()) / 2, textPaint);
    }
}
