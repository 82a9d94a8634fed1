// Stand-in for the overscroll-decor library's adapter for a view that does not scroll: always at both ends.
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

public class StaticOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    private final View view;

    public StaticOverScrollDecorAdapter(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isInAbsoluteStart() {
        return true;
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return true;
    }
}
