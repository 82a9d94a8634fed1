/*
 * Wires LearningReportActivity's fields to views in its layout and sends taps on three of them to
 * its onViewClicked(View). The constructor looks each view up by id, casts it to the field's type,
 * and keeps the three clickable views in private fields. unbind later uses those fields to drop
 * the listeners and clears every field the constructor set, so it must run after binding and only
 * once.
 */
package com.ixleria.donutlive.course_report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class LearningReportActivity_ViewBinding implements Unbinder {
  private LearningReportActivity target;

  /**
   * Holds the back-header view so unbind can remove its listener; the other two View fields do the
   * same for tvChangeCourse and ivBrokenLineIcon.
   */
  private View view2131231814;

  private View view2131231306;

  private View view2131232248;

  @UiThread
  public LearningReportActivity_ViewBinding(LearningReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningReportActivity_ViewBinding(final LearningReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message,
    // and castView throws on a type mismatch. A layout edit that drops or retypes this view breaks
    // the screen at bind time.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131231814 = view;
    // The debouncing listener ignores a tap that lands before the previous one has been handled.
    // All three clickable views share one handler, which receives the tapped view so it can tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_course, "field 'tvChangeCourse' and method 'onViewClicked'");
    target.tvChangeCourse = Utils.castView(view, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
    view2131232248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_broken_line_icon, "field 'ivBrokenLineIcon' and method 'onViewClicked'");
    target.ivBrokenLineIcon = Utils.castView(view, R.id.iv_broken_line_icon, "field 'ivBrokenLineIcon'", ImageView.class);
    view2131231306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvLearningReport = Utils.findRequiredViewAsType(source, R.id.rv_learning_report, "field 'rvLearningReport'", RecyclerView.class);
    target.llNoStart = Utils.findRequiredViewAsType(source, R.id.ll_no_start, "field 'llNoStart'", LinearLayout.class);
    target.ivNoStartImage = Utils.findRequiredViewAsType(source, R.id.iv_no_start_image, "field 'ivNoStartImage'", ImageView.class);
    target.headerOne = Utils.findRequiredViewAsType(source, R.id.header_one, "field 'headerOne'", PercentRelativeLayout.class);
    target.headerTwo = Utils.findRequiredViewAsType(source, R.id.header_two, "field 'headerTwo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningReportActivity target = this.target;
    // A second call throws instead of nulling fields again; clearing this.target first is what
    // makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.tvChangeCourse = null;
    target.tvProductName = null;
    target.ivBrokenLineIcon = null;
    target.rvLearningReport = null;
    target.llNoStart = null;
    target.ivNoStartImage = null;
    target.headerOne = null;
    target.headerTwo = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so these
    // views no longer keep it reachable.
    view2131231814.setOnClickListener(null);
    view2131231814 = null;
    view2131232248.setOnClickListener(null);
    view2131232248 = null;
    view2131231306.setOnClickListener(null);
    view2131231306 = null;
  }
}
