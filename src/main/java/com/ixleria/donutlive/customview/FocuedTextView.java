package com.ixleria.donutlive.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line text that scrolls as a marquee while setFocusable2(true) holds, since it then
 * reports itself focused; otherwise it ends with "...".
 */
public class FocuedTextView extends TextView {
    private boolean focusable2 = false;

    public FocuedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setMarqueeRepeatLimit(-1);
    }

    public void setFocusable2(boolean focusable2) {
        this.focusable2 = focusable2;
        setEllipsize(focusable2 ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(focusable2);
    }

    @Override
    public boolean isFocused() {
        return focusable2;
    }
}
