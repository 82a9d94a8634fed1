/*
 * Wires CommonDialog's views and clicks. The constructor finds each required view under the source
 * view, stores it in the dialog's fields and routes taps on both buttons to onViewClicked; unbind
 * undoes all of this. The binding must be created after the dialog's content view is set, because
 * every lookup is required and fails when its id is absent.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class CommonDialog_ViewBinding implements Unbinder {
    private CommonDialog target;

    private View tvOneClickView;
    private View tvTwoClickView;

    @UiThread
    public CommonDialog_ViewBinding(CommonDialog target) {
        // Searches from the window's decor view, which contains the layout set in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonDialog_ViewBinding(final CommonDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_one, "field 'tvOne' and method 'onViewClicked'");
        target.tvOne = Utils.castView(view, R.id.tv_one, "field 'tvOne'", AppCompatTextView.class);
        // Kept so unbind can remove this listener later.
        tvOneClickView = view;
        // The debouncing listener ignores further clicks until the first one has been handled, so
        // a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_two, "field 'tvTwo' and method 'onViewClicked'");
        target.tvTwo = Utils.castView(view, R.id.tv_two, "field 'tvTwo'", AppCompatTextView.class);
        tvTwoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvContent'", AppCompatTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvTitle'", AppCompatTextView.class);
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root2, "field 'llRoot'", LinearLayout.class);
        // The divider is bound as a plain View, so no type cast is checked for it.
        target.vLineMiddle = Utils.findRequiredView(source, R.id.v_line_middle, "field 'vLineMiddle'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDialog target = this.target;
        // A second unbind throws instead of silently succeeding, because target is cleared on the
        // first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvOne = null;
        target.tvTwo = null;
        target.tvContent = null;
        target.tvTitle = null;
        target.llRoot = null;
        target.vLineMiddle = null;

        // Removing the listeners stops later taps from reaching a dialog whose view fields are now
        // null.
        tvOneClickView.setOnClickListener(null);
        tvOneClickView = null;
        tvTwoClickView.setOnClickListener(null);
        tvTwoClickView = null;
    }
}
