package com.ixleria.donutlive.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its ShowAndHideObserver when the content view tagged "anchor" scrolls
 * past the top edge (onShowTime) and when it comes back (onHideTime). Without an anchor the edge
 * is the top of the content. Each call is made only on a change.
 */
public class MyScrollview extends ScrollView {

    public interface ShowAndHideObserver {
        void onShowTime();

        void onHideTime();
    }

    private ShowAndHideObserver observer;
    private boolean showing;

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowAndHideObserver(ShowAndHideObserver observer) {
        this.observer = observer;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (observer == null) return;
        View anchor = findViewWithTag("anchor");
        boolean show = t > (anchor == null ? 0 : anchor.getTop());
        if (show == showing) return;
        showing = show;
        if (show) {
            observer.onShowTime();
        } else {
            observer.onHideTime();
        }
    }
}
