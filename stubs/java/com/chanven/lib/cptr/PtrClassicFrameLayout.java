// Stand-in for cptr's PtrClassicFrameLayout: a PtrFrameLayout with a plain text header that also shows the last refresh time.
package com.chanven.lib.cptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.chanven.lib.cptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final ClassicHeader classicHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        classicHeader = new ClassicHeader(context);
        setHeaderView(classicHeader);
        addPtrUIHandler(classicHeader);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        classicHeader.key = object.getClass().getName();
    }

    /**
     * The header here is a single centred TextView, unlike the library's classic header, which
     * also shows an arrow and a progress indicator.
     */
    private static class ClassicHeader extends TextView implements PtrUIHandler {
        private String key;

        ClassicHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, 40, 0, 40);
            setText("下拉刷新");
        }

        private SharedPreferences prefs() {
            return getContext().getSharedPreferences("cptr_last_update", Context.MODE_PRIVATE);
        }

        private void show(String text) {
            long last = key == null ? 0 : prefs().getLong(key, 0);
            setText(last == 0 ? text : text + "\n上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(last)));
        }

        @Override
        public void onUIReset(PtrFrameLayout frame) {
            show("下拉刷新");
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {
            show("下拉刷新");
        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            show("正在刷新...");
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame) {
            if (key != null) prefs().edit().putLong(key, System.currentTimeMillis()).apply();
            show("刷新完成");
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
            int offset = frame.getOffsetToRefresh();
            if (isUnderTouch && status == PTR_STATUS_PREPARE && (indicator.getCurrentPosY() >= offset) != (indicator.getLastPosY() >= offset)) {
                show(indicator.getCurrentPosY() >= offset && !frame.isPullToRefresh() ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
