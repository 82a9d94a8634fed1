/*
 * Fills SwitchClassDialog's rvDialogCourseReportChoose and tvDialogOneCourse fields from views
 * found by id, and unbind sets them back to null. The one-argument constructor looks the views up
 * in the dialog window's decor view, so the dialog's content must already be set when binding
 * happens.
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

public class SwitchClassDialog_ViewBinding implements Unbinder {
  private SwitchClassDialog target;

  @UiThread
  public SwitchClassDialog_ViewBinding(SwitchClassDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchClassDialog_ViewBinding(SwitchClassDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the expected type.
    target.rvDialogCourseReportChoose = Utils.findRequiredViewAsType(source, R.id.rv_dialog_course_report_choose, "field 'rvDialogCourseReportChoose'", RecyclerView.class);
    target.tvDialogOneCourse = Utils.findRequiredViewAsType(source, R.id.tv_dialog_one_course, "field 'tvDialogOneCourse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchClassDialog target = this.target;
    // Clearing target first makes any later unbind call throw instead of silently clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDialogCourseReportChoose = null;
    target.tvDialogOneCourse = null;
  }
}
