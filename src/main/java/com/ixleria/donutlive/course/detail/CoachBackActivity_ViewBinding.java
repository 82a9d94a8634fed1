/*
 * Binds CoachBackActivity's views for ButterKnife. The constructor looks up each view id under a
 * root view, casts it, and assigns it to the activity's field. Three of those views also get
 * debouncing click listeners that forward to onViewClicked. Those three views are kept in view1 to
 * view3 so unbind can detach their listeners. unbind nulls every field it set, clears the
 * listeners, and throws if it is called a second time.
 */
package com.ixleria.donutlive.course.detail;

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
   * view1, view2 and view3 hold the translate, replay and back views so unbind can remove their
   * click listeners.
   */
  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public CoachBackActivity_ViewBinding(CoachBackActivity target) {
    // Uses the window's decor view as the lookup root, so it only works after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachBackActivity_ViewBinding(final CoachBackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type, so the layout and field types must stay in step.
    target.tvCoachTimeBack = Utils.findRequiredViewAsType(source, R.id.tv_coach_time_back, "field 'tvCoachTimeBack'", TextView.class);
    target.tvCoachNameBack = Utils.findRequiredViewAsType(source, R.id.tv_coach_name_back, "field 'tvCoachNameBack'", TextView.class);
    target.ivTeacherIconBack = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon_back, "field 'ivTeacherIconBack'", ImageView.class);
    target.rlTeacherIcon = Utils.findRequiredViewAsType(source, R.id.rl_teacher_icon, "field 'rlTeacherIcon'", RelativeLayout.class);
    target.tvTeacherPingyu = Utils.findRequiredViewAsType(source, R.id.tv_teacher_pingyu, "field 'tvTeacherPingyu'", TextView.class);
    // The view is fetched and cast in two steps because the uncast view is also needed to attach
    // the listener and to be stored in view1.
    view = Utils.findRequiredView(source, R.id.tv_translate_once, "field 'tvTranslateOnce' and method 'onViewClicked'");
    target.tvTranslateOnce = Utils.castView(view, R.id.tv_translate_once, "field 'tvTranslateOnce'", TextView.class);
    view1 = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been released on the main thread, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTranslatedText = Utils.findRequiredViewAsType(source, R.id.tv_translated_text, "field 'tvTranslatedText'", TextView.class);
    target.rlTranslatedText = Utils.findRequiredViewAsType(source, R.id.rl_translated_text, "field 'rlTranslatedText'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_look_back, "field 'btnLookBack' and method 'onViewClicked'");
    target.btnLookBack = Utils.castView(view, R.id.btn_look_back, "field 'btnLookBack'", Button.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeacherNameBack = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name_back, "field 'tvTeacherNameBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    // All three listeners call the same onViewClicked, which tells the views apart by
    // view.getId().
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view3 = view;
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
    // target doubles as the "still bound" marker, so a second unbind fails here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops their references to the activity. view1 to view3 are non-null
    // here because the constructor always sets them.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
