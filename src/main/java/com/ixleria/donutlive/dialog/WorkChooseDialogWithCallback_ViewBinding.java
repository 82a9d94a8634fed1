/*
 * Binds three views of a WorkChooseDialogWithCallback into its fields by resource id, and clears
 * them again on unbind. The one-argument constructor searches the dialog's window decor view,
 * while the two-argument one searches any given root view. unbind must follow binding and may run
 * only once.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class WorkChooseDialogWithCallback_ViewBinding implements Unbinder {
  private WorkChooseDialogWithCallback target;

  @UiThread
  public WorkChooseDialogWithCallback_ViewBinding(WorkChooseDialogWithCallback target) {
    // The decor view is the root of the dialog window, so all three ids must exist somewhere in
    // the dialog's content. findRequiredViewAsType throws at bind time if an id is missing or its
    // view has another type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkChooseDialogWithCallback_ViewBinding(WorkChooseDialogWithCallback target,
                                                  View source) {
    this.target = target;

    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.rvDialogCourseChoose = Utils.findRequiredViewAsType(source, R.id.rv_dialog_course_choose, "field 'rvDialogCourseChoose'", RecyclerView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkChooseDialogWithCallback target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent, which is what the check above
    // relies on when unbind is called a second time.
    this.target = null;

    target.tvDialogTitle = null;
    target.rvDialogCourseChoose = null;
    target.itemLl = null;
  }
}
