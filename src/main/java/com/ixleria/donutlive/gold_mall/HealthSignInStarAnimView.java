/*
 * Animates falling dots over the whole view. startAnim picks a random horizontal spot, speed and
 * colour for each dot and runs a two-second ValueAnimator from 0 to 1. Each tick stores progress
 * and calls invalidate, and onDraw places every dot by that shared progress. Widths and heights
 * are read at draw time, so a resize moves the dots.
 */
package com.ixleria.donutlive.gold_mall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Confetti shown after a purchase: startAnim(count, size) lets count coloured dots of size dp fall
 * from the top through the view in two seconds.
 */
public class HealthSignInStarAnimView extends View {
    private static final int[] COLORS = {Color.parseColor("#FFB400"), Color.parseColor("#FF6F61"), Color.parseColor("#4C49D5"), Color.parseColor("#35C77B")};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float[] xs, speeds;
    private int[] colors;
    private float radius;
    private float progress;
    private ValueAnimator animator;

    public HealthSignInStarAnimView(Context context) {
        this(context, null);
    }

    public HealthSignInStarAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim(int count, int size) {
        // Half the diameter in pixels: a size of 10 at density 3 gives a radius of 15 px.
        radius = size * getResources().getDisplayMetrics().density / 2;
        xs = new float[count];
        speeds = new float[count];
        colors = new int[count];
        for (int i = 0; i < count; i++) {
            // A fraction of the width from 0 to 1, turned into pixels in onDraw.
            xs[i] = random.nextFloat();
            // Speeds range from 0.6 to 1.6. A dot at 0.6 ends 60% of the way down, while one at
            // 1.6 leaves the bottom before the end.
            speeds[i] = 0.6f + random.nextFloat();
            colors[i] = COLORS[random.nextInt(COLORS.length)];
        }
        // Restarting stops the old run, and the new arrays replace the old dots.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first startAnim or once progress reaches 1, so all dots
        // vanish together at the end. A count of 0 draws nothing.
        if (xs == null || progress >= 1) {
            return;
        }
        for (int i = 0; i < xs.length; i++) {
            paint.setColor(colors[i]);
            // Subtracting the radius starts each dot just above the top edge when progress is 0.
            canvas.drawCircle(xs[i] * getWidth(), progress * speeds[i] * getHeight() - radius, radius, paint);
        }
    }
}
