/*
 * Connects RingMedalShareActivity to its layout. Each required view is looked up by id and stored
 * in an activity field. The header back area, the share button and the save text all send clicks
 * to the activity's single onViewClicked, which receives the tapped view to tell them apart.
 * unbind nulls every field and detaches the three listeners; calling it again throws.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class RingMedalShareActivity_ViewBinding implements Unbinder {
  private RingMedalShareActivity target;
  /**
   * This and the next two fields hold the three clickable views, so unbind can detach their
   * listeners after it has cleared the activity's fields.
   */
  private View publicHeaderBackView;
  private View btnShareView;
  private View tvSaveView;

  @UiThread
  public RingMedalShareActivity_ViewBinding(RingMedalShareActivity target) {
    // Binds against the window's decor view, so the layout must already be set; a missing required
    // id throws with the quoted description.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RingMedalShareActivity_ViewBinding(final RingMedalShareActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    // The header back id must be a PercentRelativeLayout here; any other view type makes the cast
    // fail with an error naming the field.
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", PercentRelativeLayout.class);
    publicHeaderBackView = view;
    // Clicks pass through a debouncing listener, so a rapid second tap that arrives before the
    // first is handled is dropped rather than running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.bigMouse = Utils.findRequiredViewAsType(source, R.id.big_mouse, "field 'bigMouse'", ImageView.class);
    target.ivGrcode = Utils.findRequiredViewAsType(source, R.id.iv_grcode, "field 'ivGrcode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    // The save entry is a TextView used as a tap target and goes to the same debounced handler as
    // the two other clickable views.
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to the end the views are only stored, with no listener, so unbind only has to null
    // their fields.
    target.rlBefore = Utils.findRequiredViewAsType(source, R.id.rl_before, "field 'rlBefore'", RelativeLayout.class);
    target.rlAfter = Utils.findRequiredViewAsType(source, R.id.rl_after, "field 'rlAfter'", RelativeLayout.class);
    target.ivLevelUp = Utils.findRequiredViewAsType(source, R.id.iv_level_up, "field 'ivLevelUp'", ImageView.class);
    target.rlMouseContainer = Utils.findRequiredViewAsType(source, R.id.rl_mouse_container, "field 'rlMouseContainer'", RelativeLayout.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.tvUserNameBefore = Utils.findRequiredViewAsType(source, R.id.tv_user_name_before, "field 'tvUserNameBefore'", TextView.class);
    target.ivCompanyLoge = Utils.findRequiredViewAsType(source, R.id.iv_company_loge, "field 'ivCompanyLoge'", ImageView.class);
    target.rlScreenShot = Utils.findRequiredViewAsType(source, R.id.rl_screen_shot, "field 'rlScreenShot'", RelativeLayout.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserGainStar = Utils.findRequiredViewAsType(source, R.id.tv_user_gain_star, "field 'tvUserGainStar'", TextView.class);
    target.tvChangeColorText = Utils.findRequiredViewAsType(source, R.id.tv_change_color_text, "field 'tvChangeColorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RingMedalShareActivity target = this.target;
    // this.target doubles as the bound flag: it is null after the first unbind, so a repeated call
    // throws instead of clearing stale references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.bigMouse = null;
    target.ivGrcode = null;
    target.btnShare = null;
    target.tvSave = null;
    target.rlBefore = null;
    target.rlAfter = null;
    target.ivLevelUp = null;
    target.rlMouseContainer = null;
    target.ivBg = null;
    target.tvUserNameBefore = null;
    target.ivCompanyLoge = null;
    target.rlScreenShot = null;
    target.tvUserName = null;
    target.tvUserGainStar = null;
    target.tvChangeColorText = null;
    // Listeners are removed through the kept View references because the activity's own fields
    // were nulled just above.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
