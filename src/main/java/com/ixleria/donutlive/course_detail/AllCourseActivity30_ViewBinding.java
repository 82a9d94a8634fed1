/*
 * Binds AllCourseActivity30's list, pull-to-refresh layout, header back button and header title
 * from a root view. Clicks on the back header go to the activity's onViewClicked. unbind nulls
 * those fields and detaches the listener, and it may run only once per binding.
 */
package com.ixleria.donutlive.course_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.ixleria.donutlive.R;

/**
 * 全部课程
 */

public class AllCourseActivity30_ViewBinding implements Unbinder {
  private AllCourseActivity30 target;

  /**
   * Keeps the back header view so unbind can remove its click listener.
   */
  private View view2131231814;

  @UiThread
  public AllCourseActivity30_ViewBinding(AllCourseActivity30 target) {
    // Defaults to the window's decor view as the root, so the content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCourseActivity30_ViewBinding(final AllCourseActivity30 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rvAllCourse = Utils.findRequiredViewAsType(source, R.id.rv_all_course, "field 'rvAllCourse'", RecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_classic_frame_layout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // A debouncing listener ignores a click that comes right after another, so a double tap on
    // back calls onViewClicked once.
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
    AllCourseActivity30 target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAllCourse = null;
    target.ptrClassicFrameLayout = null;
    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the activity.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
  }
}
