/*
 * Binds the InsistStudyActivity header, a ProgressCircleNumber, several text views, two
 * RecyclerViews and a RecyclerViewPager to the activity's fields. Clicks on the back header and on
 * btnMubiao go to a single onViewClicked(View) handler, which receives the clicked view to tell
 * them apart. unbind nulls every bound field, detaches both listeners and throws if called a
 * second time. Each lookup throws when its id is absent from the source view.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class InsistStudyActivity_ViewBinding implements Unbinder {
  private InsistStudyActivity target;

  /**
   * Back header, held so its listener can be removed in unbind after the activity field is nulled.
   */
  private View view2131297007;

  /**
   * btnMubiao, held for the same reason, since the shared local variable is overwritten by the
   * second lookup.
   */
  private View view2131296390;

  @UiThread
  public InsistStudyActivity_ViewBinding(InsistStudyActivity target) {
    // The decor view is used as the root, so the layout must be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsistStudyActivity_ViewBinding(final InsistStudyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onViewClicked'");
    // The cast fails at bind time, naming the field, if the header is not a RelativeLayout.
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    view2131297007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted.
    target.lineInsistStudy = Utils.findRequiredView(source, R.id.line_insist_study, "field 'lineInsistStudy'");
    // Custom view class; the type check makes a layout declaring a different class fail here
    // rather than at first use.
    target.progressFiveHourInsist = Utils.findRequiredViewAsType(source, R.id.progress_five_hour_insist, "field 'progressFiveHourInsist'", ProgressCircleNumber.class);
    target.tvThisWeek = Utils.findRequiredViewAsType(source, R.id.tv_this_week, "field 'tvThisWeek'", TextView.class);
    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.llWushuju = Utils.findRequiredViewAsType(source, R.id.ll_wushuju, "field 'llWushuju'", LinearLayout.class);
    // Reuses the local variable; the header reference is already saved in view2131297007, so
    // nothing is lost.
    view = Utils.findRequiredView(source, R.id.btn_mubiao, "field 'btnMubiao' and method 'onViewClicked'");
    target.btnMubiao = Utils.castView(view, R.id.btn_mubiao, "field 'btnMubiao'", Button.class);
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // RecyclerViewPager comes from a separate widget library and must be the class declared in the
    // layout.
    target.rvInsistTaskCard = Utils.findRequiredViewAsType(source, R.id.rv_insist_task_card, "field 'rvInsistTaskCard'", RecyclerViewPager.class);
    target.tvJianchixuexi = Utils.findRequiredViewAsType(source, R.id.tv_jianchixuexi, "field 'tvJianchixuexi'", TextView.class);
    target.tvLeijishangke = Utils.findRequiredViewAsType(source, R.id.tv_leijishangke, "field 'tvLeijishangke'", TextView.class);
    target.rvXunzhangInsitStudy = Utils.findRequiredViewAsType(source, R.id.rv_xunzhang_insit_study, "field 'rvXunzhangInsitStudy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsistStudyActivity target = this.target;
    // The cleared target marks the binding as spent, so a repeated unbind throws instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publicHeaderBack = null;
    target.publicHeaderTitle = null;
    target.lineInsistStudy = null;
    target.progressFiveHourInsist = null;
    target.tvThisWeek = null;
    target.rvHistory = null;
    target.llWushuju = null;
    target.btnMubiao = null;
    target.rvInsistTaskCard = null;
    target.tvJianchixuexi = null;
    target.tvLeijishangke = null;
    target.rvXunzhangInsitStudy = null;

    // Listeners capture the final target, so both are cleared to release the activity.
    view2131297007.setOnClickListener(null);
    view2131297007 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
