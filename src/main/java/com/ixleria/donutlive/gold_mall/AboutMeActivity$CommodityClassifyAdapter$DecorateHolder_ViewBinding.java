/*
 * Binds the seven view fields of a DecorateHolder row to views found by id in the row's view, and
 * clears them again on unbind. The constructor must receive the inflated item view. unbind works
 * once: it nulls its own target reference, so a second call throws.
 */
package com.ixleria.donutlive.gold_mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ViewPagerSlide;

 public class AboutMeActivity$CommodityClassifyAdapter$DecorateHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and held only until unbind; null afterwards means the bindings are
   * already cleared.
   */
  private AboutMeActivity.CommodityClassifyAdapter.DecorateHolder target;

  @UiThread
  public AboutMeActivity$CommodityClassifyAdapter$DecorateHolder_ViewBinding(AboutMeActivity.CommodityClassifyAdapter.DecorateHolder target, View source) {
    this.target = target;

    // Each lookup fails while the holder is being built if the id is missing or the view is not of
    // the given class, so a layout mismatch shows up here rather than as a null field later.
    target.tvCommontidyClassifyTitle = Utils.findRequiredViewAsType(source, R.id.tv_commontidy_classify_title, "field 'tvCommontidyClassifyTitle'", TextView.class);
    target.tvTypeDescription = Utils.findRequiredViewAsType(source, R.id.tv_type_description, "field 'tvTypeDescription'", TextView.class);
    target.ivCommontidyClassifyIcon = Utils.findRequiredViewAsType(source, R.id.iv_commontidy_classify_icon, "field 'ivCommontidyClassifyIcon'", ImageView.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPagerSlide.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
    target.vGreat = Utils.findRequiredViewAsType(source, R.id.v_great, "field 'vGreat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutMeActivity.CommodityClassifyAdapter.DecorateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the holder no longer refers to the row's views.
    target.tvCommontidyClassifyTitle = null;
    target.tvTypeDescription = null;
    target.ivCommontidyClassifyIcon = null;
    target.rlTitleBar = null;
    target.vp = null;
    target.tvApply = null;
    target.vGreat = null;
  }
}
