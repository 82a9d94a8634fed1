/*
 * Binds and releases the eight view fields of a report row holder. The constructor looks up each
 * view by id in the row's root view and assigns it to the holder. unbind() detaches the holder and
 * nulls the same fields, and a second unbind() call throws.
 */
package com.ixleria.donutlive.course.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber;

public class LearningReportActivity$ReportAdapter$ReportHolder_ViewBinding implements Unbinder {
  private LearningReportActivity.ReportAdapter.ReportHolder target;

  @UiThread
  public LearningReportActivity$ReportAdapter$ReportHolder_ViewBinding(LearningReportActivity.ReportAdapter.ReportHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row layout or the view
    // is not of the given class.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tvLessonTitle'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'ivPreview'", ImageView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.iv_slide_listen, "field 'tvPreview'", TextView.class);
    target.ivWorkRightRate = Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'ivWorkRightRate'", ProgressCircleNumber.class);
    target.tvWorkRightRate = Utils.findRequiredViewAsType(source, R.id.iv_valuation, "field 'tvWorkRightRate'", TextView.class);
    target.tvOvertop = Utils.findRequiredViewAsType(source, R.id.tv_overtop, "field 'tvOvertop'", TextView.class);
    target.tvLookContent = Utils.findRequiredViewAsType(source, R.id.tv_look_content, "field 'tvLookContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningReportActivity.ReportAdapter.ReportHolder target = this.target;
    // target is cleared before the fields, so this null check catches any repeated unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvLessonTitle = null;
    target.ivPreview = null;
    target.tvPreview = null;
    target.ivWorkRightRate = null;
    target.tvWorkRightRate = null;
    target.tvOvertop = null;
    target.tvLookContent = null;
  }
}
