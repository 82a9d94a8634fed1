/*
 * One flag gates both touch paths. While isSlide is false, the pager neither intercepts nor
 * handles touches, yet setCurrentItem from code still changes pages, because it is not overridden.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setSlide(false)) while a change is being saved.
 */
public class ViewPagerSlide extends ViewPager {
    /**
     * Starts true, so the pager swipes until setSlide(false) is called.
     */
    private boolean isSlide = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }
}
