/*
 * Assigns ViewPagerImageActivity's pager, counter text and root layout fields from a source view
 * tree by id, failing when a view is missing or has the wrong type. unbind nulls the three fields
 * once; a second call throws.
 */
package com.ixleria.donutlive.course_work;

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
    // Binding against the window's decor view searches the whole window content for the three ids.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the exception above.
    this.target = null;

    target.hackVp = null;
    target.tvFlag = null;
    target.llRootView = null;
  }
}
