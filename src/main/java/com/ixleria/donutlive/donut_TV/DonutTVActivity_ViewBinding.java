/*
 * Binds views from an activity's layout onto that activity's fields and clears them again. The
 * constructor looks up each view by id inside a source view, checks its type, and stores it on the
 * target activity. unbind sets those same fields back to null and drops the target reference, so
 * it can succeed only once per binding.
 */
package com.ixleria.donutlive.donut_TV;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DonutTVActivity_ViewBinding implements Unbinder {
  private DonutTVActivity target;

  @UiThread
  public DonutTVActivity_ViewBinding(DonutTVActivity target) {
    // The decor view is the root of the whole window, so the lookups search everything the
    // activity's content layout has already inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DonutTVActivity_ViewBinding(DonutTVActivity target, View source) {
    this.target = target;

    // If an id is missing or the view has another type, this throws an exception naming the quoted
    // field.
    target.publicHeaderBack = Utils.findRequiredViewAsType(source, R.id.public_header_left_back, "field 'publicHeaderBack'", PercentRelativeLayout.class);
    target.publicHeaderClose = Utils.findRequiredViewAsType(source, R.id.public_header_close, "field 'publicHeaderClose'", TextView.class);
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.publicHeaderRightText = Utils.findRequiredViewAsType(source, R.id.public_header_right_text, "field 'publicHeaderRightText'", TextView.class);
    target.rvPicBookOutter = Utils.findRequiredViewAsType(source, R.id.rv_pic_book_outter, "field 'rvPicBookOutter'", RecyclerView.class);
    // Uses findRequiredView with no type check, so these fields receive a plain View.
    target.vIconExclamation = Utils.findRequiredView(source, R.id.v_icon_exclamation, "field 'vIconExclamation'");
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rlDefault'", RelativeLayout.class);
    target.vIconNetError = Utils.findRequiredView(source, R.id.v_icon_net_error, "field 'vIconNetError'");
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rlNetError'", RelativeLayout.class);
    target.tvReloading = Utils.findRequiredViewAsType(source, R.id.tv_reloading, "field 'tvReloading'", TextView.class);
  }

  /**
   * Because of CallSuper, subclasses that override this must still call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    DonutTVActivity target = this.target;
    // The first call nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments remove the activity's references to the views it was given.
    target.publicHeaderBack = null;
    target.publicHeaderClose = null;
    target.publicHeaderTitle = null;
    target.publicHeaderRightText = null;
    target.rvPicBookOutter = null;
    target.vIconExclamation = null;
    target.rlDefault = null;
    target.vIconNetError = null;
    target.rlNetError = null;
    target.tvReloading = null;
  }
}
