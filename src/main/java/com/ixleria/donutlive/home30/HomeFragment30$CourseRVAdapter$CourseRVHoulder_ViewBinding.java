/*
 * Looks up a course row's title bar, course name, more link, coach pager and one image by id and
 * stores them in the holder's fields; unbind nulls them. No click listeners are attached here. The
 * constructor needs all five ids in the row layout, and unbind may run only once.
 */
package com.ixleria.donutlive.home30;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class HomeFragment30$CourseRVAdapter$CourseRVHoulder_ViewBinding implements Unbinder {
  /**
   * Cleared by the first unbind, which lets a repeated call be detected.
   */
  private HomeFragment30.CourseRVAdapter.CourseRVHoulder target;

  @UiThread
  public HomeFragment30$CourseRVAdapter$CourseRVHoulder_ViewBinding(HomeFragment30.CourseRVAdapter.CourseRVHoulder target, View source) {
    this.target = target;

    // Each required lookup fails if the id is missing from the row or its view is not of the given
    // type.
    target.llCourseTitle = Utils.findRequiredViewAsType(source, R.id.ll_course_title, "field 'llCourseTitle'", LinearLayout.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.vpCoach = Utils.findRequiredViewAsType(source, R.id.vp_coach, "field 'vpCoach'", ViewPager.class);
    target.ivPaikezhong = Utils.findRequiredViewAsType(source, R.id.iv_paikezhong, "field 'ivPaikezhong'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment30.CourseRVAdapter.CourseRVHoulder target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.llCourseTitle = null;
    target.tvCourseName = null;
    target.tvMore = null;
    target.vpCoach = null;
    target.ivPaikezhong = null;
  }
}
