/*
 * Takes a gesture away from its children once it moves sideways past the touch slop and more
 * sideways than vertically. From then on, onTouchEvent sees the lift and picks the listener call
 * by the sign of the distance from the down point. Both methods record the down point, because a
 * down on empty space reaches onTouchEvent directly without passing interception first.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Layout that reports a horizontal swipe over a third of its width: to the right as
 * onSildingBack (when the left slide is enabled), to the left as onSildingForward (when the right
 * slide is enabled).
 */
public class SildingFinishLayout extends RelativeLayout {

    public interface OnSildingFinishListener {
        void onSildingForward();

        void onSildingBack();
    }

    /**
     * System touch slop in pixels, scaled for the screen; shorter moves are not taken as swipes.
     */
    private final int touchSlop;
    private boolean enableLeftSildeEvent = true;
    private boolean enableRightSildeEvent = true;
    private OnSildingFinishListener listener;
    private float downX, downY;

    public SildingFinishLayout(Context context) {
        this(context, null);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableLeftSildeEvent(boolean enable) {
        enableLeftSildeEvent = enable;
    }

    public void setEnableRightSildeEvent(boolean enable) {
        enableRightSildeEvent = enable;
    }

    public void setOnSildingFinishListener(OnSildingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Intercepts only when dx beats both the slop and the vertical move. With a slop
                // of 16, dx 40 and dy 10 takes the gesture, while dx 40 and dy 60 leaves it to the
                // child.
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Returning true on down makes the later MOVE and UP events of this gesture come
                // here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // The threshold is a third of the width. On a 1080 px layout, a lift 400 px from
                // the down point counts and 300 px does not. A disabled direction is consumed with
                // no call.
                if (listener != null && Math.abs(dx) > getWidth() / 3f) {
                    if (dx > 0 && enableLeftSildeEvent) {
                        listener.onSildingBack();
                    } else if (dx < 0 && enableRightSildeEvent) {
                        listener.onSildingForward();
                    }
                }
                return true;
        }
        // Every other action is consumed as well, so touches that fall through to this layout stop
        // here.
        return true;
    }
}
