/*
 * A ScrollView that takes over a touch gesture only after the finger has moved past a threshold
 * and mostly vertically, so short or mainly horizontal moves stay with its children. ACTION_DOWN
 * records the start point in downX and downY, and each ACTION_MOVE measures against that point to
 * decide whether to intercept.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ixleria.donutlive.R;

public class InterceptUpAndrDownScrollView extends ScrollView {
    float               downX    = -1;
    float               downY    = -1;
    private static final String TAG      = "OuterScrollView";
    /**
     * The threshold is read from a dimension resource when the view is constructed, and the same
     * value applies on both axes.
     */
    private float       DISTANCE = getResources().getDimension(R.dimen._50px);

    public InterceptUpAndrDownScrollView(Context context) {
        super(context);
    }

    public InterceptUpAndrDownScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptUpAndrDownScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                // 移动距离过小时不拦截
                if (Math.abs(moveX - downX) < DISTANCE && Math.abs(moveY - downY) < DISTANCE) {
                    return false;
                }
                // 纵向移动为主时拦截,由本视图处理上下滑动
                if (Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
                    return true;
                }
                return false;
            default:
                break;
        }
        // ACTION_DOWN still reaches the ScrollView here after its point is stored, so the
        // ScrollView can track the gesture itself.
        return super.onInterceptTouchEvent(ev);
    }
}
