/*
 * Connects the views of the learning report screen to the fields of a LearningReportActivity and
 * sends clicks on three of them to its onViewClicked method. The one-argument constructor searches
 * the window's decor view, so the content layout must already be set. The two-argument form
 * searches any root it is given. Every lookup is required: a missing id or a view of the wrong
 * type stops binding with an error that names the field. unbind undoes all of this and may run
 * only once.
 */
package com.ixleria.donutlive.course.report;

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
  /**
   * Held until unbind nulls it; a null target is how a second unbind call is detected.
   */
  private LearningReportActivity target;

  /**
   * The three stored views exist only so unbind can later remove the click listeners set on them.
   */
  private View view2131297007;

  private View view2131297379;

  private View view2131296619;

  @UiThread
  public LearningReportActivity_ViewBinding(LearningReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningReportActivity_ViewBinding(final LearningReportActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    // The debouncing listener suppresses rapid repeat clicks and passes the clicked view on, so
    // onViewClicked must tell the back button, the change-course text and the line icon apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_change_course, "field 'tvChangeCourse' and method 'onViewClicked'");
    target.tvChangeCourse = Utils.castView(view, R.id.tv_change_course, "field 'tvChangeCourse'", TextView.class);
    view2131297379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_broken_line_icon, "field 'ivBrokenLineIcon' and method 'onViewClicked'");
    target.ivBrokenLineIcon = Utils.castView(view, R.id.iv_broken_line_icon, "field 'ivBrokenLineIcon'", ImageView.class);
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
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
    // Calling unbind twice throws, because the first call cleared target.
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

    // Detaching the listeners drops the anonymous listeners' references to the activity along with
    // the stored views.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131297379.setOnClickListener(null);
    view2131297379 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
  }
}
