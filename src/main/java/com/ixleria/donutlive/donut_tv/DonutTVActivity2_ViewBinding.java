/*
 * Fills the activity's ten view fields by looking each id up under a root view and casting it to
 * the field's type, then nulls them all in unbind. The activity calls ButterKnife.bind(this) right
 * after setContentView, so the lookups search the inflated screen. A missing id or a wrong type
 * throws during that bind, and a second unbind throws because the target is already cleared.
 */
package com.ixleria.donutlive.donut_tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class DonutTVActivity2_ViewBinding implements Unbinder {
  private DonutTVActivity2 target;

  @UiThread
  public DonutTVActivity2_ViewBinding(DonutTVActivity2 target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set; otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DonutTVActivity2_ViewBinding(DonutTVActivity2 target, View source) {
    this.target = target;

    // Each lookup raises an exception naming the quoted field if the id is missing from the screen
    // or the view has another type.
    target.publicHeaderBack = Utils.findRequiredViewAsType(source, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    target.publicHeaderClose = Utils.findRequiredViewAsType(source, R.id.public_header_close, "field 'publicHeaderClose'", TextView.class);
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.publicHeaderRightText = Utils.findRequiredViewAsType(source, R.id.public_header_right_text, "field 'publicHeaderRightText'", TextView.class);
    target.rvPicBookOutter = Utils.findRequiredViewAsType(source, R.id.rv_pic_book_outter, "field 'rvPicBookOutter'", RecyclerView.class);
    // The two icon fields are declared as plain View, so they are looked up without a cast.
    target.vIconExclamation = Utils.findRequiredView(source, R.id.v_icon_exclamation, "field 'vIconExclamation'");
    target.rlDefault = Utils.findRequiredViewAsType(source, R.id.rl_default, "field 'rlDefault'", RelativeLayout.class);
    target.vIconNetError = Utils.findRequiredView(source, R.id.v_icon_net_error, "field 'vIconNetError'");
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rlNetError'", RelativeLayout.class);
    target.tvReloading = Utils.findRequiredViewAsType(source, R.id.tv_reloading, "field 'tvReloading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DonutTVActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields, so only the first unbind succeeds and a later call
    // fails the check above.
    this.target = null;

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
