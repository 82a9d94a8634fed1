/*
 * Binds GoldMallActivity's ten view fields to views in its layout and sends clicks on three of
 * them to the activity's single onViewClicked method, following ButterKnife's Unbinder contract.
 * The constructor looks up each id under a root view. ButterKnife's Utils throws an
 * IllegalStateException naming the field if a required view is missing or has the wrong type.
 * unbind reverses this work: it nulls every bound field on the activity and detaches the three
 * click listeners. It can run only once.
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

public class GoldMallActivity_ViewBinding implements Unbinder {
  private GoldMallActivity target;

  /**
   * Each clickable view is also kept here, not only on the activity, so unbind can still remove
   * its listener after the activity's fields are cleared.
   */
  private View vClickEffectView;

  private View publicHeaderBackView;

  private View ivFrogDecorateView;

  /**
   * Searches the window's decor view, so it must run after the activity's content view is set;
   * before that, the required lookups find nothing and throw.
   */
  @UiThread
  public GoldMallActivity_ViewBinding(GoldMallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldMallActivity_ViewBinding(final GoldMallActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_click_effect, "field 'vClickEffect' and method 'onViewClicked'");
    target.vClickEffect = Utils.castView(view, R.id.v_click_effect, "field 'vClickEffect'", ClickEffectViewGroup.class);
    vClickEffectView = view;
    // Clicks are debounced, so a fast double tap does not run the handler twice. All three
    // listeners call the same onViewClicked, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    publicHeaderBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.rvGoldMall = Utils.findRequiredViewAsType(source, R.id.rv_gold_mall, "field 'rvGoldMall'", RecyclerView.class);
    target.vIconJinbi = Utils.findRequiredView(source, R.id.v_icon_jinbi, "field 'vIconJinbi'");
    target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'", TextView.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    target.ivDefaultHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_default_head_icon, "field 'ivDefaultHeadIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_frog_decorate, "field 'ivFrogDecorate' and method 'onViewClicked'");
    target.ivFrogDecorate = Utils.castView(view, R.id.iv_frog_decorate, "field 'ivFrogDecorate'", ImageView.class);
    ivFrogDecorateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldMallActivity target = this.target;
    // target is cleared before any other step, so a second unbind fails here instead of
    // dereferencing the listener views that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vClickEffect = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.rvGoldMall = null;
    target.vIconJinbi = null;
    target.tvGoldNum = null;
    target.rlBottomBar = null;
    target.ivDefaultHeadIcon = null;
    target.ivFrogDecorate = null;
    target.tvUserName = null;

    vClickEffectView.setOnClickListener(null);
    vClickEffectView = null;
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    ivFrogDecorateView.setOnClickListener(null);
    ivFrogDecorateView = null;
  }
}
