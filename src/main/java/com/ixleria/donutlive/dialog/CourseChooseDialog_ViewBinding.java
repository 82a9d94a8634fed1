/*
 * Fills CourseChooseDialog's title TextView and RecyclerView fields by view id, and unbind clears
 * them again. When ButterKnife.bind is called on the dialog, the one-argument constructor searches
 * the window's decor view, so setContentView must already have run.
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

public class CourseChooseDialog_ViewBinding implements Unbinder {
  private CourseChooseDialog target;

  @UiThread
  public CourseChooseDialog_ViewBinding(CourseChooseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseChooseDialog_ViewBinding(CourseChooseDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is of another type.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.rvDialogCourseChoose = Utils.findRequiredViewAsType(source, R.id.rv_dialog_course_choose, "field 'rvDialogCourseChoose'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseChooseDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.rvDialogCourseChoose = null;
  }
}
