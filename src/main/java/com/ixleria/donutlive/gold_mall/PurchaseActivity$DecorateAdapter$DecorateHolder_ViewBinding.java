/*
 * Binds the views of one decorate row into a PurchaseActivity.DecorateAdapter.DecorateHolder and
 * releases them again. The constructor looks up each view by id inside the row's source view and
 * stores it in the holder field of the same name; Butter Knife's Utils throws when a required id
 * is missing or has another type. unbind nulls the same fields. The two calls pair once per
 * binding: target is cleared first, so a second unbind throws rather than running twice.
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

public class PurchaseActivity$DecorateAdapter$DecorateHolder_ViewBinding implements Unbinder {
  private PurchaseActivity.DecorateAdapter.DecorateHolder target;

  @UiThread
  public PurchaseActivity$DecorateAdapter$DecorateHolder_ViewBinding(PurchaseActivity.DecorateAdapter.DecorateHolder target,
      View source) {
    this.target = target;

    target.ivMoren = Utils.findRequiredViewAsType(source, R.id.iv_moren, "field 'ivMoren'", ImageView.class);
    target.ivFrogDecorate = Utils.findRequiredViewAsType(source, R.id.iv_frog_decorate, "field 'ivFrogDecorate'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // vIconGold3 is only needed as a View, so it is found without a type check.
    target.vIconGold3 = Utils.findRequiredView(source, R.id.v_icon_gold3, "field 'vIconGold3'");
    target.tvDecoratePrice1 = Utils.findRequiredViewAsType(source, R.id.tv_decorate_price1, "field 'tvDecoratePrice1'", TextView.class);
    target.rlDecoratePrice = Utils.findRequiredViewAsType(source, R.id.rl_decorate_price, "field 'rlDecoratePrice'", RelativeLayout.class);
    target.rlFrame = Utils.findRequiredViewAsType(source, R.id.rl_frame, "field 'rlFrame'", RelativeLayout.class);
    target.tvGetBiaoqian = Utils.findRequiredViewAsType(source, R.id.tv_get_biaoqian, "field 'tvGetBiaoqian'", TextView.class);
    target.tvTryBtn = Utils.findRequiredViewAsType(source, R.id.tv_try_btn, "field 'tvTryBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity.DecorateAdapter.DecorateHolder target = this.target;
    // Reading and clearing target before touching the fields makes unbind single-use; the holder
    // keeps no view references afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMoren = null;
    target.ivFrogDecorate = null;
    target.tvDate = null;
    target.vIconGold3 = null;
    target.tvDecoratePrice1 = null;
    target.rlDecoratePrice = null;
    target.rlFrame = null;
    target.tvGetBiaoqian = null;
    target.tvTryBtn = null;
  }
}
