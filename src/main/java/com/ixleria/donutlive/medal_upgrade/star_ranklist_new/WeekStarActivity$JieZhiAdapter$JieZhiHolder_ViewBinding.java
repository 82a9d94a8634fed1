/*
 * Connects the fields of a medal-grid row holder to views inside that row's layout, and later
 * clears them. The constructor looks up each of the eight views by resource id and fails at once
 * if one is missing or has the wrong type. unbind drops those references and may run only once per
 * binding.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class WeekStarActivity$JieZhiAdapter$JieZhiHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets this to null, which marks the binding as cleared.
   */
  private WeekStarActivity.JieZhiAdapter.JieZhiHolder target;

  @UiThread
  public WeekStarActivity$JieZhiAdapter$JieZhiHolder_ViewBinding(WeekStarActivity.JieZhiAdapter.JieZhiHolder target, View source) {
    this.target = target;

    // The string names the field in the error that is thrown when the view is missing from the
    // layout.
    target.vLizi = Utils.findRequiredView(source, R.id.v_lizi, "field 'vLizi'");
    target.vMaskJiezhi = Utils.findRequiredView(source, R.id.v_mask_jiezhi, "field 'vMaskJiezhi'");
    target.tvJiezhiName = Utils.findRequiredViewAsType(source, R.id.tv_jiezhi_name, "field 'tvJiezhiName'", TextView.class);
    target.ivJiezhi = Utils.findRequiredViewAsType(source, R.id.iv_jiezhi, "field 'ivJiezhi'", ImageView.class);
    target.tvJiezhiStarNum = Utils.findRequiredViewAsType(source, R.id.tv_jiezhi_star_num, "field 'tvJiezhiStarNum'", TextView.class);
    target.tvJiezhiTime = Utils.findRequiredViewAsType(source, R.id.tv_jiezhi_time, "field 'tvJiezhiTime'", TextView.class);
    target.itemMedalItem = Utils.findRequiredViewAsType(source, R.id.item_medal_item, "field 'itemMedalItem'", RelativeLayout.class);
    target.btnJiezhishidai = Utils.findRequiredViewAsType(source, R.id.btn_jiezhishidai, "field 'btnJiezhishidai'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekStarActivity.JieZhiAdapter.JieZhiHolder target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vLizi = null;
    target.vMaskJiezhi = null;
    target.tvJiezhiName = null;
    target.ivJiezhi = null;
    target.tvJiezhiStarNum = null;
    target.tvJiezhiTime = null;
    target.itemMedalItem = null;
    target.btnJiezhishidai = null;
  }
}
