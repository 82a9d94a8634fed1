/*
 * Both touch paths record the X of each ACTION_DOWN and hand the event to ViewPager inside a try
 * that turns IllegalArgumentException into false. Only onTouchEvent checks for the left swipe, and
 * it does so before ViewPager sees the lift.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pictures: swallows the touch errors that zooming children cause, and
 * reports a swipe to the left past the last page (used to close the picture screen).
 */
public class HackyViewPager extends ViewPager {
    private IsMoveLeftListener isMoveLeftListener;
    /**
     * X of the latest ACTION_DOWN. Both touch methods write it, since the down can arrive through
     * either path.
     */
    private float downX;

    public interface IsMoveLeftListener {
        void isMoveLeft();
    }

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsMoveLeftListener(IsMoveLeftListener isMoveLeftListener) {
        this.isMoveLeftListener = isMoveLeftListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && isMoveLeftListener != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downX - ev.getX() > getWidth() / 4f) {
            // Fires only on the last page (current item equals count - 1), when the finger moved
            // left more than a quarter of the width. On a 1080 px pager, a down at 900 and an up
            // at 600 gives 300 > 270.
            isMoveLeftListener.isMoveLeft();
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
