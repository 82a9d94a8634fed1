/*
 * Connects ShareMedalUpgradeActivity to its layout. Required views are found by id and stored in
 * the activity's fields. Five of them get debouncing listeners that all call the activity's
 * onViewClicked with the tapped view: the share and wear-ring buttons, the root layout, the
 * ivGrcode image and the tvGrcode text. unbind nulls the fields and detaches those five listeners;
 * it throws if called twice.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;

public class ShareMedalUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks a binding that has already been released.
   */
  private ShareMedalUpgradeActivity target;
  /**
   * The five stored click views match the five listeners set in the constructor, so unbind can
   * detach each one after the activity's fields are gone.
   */
  private View btnShareView;
  private View btnWearRingView;
  private View rootViewView;
  private View ivGrcodeView;
  private View tvGrcodeView;

  @UiThread
  public ShareMedalUpgradeActivity_ViewBinding(ShareMedalUpgradeActivity target) {
    // Searches from the window's decor view, so the content view must already be set; a missing id
    // throws with the quoted description.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareMedalUpgradeActivity_ViewBinding(final ShareMedalUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // The first four views are only stored; the clickable ones below are fetched as plain Views
    // first so the same object can be kept for unbind.
    target.ivFlower = Utils.findRequiredViewAsType(source, R.id.iv_flower, "field 'ivFlower'", ImageView.class);
    target.ivMedalIcon = Utils.findRequiredViewAsType(source, R.id.iv_medal_icon, "field 'ivMedalIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserAchievement = Utils.findRequiredViewAsType(source, R.id.tv_user_achievement, "field 'tvUserAchievement'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
    btnShareView = view;
    // The debouncing wrapper drops a tap that arrives before the previous one is handled, so a
    // double tap gives a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wear_ring, "field 'btnWearRing' and method 'onViewClicked'");
    target.btnWearRing = Utils.castView(view, R.id.btn_wear_ring, "field 'btnWearRing'", Button.class);
    btnWearRingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Making the root clickable sends taps that no child consumes to onViewClicked as well, with
    // the root layout as the view.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onViewClicked'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", LinearLayout.class);
    rootViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ivGrcode and tvGrcode are both clickable here and lead to the same handler.
    view = Utils.findRequiredView(source, R.id.iv_grcode, "field 'ivGrcode' and method 'onViewClicked'");
    target.ivGrcode = Utils.castView(view, R.id.iv_grcode, "field 'ivGrcode'", ImageView.class);
    ivGrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grcode, "field 'tvGrcode' and method 'onViewClicked'");
    target.tvGrcode = Utils.castView(view, R.id.tv_grcode, "field 'tvGrcode'", TextView.class);
    tvGrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBefore = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tvBefore'", TextView.class);
    target.screenShotContainer = Utils.findRequiredViewAsType(source, R.id.screen_shot_container, "field 'screenShotContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMedalUpgradeActivity target = this.target;
    // this.target was nulled by the first unbind, so a second call throws rather than running on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlower = null;
    target.ivMedalIcon = null;
    target.tvUserName = null;
    target.tvUserAchievement = null;
    target.btnShare = null;
    target.btnWearRing = null;
    target.rootView = null;
    target.ivGrcode = null;
    target.tvGrcode = null;
    target.tvBefore = null;
    target.screenShotContainer = null;
    // Listeners are removed via the saved Views because the matching activity fields were set to
    // null above.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnWearRingView.setOnClickListener(null);
    btnWearRingView = null;
    rootViewView.setOnClickListener(null);
    rootViewView = null;
    ivGrcodeView.setOnClickListener(null);
    ivGrcodeView = null;
    tvGrcodeView.setOnClickListener(null);
    tvGrcodeView = null;
  }
}
