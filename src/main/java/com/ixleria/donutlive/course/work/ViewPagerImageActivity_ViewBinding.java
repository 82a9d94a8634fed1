/*
 * Binds the gallery activity's pager, page counter and root layout by id under a root view,
 * failing at bind time if any is missing or has the wrong type; unbind nulls those three fields
 * and may run only once.
 */
package com.ixleria.donutlive.course.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.HackyViewPager;

public class ViewPagerImageActivity_ViewBinding implements Unbinder {
    private ViewPagerImageActivity target;

    @UiThread
    public ViewPagerImageActivity_ViewBinding(ViewPagerImageActivity target) {
        // Searches the window's decor view, so the ids must be in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ViewPagerImageActivity_ViewBinding(ViewPagerImageActivity target, View source) {
        this.target = target;

        target.hackVp = Utils.findRequiredViewAsType(source, R.id.hackVp, "field 'hackVp'", HackyViewPager.class);
        target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'tvFlag'", TextView.class);
        target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewPagerImageActivity target = this.target;
        // A second call finds target null and throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hackVp = null;
        target.tvFlag = null;
        target.llRootView = null;

    }
}
