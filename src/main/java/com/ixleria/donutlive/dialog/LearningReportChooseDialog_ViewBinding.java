/*
 * Looks up the two views of the course report choice dialog by id and assigns them to its fields,
 * then sets them back to null on unbind.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class LearningReportChooseDialog_ViewBinding implements Unbinder {
  private LearningReportChooseDialog target;

  @UiThread
  public LearningReportChooseDialog_ViewBinding(LearningReportChooseDialog target) {
    // With no view given, the dialog window's decor view is searched, so the dialog's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningReportChooseDialog_ViewBinding(LearningReportChooseDialog target, View source) {
    this.target = target;

    target.rvDialogCourseReportChoose = Utils.findRequiredViewAsType(source, R.id.rv_dialog_course_report_choose, "field 'rvDialogCourseReportChoose'", RecyclerView.class);
    target.tvDialogOneCourse = Utils.findRequiredViewAsType(source, R.id.tv_dialog_one_course, "field 'tvDialogOneCourse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningReportChooseDialog target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDialogCourseReportChoose = null;
    target.tvDialogOneCourse = null;
  }
}
