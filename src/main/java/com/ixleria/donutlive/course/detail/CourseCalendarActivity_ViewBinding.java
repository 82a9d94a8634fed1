/*
 * Binds CourseCalendarActivity's views for ButterKnife. The constructor finds nineteen views under
 * a root view, casts them where the field type needs it, and assigns them to the activity's
 * fields. Three of those views also get debouncing click listeners that all forward to the
 * activity's single onClick method. Those three views are kept in view1 to view3 so unbind can
 * detach their listeners later. unbind nulls the same nineteen fields and the three listeners, and
 * throws if the bindings were already cleared.
 */
package com.ixleria.donutlive.course.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ScrollViewInterceptVertical;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CourseCalendarActivity_ViewBinding implements Unbinder {
  private CourseCalendarActivity target;

  /**
   * view1 is the back header, view2 is tv_chakanxiangqing and view3 is tv_change_course. These are
   * the three clickable views whose listeners unbind removes.
   */
  private View view1;

  private View view2;

  private View view3;

  @UiThread
  public CourseCalendarActivity_ViewBinding(CourseCalendarActivity target) {
    // Looks views up from the decor view, so it must be called after the activity's layout has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCalendarActivity_ViewBinding(final CourseCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // The back header is both a bound field and a click target, so it is fetched uncast first and
    // then cast to RelativeLayout.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view1 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // released on the main thread. The activity's onClick must then tell the three views apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Binding fails with an exception if calendarView in the layout is not a MaterialCalendarView.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.tvShangke = Utils.findRequiredViewAsType(source, R.id.tv_shangke, "field 'tvShangke'", TextView.class);
    target.tvEndClass = Utils.findRequiredViewAsType(source, R.id.tv_end_class, "field 'tvEndClass'", TextView.class);
    target.llBgFlag = Utils.findRequiredViewAsType(source, R.id.ll_bg_flag, "field 'llBgFlag'", LinearLayout.class);
    // llClassSchedule and llBgClass are bound as RelativeLayout despite their names, so the layout
    // must declare them as that type or binding throws.
    target.llClassSchedule = Utils.findRequiredViewAsType(source, R.id.ll_class_schedule, "field 'llClassSchedule'", RelativeLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
    target.llBgClass = Utils.findRequiredViewAsType(source, R.id.ll_bg_class, "field 'llBgClass'", RelativeLayout.class);
    // The field type is the custom ScrollViewInterceptVertical, so the layout must use that exact
    // class.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollViewInterceptVertical.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivTeacherIconKebiao = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon_kebiao, "field 'ivTeacherIconKebiao'", ImageView.class);
    target.tvTeacherNameKebiao = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name_kebiao, "field 'tvTeacherNameKebiao'", TextView.class);
    // Like the back header, this view is fetched uncast first because it is also needed for its
    // listener and for view2.
    view = Utils.findRequiredView(source, R.id.tv_chakanxiangqing, "field 'tvChakanxiangqing' and method 'onClick'");
    target.tvChakanxiangqing = Utils.castView(view, R.id.tv_chakanxiangqing, "field 'tvChakanxiangqing'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The change-course view is stored in view3 and gets its own listener, which also routes to
    // onClick.
    view = Utils.findRequiredView(source, R.id.tv_change_course, "field 'tvChangeCourse' and method 'onClick'");
    target.tvChangeCourse = Utils.castView(view, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.courseReportHeader = Utils.findRequiredViewAsType(source, R.id.course_report_header, "field 'courseReportHeader'", RelativeLayout.class);
    target.actionBarKebiao = Utils.findRequiredViewAsType(source, R.id.actionBar_kebiao, "field 'actionBarKebiao'", RelativeLayout.class);
    // No type is given here, so the view is assigned as a plain View without a cast.
    target.vFakeHeaderBg = Utils.findRequiredView(source, R.id.v_fake_header_bg, "field 'vFakeHeaderBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCalendarActivity target = this.target;
    // A second unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen fields set in the constructor are reset, so the activity holds no views after
    // unbinding.
    target.publicHeaderTitle = null;
    target.publicHeaderBack = null;
    target.calendarView = null;
    target.tvShangke = null;
    target.tvEndClass = null;
    target.llBgFlag = null;
    target.llClassSchedule = null;
    target.tvProductName = null;
    target.tvClassName = null;
    target.llBgClass = null;
    target.scrollView = null;
    target.tvClass = null;
    target.ivTeacherIconKebiao = null;
    target.tvTeacherNameKebiao = null;
    target.tvChakanxiangqing = null;
    target.tvChangeCourse = null;
    target.courseReportHeader = null;
    target.actionBarKebiao = null;
    target.vFakeHeaderBg = null;

    // The listeners are detached after the fields are nulled. They captured the activity, and
    // clearing them releases that reference.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
