/*
 * Looks up twelve views of the learning report content dialog by id and assigns them to the
 * dialog's package-visible fields; unbind sets each of those fields back to null. Each lookup
 * fails with an exception if its id is absent or the view has another type, and the quoted field
 * text names the field in that message.
 */
package com.ixleria.donutlive.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.customview.ProgressCircleNumber;

public class LearningReportLookContentDialog_ViewBinding implements Unbinder {
  private LearningReportLookContentDialog target;

  @UiThread
  public LearningReportLookContentDialog_ViewBinding(LearningReportLookContentDialog target) {
    // Searches the window's decor view, so the dialog's content view must already be set, as
    // onCreate does by calling setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An explicit source view lets the same lookups run against any view tree that holds these ids.
   */
  @UiThread
  public LearningReportLookContentDialog_ViewBinding(LearningReportLookContentDialog target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tvLessonTitle'", TextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'ivPreview'", ImageView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.iv_slide_listen, "field 'tvPreview'", TextView.class);
    target.ivWorkRightRate = Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'ivWorkRightRate'", ProgressCircleNumber.class);
    target.tvWorkRightRate = Utils.findRequiredViewAsType(source, R.id.iv_valuation, "field 'tvWorkRightRate'", TextView.class);
    target.tvOvertop = Utils.findRequiredViewAsType(source, R.id.tv_overtop2, "field 'tvOvertop'", TextView.class);
    target.tvLookContent = Utils.findRequiredViewAsType(source, R.id.tv_look_content2, "field 'tvLookContent'", TextView.class);
    target.tvStudyTarget = Utils.findRequiredViewAsType(source, R.id.tv_study_target, "field 'tvStudyTarget'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.llContentContains = Utils.findRequiredViewAsType(source, R.id.ll_content_contains, "field 'llContentContains'", RelativeLayout.class);
    target.tvLoadText = Utils.findRequiredViewAsType(source, R.id.tv_load_text, "field 'tvLoadText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningReportLookContentDialog target = this.target;
    // target is cleared first, so calling unbind a second time finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvLessonTitle = null;
    target.ivPreview = null;
    target.tvPreview = null;
    target.ivWorkRightRate = null;
    target.tvWorkRightRate = null;
    target.tvOvertop = null;
    target.tvLookContent = null;
    target.tvStudyTarget = null;
    target.scrollView = null;
    target.llContentContains = null;
    target.tvLoadText = null;
  }
}
