/*
 * Makes a ScrollView take over a gesture only when it moves mostly vertically.
 * onInterceptTouchEvent records the screen position of ACTION_DOWN. On each ACTION_MOVE, it leaves
 * events to the children while the finger stays within touchSlop on both axes, intercepts once
 * vertical travel exceeds horizontal travel, and otherwise defers to ScrollView's own decision.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollViewInterceptVertical extends ScrollView {
    private static final String TAG = "OuterScrollView";
    private int touchSlop;
    /**
     * -1 until the first down event; the coordinates are screen-relative.
     */
    float downX = -1;
    float downY = -1;

    public ScrollViewInterceptVertical(Context context) {
        this(context, null);
    }

    public ScrollViewInterceptVertical(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public ScrollViewInterceptVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ViewConfiguration config = ViewConfiguration.get(context);
        // Scaled touch slop in pixels; it depends on the device density.
        touchSlop = config.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) { //重写onInterceptTouchEvent, 当事件为down时，调用基类的方法(否则子view将无法获得任何事件)
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are not affected by this view's own scrolling.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                //x位移和y位移都没超过,不拦截
                if (Math.abs(moveX - downX) < touchSlop && Math.abs(moveY - downY) < touchSlop) {
                    // Small jitter on both axes keeps the events with the child.
                    return false;
                }

                //y位移大于x，拦截
                if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
                    // Example with a slop of 8: down at (100,100) and move to (104,120) gives dx 4
                    // and dy 20; the move is past the slop and 4 < 20, so the view intercepts.
                    // Equal travel does not intercept here.
                    return true;
                }
        }
        // Down events, horizontal-dominant moves and other actions fall through to ScrollView, so
        // it still receives ACTION_DOWN and tracks the gesture itself.
        return super.onInterceptTouchEvent(ev);
    }
}
