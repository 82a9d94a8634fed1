/*
 * Binds CoachBackActivity's twelve annotated fields from a root view. Three of them, the translate
 * text, the playback button and the back header, get debouncing click listeners that all call
 * onViewClicked. Those three views are also kept in their own fields so unbind can detach their
 * listeners after nulling every activity field. A binding can be cleared only once; a second
 * unbind throws.
 */
package com.ixleria.donutlive.course_detail;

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

public class CoachBackActivity_ViewBinding implements Unbinder {
  private CoachBackActivity target;

  /**
   * These three fields hold the clickable views, kept only so unbind can reach their listeners.
   */
  private View view2131230903;
  private View view2131232421;
  private View view2131231814;

  @UiThread
  public CoachBackActivity_ViewBinding(CoachBackActivity target) {
    // The default root is the window's decor view, so binding needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachBackActivity_ViewBinding(final CoachBackActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing from the root or the view has the wrong type; the
    // quoted field name appears in that error.
    target.tvCoachTimeBack = Utils.findRequiredViewAsType(source, R.id.tv_coach_time_back, "field 'tvCoachTimeBack'", TextView.class);
    target.tvCoachNameBack = Utils.findRequiredViewAsType(source, R.id.tv_coach_name_back, "field 'tvCoachNameBack'", TextView.class);
    target.ivTeacherIconBack = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon_back, "field 'ivTeacherIconBack'", ImageView.class);
    target.rlTeacherIcon = Utils.findRequiredViewAsType(source, R.id.rl_teacher_icon, "field 'rlTeacherIcon'", RelativeLayout.class);
    target.tvTeacherPingyu = Utils.findRequiredViewAsType(source, R.id.tv_teacher_pingyu, "field 'tvTeacherPingyu'", TextView.class);
    // A clickable view is looked up, cast and stored in separate steps because the same view also
    // needs a listener.
    view = Utils.findRequiredView(source, R.id.tv_translate_once, "field 'tvTranslateOnce' and method 'onViewClicked'");
    target.tvTranslateOnce = Utils.castView(view, R.id.tv_translate_once, "field 'tvTranslateOnce'", TextView.class);
    view2131232421 = view;
    // Debouncing drops a click that comes right after another, so one tap cannot start two
    // translation requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTranslatedText = Utils.findRequiredViewAsType(source, R.id.tv_translated_text, "field 'tvTranslatedText'", TextView.class);
    target.rlTranslatedText = Utils.findRequiredViewAsType(source, R.id.rl_translated_text, "field 'rlTranslatedText'", RelativeLayout.class);
    // Same pattern as above: the playback button is stored as a field and gets a listener.
    view = Utils.findRequiredView(source, R.id.btn_look_back, "field 'btnLookBack' and method 'onViewClicked'");
    target.btnLookBack = Utils.castView(view, R.id.btn_look_back, "field 'btnLookBack'", Button.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeacherNameBack = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name_back, "field 'tvTeacherNameBack'", TextView.class);
    // The back header is the third clickable view, and its clicks go to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachBackActivity target = this.target;
    // Clearing this.target right after the check makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.tvCoachTimeBack = null;
    target.tvCoachNameBack = null;
    target.ivTeacherIconBack = null;
    target.rlTeacherIcon = null;
    target.tvTeacherPingyu = null;
    target.tvTranslateOnce = null;
    target.tvTranslatedText = null;
    target.rlTranslatedText = null;
    target.btnLookBack = null;
    target.tvTeacherNameBack = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;

    // Each listener is removed before its view reference is dropped; the order among the three
    // views does not matter.
    view2131232421.setOnClickListener(null);
    view2131232421 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
  }
}
