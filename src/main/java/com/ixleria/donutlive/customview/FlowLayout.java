/*
 * Lays out word tags made by setFlowLayout as TextViews, one after another, and moves to a new
 * line when the next tag would pass the right edge, or before every tag after the first when
 * oneItemOnline is set. onMeasure and onLayout run the same wrapping rule over the measured child
 * widths, so the height that measuring reports matches where the tags are placed. A tap highlights
 * one tag and passes its index to the listener.
 */
package com.ixleria.donutlive.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Word tags laid out left to right, wrapping to a new line when full (or one per line); the
 * clicked tag is highlighted and reported by its index.
 */
public class FlowLayout extends ViewGroup {
    private boolean oneItemOnline = false;
    /**
     * Gap between tags and between lines: 8 dp in pixels, so 16 px at density 2; tag padding also
     * comes from it.
     */
    private final int space = (int) (8 * getResources().getDisplayMetrics().density);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOneItemOnline(boolean oneItemOnline) {
        this.oneItemOnline = oneItemOnline;
        requestLayout();
    }

    public void setFlowLayout(List<String> items, final OnItemClickListener listener) {
        // Old tags are dropped first, so each call replaces the whole set, and indexes start again
        // at 0.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // A final copy of i, so each click handler keeps its own tag's index.
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(items.get(i));
            textView.setTextSize(14);
            textView.setPadding(space, space / 2, space, space / 2);
            textView.setOnClickListener(v -> {
                setOneItemClicked(position);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
            addView(textView);
        }
    }

    public void setOneItemClicked(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setFlowLayout adds only TextViews.
            TextView child = (TextView) getChildAt(i);
            child.setSelected(i == position);
            child.setTextColor(i == position ? Color.parseColor("#ff9000") : Color.parseColor("#666666"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The reported width is always the full size of the spec; under an UNSPECIFIED spec whose
        // size is 0, every tag after the first starts a new line.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first tag never wraps, so a tag wider than the row still sits on line one.
            // Example: width 300, space 16, tags 120 wide: x runs 0, then 136 and 256 fits, then
            // 272 and 392 > 300 wraps the third tag.
            if (i > 0 && (oneItemOnline || x + child.getMeasuredWidth() > width)) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            // x also takes the gap after each tag, so the next fit check already allows for that
            // gap.
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Total height is the y offset of the last line plus that line's tallest tag, limited by
        // the height spec.
        setMeasuredDimension(width, resolveSize(y + lineHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same test as onMeasure, using the laid-out width r − l, so each tag lands on the
            // line that measuring counted.
            if (i > 0 && (oneItemOnline || x + child.getMeasuredWidth() > r - l)) {
                x = 0;
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
