// Stand-in for the overscroll-decor library's ViewPager adapter (support-library ViewPager).
package me.everything.android.ui.overscroll.adapters;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    private final ViewPager view;

    public ViewPagerOverScrollDecorAdapter(ViewPager view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return !view.canScrollHorizontally(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !view.canScrollHorizontally(1);
    }
}
