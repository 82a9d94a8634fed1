// Stand-in for the aphidmobile FlipViewController (the app's fork): shows one page of its adapter at a time; a horizontal drag, by touch
// or driven by setValue/toNextPage/filpEnded, turns to the next (leftwards) or previous page without the page-curl animation.
// The handler gets 106 when a drag starts, then 101 (next) or 100 (previous) if the page turned, then 105.
package com.aphidmobile.flip;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {
    private final int touchSlop;
    private Adapter adapter;
    private Handler handler;
    private int page;
    private boolean touchEnabled = true;
    private boolean dragging;
    private float startX, lastX;

    public FlipViewController(Context context) {
        this(context, null);
    }

    public FlipViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Empty in this stub; the library uses this format for the bitmaps of its flip animation.
     */
    public void setAnimationBitmapFormat(Bitmap.Config format) {
    }

    public void setFlipByTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    private void showPage(int index) {
        page = index;
        removeAllViews();
        if (adapter != null && index < adapter.getCount()) addView(adapter.getView(index, null, this));
    }

    private void send(int what) {
        if (handler != null) handler.sendEmptyMessage(what);
    }

    public void setValue(int x, int y) {
        dragging = true;
        startX = lastX = x;
        send(106);
    }

    public void toNextPage(int x) {
        lastX = x;
    }

    public void filpEnded() {
        if (!dragging) return;
        dragging = false;
        float dx = lastX - startX;
        if (dx < -touchSlop && adapter != null && page < adapter.getCount() - 1) {
            showPage(page + 1);
            send(101);
        } else if (dx > touchSlop && page > 0) {
            showPage(page - 1);
            send(100);
        }
        send(105);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) startX = e.getX();
        return touchEnabled && e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - startX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) setValue((int) startX, 0);
                toNextPage((int) e.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                filpEnded();
                return true;
        }
        return false;
    }
}
