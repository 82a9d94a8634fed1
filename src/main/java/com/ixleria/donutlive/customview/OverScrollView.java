/*
 * A ScrollView that takes over a touch gesture only when the gesture is mainly vertical, leaving
 * mainly horizontal ones to its children. onInterceptTouchEvent stores the raw down point in downX
 * and downY, and each move compares its offset from that point with DISTANCE, a dimension read
 * from resources when the view is built.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ixleria.donutlive.R;

public class OverScrollView extends ScrollView {

    private static final String TAG = "OuterScrollView";
    /**
     * Read from resources during construction, as pixels after dimension conversion.
     */
    private float DISTANCE = getResources().getDimension(R.dimen._50px);
    /**
     * Holds -1 until the first ACTION_DOWN and is replaced on every later down.
     */
    float downX = -1;
    float downY = -1;

    public OverScrollView(Context context) {
        super(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen coordinates keep down and move points comparable while the view scrolls. For
     * example, with DISTANCE 50, a move of dx 10 and dy 60 is intercepted, while dx 60 and dy 20
     * stays with the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = ev.getRawX();
                downY = ev.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                // Inside the DISTANCE square on both axes the gesture is still undecided, and it
                // stays with the child.
                if (Math.abs(moveX - downX) < DISTANCE && Math.abs(moveY - downY) < DISTANCE) {
                    return false;
                } else {
                    // A move with equal horizontal and vertical offsets matches neither branch and
                    // falls through to the ScrollView's own decision.
                    if(Math.abs(moveX - downX) < Math.abs(moveY - downY)) {
                        return true;
                    } else if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
                        return false;
                    }
                }
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }


}
