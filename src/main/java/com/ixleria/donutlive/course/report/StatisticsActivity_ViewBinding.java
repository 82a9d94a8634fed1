/*
 * Wires the report screen's views into StatisticsActivity's fields. Clicks on the header back
 * button and on the change-course text both go to the activity's onViewClicked, which receives the
 * clicked view so one handler can tell the two apart. The two-argument constructor does every
 * lookup against a root view, and the one-argument form passes the window's decor view as that
 * root. unbind reverses the constructor: it drops the target, nulls each bound field and removes
 * both click listeners, and it may run only once per binding.
 */
package com.ixleria.donutlive.course.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class StatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity; the first unbind sets it to null, which is how a second
   * call is detected.
   */
  private StatisticsActivity target;

  /**
   * Back-button view, kept only so unbind can detach its click listener after the activity's field
   * is cleared.
   */
  private View view2131297007;

  /**
   * Change-course view, kept for the same reason as the back-button view above.
   */
  private View view2131297379;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent or the view has
    // another type, so the layout and the fields must agree.
    View view;
    target.rvStatistics = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'rvStatistics'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_course, "field 'tvChangeCourse' and method 'onViewClicked'");
    target.tvChangeCourse = Utils.castView(view, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
    view2131297379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvErrorInfo = Utils.findRequiredViewAsType(source, R.id.tv_error_info, "field 'tvErrorInfo'", TextView.class);
    target.courseReportHeader = Utils.findRequiredViewAsType(source, R.id.course_report_header, "field 'courseReportHeader'", PercentRelativeLayout.class);
    target.actionBarZuoyebaogao = Utils.findRequiredViewAsType(source, R.id.actionBar_zuoyebaogao, "field 'actionBarZuoyebaogao'", PercentRelativeLayout.class);
    target.ivNoStartImage = Utils.findRequiredViewAsType(source, R.id.iv_no_start_image, "field 'ivNoStartImage'", ImageView.class);
    target.llNoStart = Utils.findRequiredViewAsType(source, R.id.ll_no_start, "field 'llNoStart'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStatistics = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.tvChangeCourse = null;
    target.tvErrorInfo = null;
    target.courseReportHeader = null;
    target.actionBarZuoyebaogao = null;
    target.ivNoStartImage = null;
    target.llNoStart = null;

    // The stored views still hold their listeners, and each listener captures the activity, so
    // removing them keeps the view tree from holding the activity after unbind.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131297379.setOnClickListener(null);
    view2131297379 = null;
  }
}
