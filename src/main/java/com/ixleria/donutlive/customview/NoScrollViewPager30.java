package com.ixleria.donutlive.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the home tabs. With setNoScroll(true) it ignores swipes, so pages change only
 * through setCurrentItem (the tab bar), and without a slide animation.
 */
public class NoScrollViewPager30 extends ViewPager {
    private boolean noScroll = false;

    public NoScrollViewPager30(Context context) {
        super(context);
    }

    public NoScrollViewPager30(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, !noScroll);
    }
}
