/*
 * Animates a view's height from startHeight to endHeight and, when rotateView is given, turns that
 * view in step with it. The constructor only builds and wires the animator; nothing moves until
 * start is called with a duration in milliseconds.
 */
package com.ixleria.donutlive.course.detail.allcourse;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnim {
    private ValueAnimator animator = null;

    public HeightAnim(int startHeight, int endHeight,final View flodView, final View rotateView) {
        animator  = ValueAnimator.ofFloat(startHeight, endHeight);
        final int tempVal = endHeight - startHeight;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = flodView.getLayoutParams();
                // Each frame writes the animated value into the layout params and reassigns them,
                // because setLayoutParams is what triggers the new layout.
                params.height = (int) val;
                flodView.setLayoutParams(params);

                if(rotateView != null){
                    int degree = 0;
                    if(tempVal > 0){
                        // The angle is 180 × |val / (end − start)|; for example, going from 0 to
                        // 200, a value of 100 gives 90° and the end value gives 180°.
                        degree = (int)(180 * Math.abs(val / tempVal));
                    }else{
                        degree = (int)(180 * Math.abs(val / tempVal));
                    }
                    rotateView.setRotation(degree);
                }
            }
        });
    }
    public void start(long time){
        animator.setDuration(time);
        animator.start();
    }


}
