/*
 * Looks up the views of CourseCalendarActivity's layout by resource id and stores them in the
 * activity's fields. It also wires three of them, the header back button, tv_chakanxiangqing and
 * tv_change_course, to the activity's onClick. The constructor does every lookup at once and keeps
 * the three clickable views in its own fields. unbind may then be called at most once; it nulls
 * the activity's fields and detaches those listeners.
 */
package com.ixleria.donutlive.course_detail;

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
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private CourseCalendarActivity target;
    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View publicHeaderBackView;
    private View tvChakanxiangqingView;
    private View tvChangeCourseView;

    @UiThread
    public CourseCalendarActivity_ViewBinding(CourseCalendarActivity target) {
        // Searches from the window's decor view, so every view in the activity's content,
        // including the header, can be found; the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CourseCalendarActivity_ViewBinding(final CourseCalendarActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the field if the id is absent
        // from source or the view has another type, so a layout change fails here rather than as a
        // later NullPointerException.
        target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
        View view;
        // Clickable views are found once as a plain View and cast for the field. The same object
        // is also saved here so its listener can be cleared later.
        view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
        target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
        publicHeaderBackView = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has run the
        // re-enable it posts after an earlier click, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners call the same onClick, which has to tell the views apart by
                // the id of p0.
                target.onClick(p0);
            }
        });
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
        target.tvShangke = Utils.findRequiredViewAsType(source, R.id.tv_shangke, "field 'tvShangke'", TextView.class);
        target.tvEndClass = Utils.findRequiredViewAsType(source, R.id.tv_end_class, "field 'tvEndClass'", TextView.class);
        target.llBgFlag = Utils.findRequiredViewAsType(source, R.id.ll_bg_flag, "field 'llBgFlag'", LinearLayout.class);
        target.llClassSchedule = Utils.findRequiredViewAsType(source, R.id.ll_class_schedule, "field 'llClassSchedule'", RelativeLayout.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'tvClassName'", TextView.class);
        target.llBgClass = Utils.findRequiredViewAsType(source, R.id.ll_bg_class, "field 'llBgClass'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollViewInterceptVertical.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
        target.ivTeacherIconKebiao = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon_kebiao, "field 'ivTeacherIconKebiao'", ImageView.class);
        target.tvTeacherNameKebiao = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name_kebiao, "field 'tvTeacherNameKebiao'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_chakanxiangqing, "field 'tvChakanxiangqing' and method 'onClick'");
        target.tvChakanxiangqing = Utils.castView(view, R.id.tv_chakanxiangqing, "field 'tvChakanxiangqing'", TextView.class);
        tvChakanxiangqingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_course, "field 'tvChangeCourse' and method 'onClick'");
        target.tvChangeCourse = Utils.castView(view, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
        tvChangeCourseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.courseReportHeader = Utils.findRequiredViewAsType(source, R.id.course_report_header, "field 'courseReportHeader'", RelativeLayout.class);
        target.actionBarKebiao = Utils.findRequiredViewAsType(source, R.id.actionBar_kebiao, "field 'actionBarKebiao'", RelativeLayout.class);
        // Bound as a plain View with no cast, so any view type at this id is accepted.
        target.vFakeHeaderBg = Utils.findRequiredView(source, R.id.v_fake_header_bg, "field 'vFakeHeaderBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CourseCalendarActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets the view tree be released even if the activity object
        // outlives its window.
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

        // Removing the listeners drops each anonymous listener's reference to the target activity.
        publicHeaderBackView.setOnClickListener(null);
        publicHeaderBackView = null;
        tvChakanxiangqingView.setOnClickListener(null);
        tvChakanxiangqingView = null;
        tvChangeCourseView.setOnClickListener(null);
        tvChangeCourseView = null;
    }
}
