/*
 * Binds the views of one loading row into a PurchaseActivity.DecorateAdapter.LoadingHolder and
 * releases them again. The constructor finds each view by id in the row's source view and stores
 * it in the matching holder field, and Utils throws when a required view is missing or of the
 * wrong type. unbind nulls every field it set. After the target reference is cleared, any further
 * unbind call throws IllegalStateException.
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

public class PurchaseActivity$DecorateAdapter$LoadingHolder_ViewBinding implements Unbinder {
  private PurchaseActivity.DecorateAdapter.LoadingHolder target;

  @UiThread
  public PurchaseActivity$DecorateAdapter$LoadingHolder_ViewBinding(PurchaseActivity.DecorateAdapter.LoadingHolder target,
      View source) {
    this.target = target;

    target.tvLoadingTitile = Utils.findRequiredViewAsType(source, R.id.tv_loading_titile, "field 'tvLoadingTitile'", TextView.class);
    target.ivLoadingImg = Utils.findRequiredViewAsType(source, R.id.iv_loading_img, "field 'ivLoadingImg'", ImageView.class);
    target.rlFrame = Utils.findRequiredViewAsType(source, R.id.rl_frame, "field 'rlFrame'", RelativeLayout.class);
    target.tvGetBiaoqian = Utils.findRequiredViewAsType(source, R.id.tv_get_biaoqian, "field 'tvGetBiaoqian'", TextView.class);
    target.rlUp = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'rlUp'", RelativeLayout.class);
    // vIconGold2 is bound as a plain View with no type check.
    target.vIconGold2 = Utils.findRequiredView(source, R.id.v_icon_gold2, "field 'vIconGold2'");
    target.tvLoadingPrice = Utils.findRequiredViewAsType(source, R.id.tv_loading_price, "field 'tvLoadingPrice'", TextView.class);
    target.rlBuyLoadingBtn = Utils.findRequiredViewAsType(source, R.id.rl_buy_loading_btn, "field 'rlBuyLoadingBtn'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity.DecorateAdapter.LoadingHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field nulling is what makes a repeated unbind fail fast instead
    // of acting on a cleared holder.
    this.target = null;

    target.tvLoadingTitile = null;
    target.ivLoadingImg = null;
    target.rlFrame = null;
    target.tvGetBiaoqian = null;
    target.rlUp = null;
    target.vIconGold2 = null;
    target.tvLoadingPrice = null;
    target.rlBuyLoadingBtn = null;
    target.tvDate = null;
  }
}
