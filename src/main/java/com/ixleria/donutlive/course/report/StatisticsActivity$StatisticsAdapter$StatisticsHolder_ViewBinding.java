/*
 * Binds a statistics row's month TextView and HistogramView from its item view onto a
 * StatisticsHolder. Binding fails with the field name if either id is missing or has the wrong
 * type. unbind clears both fields.
 */
package com.ixleria.donutlive.course.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.HistogramView;

public class StatisticsActivity$StatisticsAdapter$StatisticsHolder_ViewBinding implements Unbinder {
  private StatisticsActivity.StatisticsAdapter.StatisticsHolder target;

  @UiThread
  public StatisticsActivity$StatisticsAdapter$StatisticsHolder_ViewBinding(StatisticsActivity.StatisticsAdapter.StatisticsHolder target,
      View source) {
    this.target = target;

    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.histogram = Utils.findRequiredViewAsType(source, R.id.histogram, "field 'histogram'", HistogramView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsActivity.StatisticsAdapter.StatisticsHolder target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonth = null;
    target.histogram = null;
  }
}
