// Stand-in for florent37's ViewAnimator: a builder of property animations (android.animation) on views, steps played one after another.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimatorSet> steps = new ArrayList<>();
    private View view;
    private AnimationListener.Stop stop;

    public static ViewAnimator animate(View view) {
        return new ViewAnimator().thenAnimate(view);
    }

    /**
     * Takes one view, unlike ViewAnimator, whose animate and thenAnimate take several views as
     * varargs.
     */
    public ViewAnimator thenAnimate(View view) {
        this.view = view;
        AnimatorSet step = new AnimatorSet();
        step.setDuration(3000);
        steps.add(step);
        return this;
    }

    private ViewAnimator property(String name, float... values) {
        current().playTogether(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    private AnimatorSet current() {
        return steps.get(steps.size() - 1);
    }

    public ViewAnimator alpha(float... values) {
        return property("alpha", values);
    }

    public ViewAnimator fadeIn() {
        return alpha(0, 1);
    }

    public ViewAnimator translationY(float... values) {
        return property("translationY", values);
    }

    public ViewAnimator scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public ViewAnimator duration(long duration) {
        current().setDuration(duration);
        return this;
    }

    public ViewAnimator startDelay(long delay) {
        current().setStartDelay(delay);
        return this;
    }

    public ViewAnimator interpolator(Interpolator interpolator) {
        current().setInterpolator(interpolator);
        return this;
    }

    public ViewAnimator accelerate() {
        return interpolator(new AccelerateInterpolator());
    }

    public ViewAnimator onStop(AnimationListener.Stop stop) {
        this.stop = stop;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(new ArrayList<Animator>(steps));
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stop != null) stop.onStop();
            }
        });
        all.start();
        return this;
    }
}
