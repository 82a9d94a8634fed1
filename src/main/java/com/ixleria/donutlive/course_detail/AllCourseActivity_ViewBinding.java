/*
 * Binds AllCourseActivity's views to its fields and sends clicks on the back header and calendar
 * icon to the activity's onViewClicked. The constructor finds each view by id under a root view,
 * casts it and stores it on the target. It also keeps the two clickable views so unbind can detach
 * their listeners. unbind clears every stored reference and may run only once per binding.
 */
package com.ixleria.donutlive.course_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class AllCourseActivity_ViewBinding implements Unbinder {
  private AllCourseActivity target;

  private View publicHeaderBackView;

  private View ivCalendarView;

  @UiThread
  public AllCourseActivity_ViewBinding(AllCourseActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCourseActivity_ViewBinding(final AllCourseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", PercentRelativeLayout.class);
    publicHeaderBackView = view;
    // Both clickable views share onViewClicked, which receives the tapped view so the activity can
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_calendar, "field 'ivCalendar' and method 'onViewClicked'");
    target.ivCalendar = Utils.castView(view, R.id.iv_calendar, "field 'ivCalendar'", ImageView.class);
    ivCalendarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvAllCourse = Utils.findRequiredViewAsType(source, R.id.rv_all_course, "field 'rvAllCourse'", RecyclerView.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_classic_frame_layout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCourseActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.ivCalendar = null;
    target.rvAllCourse = null;
    target.ptrClassicFrameLayout = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    ivCalendarView.setOnClickListener(null);
    ivCalendarView = null;
  }
}
