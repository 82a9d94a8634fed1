/*
 * Connects StatisticsActivity's fields to its layout: the statistics list, an error text, two
 * PercentRelativeLayout containers and the not-started placeholder. Taps on the back header and on
 * tvChangeCourse go to onViewClicked(View). Both clickable views are kept in private fields so
 * unbind can remove their listeners after clearing every bound field; unbind may run only once.
 */
package com.ixleria.donutlive.course_report;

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
  private StatisticsActivity target;

  private View view2131231814;

  private View view2131232248;

  @UiThread
  public StatisticsActivity_ViewBinding(StatisticsActivity target) {
    // Searches from the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class throws here with the field name in the message, so
    // layout changes surface as soon as the screen binds.
    target.rvStatistics = Utils.findRequiredViewAsType(source, R.id.rv_statistics, "field 'rvStatistics'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // Repeat taps that arrive before the first is handled are dropped. Both clickable views call
    // the same handler and pass the tapped view along.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_course, "field 'tvChangeCourse' and method 'onViewClicked'");
    target.tvChangeCourse = Utils.castView(view, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
    view2131232248 = view;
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
    // Unbinding twice throws, because target is nulled on the first call.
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

    view2131231814.setOnClickListener(null);
    view2131231814 = null;
    view2131232248.setOnClickListener(null);
    view2131232248 = null;
  }
}
