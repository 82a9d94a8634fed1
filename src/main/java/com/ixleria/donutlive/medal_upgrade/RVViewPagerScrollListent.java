package com.ixleria.donutlive.medal_upgrade;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Shrinks the items of a horizontal RecyclerViewPager as they move away from its centre: an item
 * one list width away is smaller by scale (0.1 = 90 %).
 */
public class RVViewPagerScrollListent extends RecyclerView.OnScrollListener {
    private RecyclerViewPager recyclerView;
    private float scale;

    public RVViewPagerScrollListent(RecyclerViewPager recyclerView, float scale) {
        this.recyclerView = recyclerView;
        this.scale = scale;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        int width = recyclerView.getWidth();
        if (width == 0) {
            return;
        }
        float center = width / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - center) / width;
            float s = 1 - scale * Math.min(distance, 1f);
            child.setScaleX(s);
            child.setScaleY(s);
        }
    }
}
