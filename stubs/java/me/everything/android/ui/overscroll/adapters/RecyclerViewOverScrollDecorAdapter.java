// Stand-in for the overscroll-decor library's RecyclerView adapter (support-library RecyclerView, either orientation).
package me.everything.android.ui.overscroll.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    private final RecyclerView view;

    public RecyclerViewOverScrollDecorAdapter(RecyclerView view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    private boolean canScroll(int direction) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        // A null layout manager counts as vertical here; the library rejects managers other than
        // linear or staggered-grid ones.
        return lm != null && lm.canScrollHorizontally() ? view.canScrollHorizontally(direction) : view.canScrollVertically(direction);
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !canScroll(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !canScroll(1);
    }
}
