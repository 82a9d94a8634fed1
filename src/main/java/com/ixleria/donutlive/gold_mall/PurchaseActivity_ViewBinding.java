/*
 * Binds PurchaseActivity's twenty-four view fields to views in its layout. Clicks on four of them
 * (the header back button, the head icon, the buy button and the second decorate image) go to the
 * activity's one onViewClicked method. Each lookup uses ButterKnife's Utils, which throws an
 * IllegalStateException naming the field when the id is missing or the view is not of the expected
 * class. The binding holds the activity and the four clickable views until unbind, which nulls
 * every field it set and removes the listeners. unbind can run only once.
 */
package com.ixleria.donutlive.gold_mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class PurchaseActivity_ViewBinding implements Unbinder {
  private PurchaseActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still reach each clickable view to
   * remove its listener.
   */
  private View publicHeaderBackView;

  private View ivDefaultHeadIconView;

  private View rlBuyDecorateBtnView;

  private View ivFrogDecorate2View;

  /**
   * Uses the decor view as the search root, so the activity's content view must already be set or
   * the first required lookup throws.
   */
  @UiThread
  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    publicHeaderBackView = view;
    // The debounced listener drops repeat taps that arrive before it re-enables itself. The
    // activity tells the four click sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // The head icon is both a bound field and a click source. It therefore goes through
    // findRequiredView and castView rather than findRequiredViewAsType, which keeps the raw view
    // for the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.iv_default_head_icon, "field 'ivDefaultHeadIcon' and method 'onViewClicked'");
    target.ivDefaultHeadIcon = Utils.castView(view, R.id.iv_default_head_icon, "field 'ivDefaultHeadIcon'", ImageView.class);
    ivDefaultHeadIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFrogDecorate = Utils.findRequiredViewAsType(source, R.id.iv_frog_decorate, "field 'ivFrogDecorate'", ImageView.class);
    target.tvUserName2 = Utils.findRequiredViewAsType(source, R.id.tv_user_name2, "field 'tvUserName2'", TextView.class);
    // Bound as a plain View with no cast, so any view class under this id is accepted; the same
    // holds for vIconJinbi and vCoinNotEnoughHint below.
    target.vIconGold2 = Utils.findRequiredView(source, R.id.v_icon_gold2, "field 'vIconGold2'");
    target.tvDecoratePrice = Utils.findRequiredViewAsType(source, R.id.tv_decorate_price, "field 'tvDecoratePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_buy_decorate_btn, "field 'rlBuyDecorateBtn' and method 'onViewClicked'");
    target.rlBuyDecorateBtn = Utils.castView(view, R.id.rl_buy_decorate_btn, "field 'rlBuyDecorateBtn'", RelativeLayout.class);
    rlBuyDecorateBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPerfect = Utils.findRequiredViewAsType(source, R.id.iv_perfect, "field 'ivPerfect'", ImageView.class);
    target.rlUpBar = Utils.findRequiredViewAsType(source, R.id.rl_up_bar, "field 'rlUpBar'", RelativeLayout.class);
    target.rvDecorateTag = Utils.findRequiredViewAsType(source, R.id.rv_decorate_tag, "field 'rvDecorateTag'", RecyclerView.class);
    target.rvDecorate = Utils.findRequiredViewAsType(source, R.id.rv_decorate, "field 'rvDecorate'", RecyclerView.class);
    target.vIconJinbi = Utils.findRequiredView(source, R.id.v_icon_jinbi, "field 'vIconJinbi'");
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.ivDefaultHeadIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_default_head_icon2, "field 'ivDefaultHeadIcon2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_frog_decorate2, "field 'ivFrogDecorate2' and method 'onViewClicked'");
    target.ivFrogDecorate2 = Utils.castView(view, R.id.iv_frog_decorate2, "field 'ivFrogDecorate2'", ImageView.class);
    ivFrogDecorate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views under these ids must be instances of PercentRelativeLayout and
    // HealthSignInStarAnimView, or castView throws with the field name in its message.
    target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", PercentRelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.rlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'rlMiddle'", RelativeLayout.class);
    target.vCoinNotEnoughHint = Utils.findRequiredView(source, R.id.v_coin_not_enough_hint, "field 'vCoinNotEnoughHint'");
    target.rlSecondLayer = Utils.findRequiredViewAsType(source, R.id.rl_second_layer, "field 'rlSecondLayer'", RelativeLayout.class);
    target.tvConsumeGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_consume_gold_num, "field 'tvConsumeGoldNum'", TextView.class);
    target.sahuaView = Utils.findRequiredViewAsType(source, R.id.sahua_view, "field 'sahuaView'", HealthSignInStarAnimView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseActivity target = this.target;
    // Clearing target first makes a repeated unbind throw here rather than fail on the view fields
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.ivDefaultHeadIcon = null;
    target.ivFrogDecorate = null;
    target.tvUserName2 = null;
    target.vIconGold2 = null;
    target.tvDecoratePrice = null;
    target.rlBuyDecorateBtn = null;
    target.ivPerfect = null;
    target.rlUpBar = null;
    target.rvDecorateTag = null;
    target.rvDecorate = null;
    target.vIconJinbi = null;
    target.tvGoldNum = null;
    target.rlBottomBar = null;
    target.ivDefaultHeadIcon2 = null;
    target.ivFrogDecorate2 = null;
    target.includeHead = null;
    target.tvUserName = null;
    target.rlMiddle = null;
    target.vCoinNotEnoughHint = null;
    target.rlSecondLayer = null;
    target.tvConsumeGoldNum = null;
    target.sahuaView = null;

    // Each listener captures the activity, so removing it stops the view from keeping the activity
    // reachable after unbind.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    ivDefaultHeadIconView.setOnClickListener(null);
    ivDefaultHeadIconView = null;
    rlBuyDecorateBtnView.setOnClickListener(null);
    rlBuyDecorateBtnView = null;
    ivFrogDecorate2View.setOnClickListener(null);
    ivFrogDecorate2View = null;
  }
}
