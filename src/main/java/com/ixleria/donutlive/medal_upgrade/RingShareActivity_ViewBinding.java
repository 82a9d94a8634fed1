/*
 * Looks up each of RingShareActivity's view fields by id and sends clicks on tv_share and
 * v_back_ring_share to onViewClicked. The one-argument constructor searches the activity window's
 * decor view. unbind clears every field, detaches both click listeners and throws if it is called
 * a second time.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class RingShareActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; unbind uses this to detect and reject a repeated call.
   */
  private RingShareActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the target's
   * fields have been cleared.
   */
  private View tvShareView;
  private View vBackRingShareView;

  @UiThread
  public RingShareActivity_ViewBinding(RingShareActivity target) {
    // Passing the decor view lets lookups reach any view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RingShareActivity_ViewBinding(final RingShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.ivCompanyLoge = Utils.findRequiredViewAsType(source, R.id.iv_company_loge, "field 'ivCompanyLoge'", ImageView.class);
    target.ivLevelUp = Utils.findRequiredViewAsType(source, R.id.iv_level_up, "field 'ivLevelUp'", ImageView.class);
    target.rlKuan = Utils.findRequiredViewAsType(source, R.id.rl_kuang, "field 'rlKuan'", RelativeLayout.class);
    // tv_share is looked up once and then used for both the field and the click handler, so the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after an earlier one, so a
    // double tap cannot start two share captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivGrcode = Utils.findRequiredViewAsType(source, R.id.iv_grcode, "field 'ivGrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.v_back_ring_share, "field 'vBackRingShare' and method 'onViewClicked'");
    // The field is typed as a plain View, so no cast is needed.
    target.vBackRingShare = view;
    vBackRingShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlLogoBar = Utils.findRequiredViewAsType(source, R.id.rl_logo_bar, "field 'rlLogoBar'", RelativeLayout.class);
    target.rlSvRootView = Utils.findRequiredViewAsType(source, R.id.rl_sv_root_view, "field 'rlSvRootView'", RelativeLayout.class);
    target.rlBarBottom = Utils.findRequiredViewAsType(source, R.id.rl_bar_bottom, "field 'rlBarBottom'", RelativeLayout.class);
    target.tvTotalGetStar = Utils.findRequiredViewAsType(source, R.id.tv_total_get_star, "field 'tvTotalGetStar'", TextView.class);
    target.rlLevelUpPreview = Utils.findRequiredViewAsType(source, R.id.rl_level_up_preview, "field 'rlLevelUpPreview'", RelativeLayout.class);
    target.rlLevelUpAfter = Utils.findRequiredViewAsType(source, R.id.rl_level_up_after, "field 'rlLevelUpAfter'", RelativeLayout.class);
    target.tvUserNamePreview = Utils.findRequiredViewAsType(source, R.id.tv_user_name_preview, "field 'tvUserNamePreview'", TextView.class);
    target.tvChangeColorTextPreview = Utils.findRequiredViewAsType(source, R.id.tv_change_color_text_preview, "field 'tvChangeColorTextPreview'", TextView.class);
    target.rlWenanKuang = Utils.findRequiredViewAsType(source, R.id.rl_wenan_kuang, "field 'rlWenanKuang'", RelativeLayout.class);
    target.tvUserNamePublicShare = Utils.findRequiredViewAsType(source, R.id.tv_user_name_public_share, "field 'tvUserNamePublicShare'", TextView.class);
    target.tvInistStudyPublicShare = Utils.findRequiredViewAsType(source, R.id.tv_inist_study_public_share, "field 'tvInistStudyPublicShare'", TextView.class);
    target.tvZongzuodui = Utils.findRequiredViewAsType(source, R.id.tv_zongzuodui, "field 'tvZongzuodui'", TextView.class);
    target.ivUserIconPublicShare = Utils.findRequiredViewAsType(source, R.id.iv_user_icon_public_share, "field 'ivUserIconPublicShare'", ImageView.class);
    target.includeLayout = Utils.findRequiredViewAsType(source, R.id.include_layout, "field 'includeLayout'", FrameLayout.class);
    target.llGetGold = Utils.findRequiredViewAsType(source, R.id.ll_get_gold, "field 'llGetGold'", LinearLayout.class);
    target.tvAddCoinNum = Utils.findRequiredViewAsType(source, R.id.tv_add_coin_num, "field 'tvAddCoinNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingShareActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCompanyLoge = null;
    target.ivLevelUp = null;
    target.rlKuan = null;
    target.tvShare = null;
    target.ivBg = null;
    target.ivGrcode = null;
    target.vBackRingShare = null;
    target.rlLogoBar = null;
    target.rlSvRootView = null;
    target.rlBarBottom = null;
    target.tvTotalGetStar = null;
    target.rlLevelUpPreview = null;
    target.rlLevelUpAfter = null;
    target.tvUserNamePreview = null;
    target.tvChangeColorTextPreview = null;
    target.rlWenanKuang = null;
    target.tvUserNamePublicShare = null;
    target.tvInistStudyPublicShare = null;
    target.tvZongzuodui = null;
    target.ivUserIconPublicShare = null;
    target.includeLayout = null;
    target.llGetGold = null;
    target.tvAddCoinNum = null;

    // Removing the listeners releases the handler objects that refer back to the target activity.
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    vBackRingShareView.setOnClickListener(null);
    vBackRingShareView = null;
  }
}
