/*
 * Binds the views of DonutTVVideoActivity2's layout to the activity's fields, and routes clicks on
 * four of them (replay, study-next, back button and the intercept-click layout) to the activity's
 * one onViewClicked handler. The constructor looks up each id under the given root view and throws
 * if a required view is missing or has the wrong type. The binding keeps its own references to the
 * four clickable views so that unbind can detach their listeners. unbind nulls every bound field
 * and may be called only once.
 */
package com.ixleria.donutlive.donut_tv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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
import com.zhy.android.percent.support.PercentRelativeLayout;

public class DonutTVVideoActivity2_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private DonutTVVideoActivity2 target;

  /**
   * Kept apart from target.tvReplay because unbind nulls the activity's fields first and still
   * needs this reference to remove the listener.
   */
  private View tvReplayView;

  private View tvStudyNextView;

  private View btnMyBackView;

  private View llInterceptClickView;

  @UiThread
  public DonutTVVideoActivity2_ViewBinding(DonutTVVideoActivity2 target) {
    // Searches the window's decor view, so any id in the activity's content can be found.
    // setContentView must already have run, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DonutTVVideoActivity2_ViewBinding(final DonutTVVideoActivity2 target, View source) {
    this.target = target;

    // Each clickable view is first found as a plain View and then cast, so the same instance
    // stored in the activity is the one that gets the listener and is remembered for unbind.
    View view;
    target.ivDonutIcon = Utils.findRequiredViewAsType(source, R.id.iv_donut_icon, "field 'ivDonutIcon'", ImageView.class);
    target.tvBgText = Utils.findRequiredViewAsType(source, R.id.tv_bg_text, "field 'tvBgText'", TextView.class);
    target.rlDonutView = Utils.findRequiredViewAsType(source, R.id.rl_donut_view, "field 'rlDonutView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_replay, "field 'tvReplay' and method 'onViewClicked'");
    target.tvReplay = Utils.castView(view, R.id.tv_replay, "field 'tvReplay'", TextView.class);
    tvReplayView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks. All four listeners call the same
    // onViewClicked, which has to tell the sources apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_next, "field 'tvStudyNext' and method 'onViewClicked'");
    target.tvStudyNext = Utils.castView(view, R.id.tv_study_next, "field 'tvStudyNext'", TextView.class);
    tvStudyNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlVideoUpView = Utils.findRequiredViewAsType(source, R.id.rl_video_up_view, "field 'rlVideoUpView'", RelativeLayout.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_title, "field 'tvAlbumTitle'", TextView.class);
    target.tvAblumIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_ablum_introduce, "field 'tvAblumIntroduce'", TextView.class);
    // Bound as a plain View with no type check, so any view type under this id is accepted.
    target.vYellowFlag = Utils.findRequiredView(source, R.id.v_yellow_flag, "field 'vYellowFlag'");
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'rvVideo'", RecyclerView.class);
    target.llOtherView = Utils.findRequiredViewAsType(source, R.id.ll_other_view, "field 'llOtherView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_my_back, "field 'btnMyBack' and method 'onViewClicked'");
    target.btnMyBack = Utils.castView(view, R.id.btn_my_back, "field 'btnMyBack'", Button.class);
    btnMyBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Uses the percent-layout support library type, so the layout must declare this id as a
    // PercentRelativeLayout or the cast fails.
    target.video_view_rl = Utils.findRequiredViewAsType(source, R.id.video_view_rl, "field 'video_view_rl'", PercentRelativeLayout.class);
    target.llXuanjiBar = Utils.findRequiredViewAsType(source, R.id.ll_xuanji_bar, "field 'llXuanjiBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_intercept_click, "field 'llInterceptClick' and method 'onViewClicked'");
    target.llInterceptClick = Utils.castView(view, R.id.ll_intercept_click, "field 'llInterceptClick'", LinearLayout.class);
    llInterceptClickView = view;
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
    DonutTVVideoActivity2 target = this.target;
    // A second unbind throws instead of returning quietly. target is nulled before the fields are
    // cleared, so a later call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDonutIcon = null;
    target.tvBgText = null;
    target.rlDonutView = null;
    target.tvReplay = null;
    target.tvStudyNext = null;
    target.rlVideoUpView = null;
    target.tvAlbumTitle = null;
    target.tvAblumIntroduce = null;
    target.vYellowFlag = null;
    target.tvCourseTitle = null;
    target.rvVideo = null;
    target.llOtherView = null;
    target.btnMyBack = null;
    target.video_view_rl = null;
    target.llXuanjiBar = null;
    target.llInterceptClick = null;

    // Removing the listeners drops the anonymous listeners, and with them the activity they
    // capture, from the views.
    tvReplayView.setOnClickListener(null);
    tvReplayView = null;
    tvStudyNextView.setOnClickListener(null);
    tvStudyNextView = null;
    btnMyBackView.setOnClickListener(null);
    btnMyBackView = null;
    llInterceptClickView.setOnClickListener(null);
    llInterceptClickView = null;
  }
}
