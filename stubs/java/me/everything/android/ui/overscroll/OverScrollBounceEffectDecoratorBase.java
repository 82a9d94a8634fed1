// Stand-in for the overscroll-decor library's bounce decorator: a drag past either end moves the view with resistance; on release it springs back.
package me.everything.android.ui.overscroll;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class OverScrollBounceEffectDecoratorBase implements View.OnTouchListener {
    private final IOverScrollDecoratorAdapter adapter;
    private final boolean horizontal;
    private final float ratioForward, ratioBackward;
    private float last;
    private boolean over;

    OverScrollBounceEffectDecoratorBase(IOverScrollDecoratorAdapter adapter, boolean horizontal, float ratioForward, float ratioBackward) {
        this.adapter = adapter;
        this.horizontal = horizontal;
        this.ratioForward = ratioForward;
        this.ratioBackward = ratioBackward;
        adapter.getView().setOnTouchListener(this);
        adapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        float p = horizontal ? e.getRawX() : e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last = p;
                // The library returns false on ACTION_DOWN; this stub claims the gesture when the
                // view sits at both ends, as with StaticOverScrollDecorAdapter.
                return adapter.isInAbsoluteStart() && adapter.isInAbsoluteEnd();
            case MotionEvent.ACTION_MOVE:
                float d = p - last;
                last = p;
                float t = horizontal ? v.getTranslationX() : v.getTranslationY();
                if (!over) {
                    if (!(d > 0 && adapter.isInAbsoluteStart() || d < 0 && adapter.isInAbsoluteEnd())) return false;
                    over = true;
                }
                float to = t + d / (t == 0 || (d > 0) == (t > 0) ? ratioForward : ratioBackward);
                if (t != 0 && (to > 0) != (t > 0)) {
                    to = 0;
                    over = false;
                }
                if (horizontal) v.setTranslationX(to);
                else v.setTranslationY(to);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!over) return false;
                over = false;
                // The return always takes 300 ms here; the library scales the bounce-back time
                // with the offset.
                ObjectAnimator back = ObjectAnimator.ofFloat(v, horizontal ? "translationX" : "translationY", 0f).setDuration(300);
                back.setInterpolator(new DecelerateInterpolator());
                back.start();
                return true;
        }
        return false;
    }
}
