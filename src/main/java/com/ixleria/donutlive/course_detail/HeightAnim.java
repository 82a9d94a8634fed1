/*
 * Animates a view's layout height from one pixel value to another and can rotate a second view in
 * step with it; start runs the animation once with the given duration.
 */
package com.ixleria.donutlive.course_detail;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;

public class HeightAnim {

    private ValueAnimator animator;

    public HeightAnim(int startVal, final int endVal, final View flodView,final View rotateView) {
        animator = ValueAnimator.ofFloat(startVal, endVal);
        final int tempVal = endVal - startVal;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = flodView.getLayoutParams();
                // Each frame writes the height back through setLayoutParams, which requests a new
                // layout pass.
                layoutParams.height = (int) animatedValue;
                flodView.setLayoutParams(layoutParams);
                if (rotateView!=null){
                    int ro;
                    if (tempVal > 0) {
                        // The angle is the current height over the total change, times 180.
                        // Expanding from 0 to 200 gives 90 degrees at height 100 and 180 at the
                        // end. Collapsing from 200 to 0 gives 180 at the start and 90 at height
                        // 100.
                        ro = (int) (Math.abs(animatedValue / tempVal) * 180);
                    } else{
                        ro = (int) (Math.abs(animatedValue / tempVal) * 180);
                    }
                    rotateView.setRotation(ro);
                }
            }
        });
    }

    public void start(long duration) {
        animator.setDuration(duration);
        animator.start();
    }
}
