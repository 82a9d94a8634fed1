/*
 * Connects SettingActivity's annotated fields to views in its inflated layout. It also wires five
 * rows (back, cache, feedback, update, logout) to the activity's onViewClicked through debouncing
 * click listeners. The constructor needs the layout already set, because each lookup throws when
 * an id is missing or has the wrong view type. The five clickable views are kept in their own
 * fields so unbind can remove their listeners. unbind then nulls every bound field and can be
 * called only once.
 */
package com.ixleria.donutlive.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can detach the click listener after the activity's field is cleared.
   */
  private View publicHeaderBackView;

  private View settingRlCacheInView;

  private View settingRlFeedbackInView;

  private View settingRlUpdateInView;

  private View settingRlLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binding against the window's decor view finds views anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    publicHeaderBackView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    target.settingAlert15Sb = Utils.findRequiredViewAsType(source, R.id.setting_alert15_sb, "field 'settingAlert15Sb'", SwitchButton.class);
    target.settingAlert3Sb = Utils.findRequiredViewAsType(source, R.id.setting_alert3_sb, "field 'settingAlert3Sb'", SwitchButton.class);
    target.settingRl1 = Utils.findRequiredViewAsType(source, R.id.setting_rl1, "field 'settingRl1'", RelativeLayout.class);
    target.settingAutoShowSb = Utils.findRequiredViewAsType(source, R.id.setting_auto_show_sb, "field 'settingAutoShowSb'", SwitchButton.class);
    target.settingRlAdd1 = Utils.findRequiredViewAsType(source, R.id.setting_rl_add1, "field 'settingRlAdd1'", RelativeLayout.class);
    target.settingRlAdd2 = Utils.findRequiredViewAsType(source, R.id.setting_rl_add2, "field 'settingRlAdd2'", TextView.class);
    target.rlAutoDisplayCourseBar = Utils.findRequiredViewAsType(source, R.id.rl_auto_display_course_bar, "field 'rlAutoDisplayCourseBar'", RelativeLayout.class);
    target.settingWifiSb = Utils.findRequiredViewAsType(source, R.id.setting_wifi_sb, "field 'settingWifiSb'", SwitchButton.class);
    target.settingRl2 = Utils.findRequiredViewAsType(source, R.id.setting_rl2, "field 'settingRl2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_cache_in, "field 'settingRlCacheIn' and method 'onViewClicked'");
    // Declared as a plain View in the activity, so no cast is needed.
    target.settingRlCacheIn = view;
    settingRlCacheInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingAutoClearSb = Utils.findRequiredViewAsType(source, R.id.setting_auto_clear_sb, "field 'settingAutoClearSb'", SwitchButton.class);
    target.settingRlCache = Utils.findRequiredViewAsType(source, R.id.setting_rl_cache, "field 'settingRlCache'", RelativeLayout.class);
    target.settingVersionTv = Utils.findRequiredViewAsType(source, R.id.setting_version_tv, "field 'settingVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_feedback_in, "field 'settingRlFeedbackIn' and method 'onViewClicked'");
    target.settingRlFeedbackIn = view;
    settingRlFeedbackInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_rl_update_in, "field 'settingRlUpdateIn' and method 'onViewClicked'");
    target.settingRlUpdateIn = view;
    settingRlUpdateInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingRl4 = Utils.findRequiredViewAsType(source, R.id.setting_rl4, "field 'settingRl4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_rl_logout, "field 'settingRlLogout' and method 'onViewClicked'");
    target.settingRlLogout = Utils.castView(view, R.id.setting_rl_logout, "field 'settingRlLogout'", RelativeLayout.class);
    settingRlLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, after which the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.settingAlert15Sb = null;
    target.settingAlert3Sb = null;
    target.settingRl1 = null;
    target.settingAutoShowSb = null;
    target.settingRlAdd1 = null;
    target.settingRlAdd2 = null;
    target.rlAutoDisplayCourseBar = null;
    target.settingWifiSb = null;
    target.settingRl2 = null;
    target.settingRlCacheIn = null;
    target.settingAutoClearSb = null;
    target.settingRlCache = null;
    target.settingVersionTv = null;
    target.settingRlFeedbackIn = null;
    target.settingRlUpdateIn = null;
    target.settingRl4 = null;
    target.settingRlLogout = null;

    // The listeners are removed through these separate references, since the activity's fields
    // were nulled above but the views remain attached.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    settingRlCacheInView.setOnClickListener(null);
    settingRlCacheInView = null;
    settingRlFeedbackInView.setOnClickListener(null);
    settingRlFeedbackInView = null;
    settingRlUpdateInView.setOnClickListener(null);
    settingRlUpdateInView = null;
    settingRlLogoutView.setOnClickListener(null);
    settingRlLogoutView = null;
  }
}
