/*
 * Binds the coach details screen's views into fields of CoachDetailsActivity and sends clicks on
 * three of them to the activity's single onClick method. The constructor looks up each view by
 * resource id inside a source view, which is the window's decor view by default. The three
 * clickable views are also kept in private fields, so unbind can detach their listeners after it
 * nulls every bound field. unbind can only run once after construction, because a second call
 * finds the target already cleared and throws.
 */
package com.ixleria.donutlive.course_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class CoachDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null; a null target is how a repeated unbind is detected.
   */
  private CoachDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity's own field for this view is
   * cleared separately.
   */
  private View publicHeaderBackView;

  private View tvAllAndPartView;

  private View tvLookTranslatedView;

  @UiThread
  public CoachDetailsActivity_ViewBinding(CoachDetailsActivity target) {
    // Uses the decor view as the search root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoachDetailsActivity_ViewBinding(final CoachDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.publicHeaderTitle = Utils.findRequiredViewAsType(source, R.id.public_header_title, "field 'publicHeaderTitle'", TextView.class);
    // Clickable views are looked up and cast in separate steps, so the same View can be stored in
    // the activity field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.public_header_back, "field 'publicHeaderBack' and method 'onClick'");
    target.publicHeaderBack = Utils.castView(view, R.id.public_header_back, "field 'publicHeaderBack'", RelativeLayout.class);
    publicHeaderBackView = view;
    // The debouncing listener suppresses rapid repeat clicks. All three clickable views call the
    // same onClick with the clicked view, so the activity must tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.llDateAndTime = Utils.findRequiredViewAsType(source, R.id.ll_date_and_time, "field 'llDateAndTime'", LinearLayout.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvClassEnd = Utils.findRequiredViewAsType(source, R.id.tv_class_end, "field 'tvClassEnd'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", LinearLayout.class);
    target.tvStudyTarget = Utils.findRequiredViewAsType(source, R.id.tv_study_target, "field 'tvStudyTarget'", TextView.class);
    target.tvGoalText = Utils.findRequiredViewAsType(source, R.id.tv_goal_text, "field 'tvGoalText'", TextView.class);
    target.llWordSentenceStory = Utils.findRequiredViewAsType(source, R.id.ll_word_sentence_story, "field 'llWordSentenceStory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_and_part, "field 'tvAllAndPart' and method 'onClick'");
    target.tvAllAndPart = Utils.castView(view, R.id.tv_all_and_part, "field 'tvAllAndPart'", TextView.class);
    tvAllAndPartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv_teacher_icon, "field 'ivTeacherIcon'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.llTeacherInfo = Utils.findRequiredViewAsType(source, R.id.ll_teacher_info, "field 'llTeacherInfo'", LinearLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvCommentTranslated = Utils.findRequiredViewAsType(source, R.id.tv_comment_translated, "field 'tvCommentTranslated'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_look_translate, "field 'tvLookTranslated' and method 'onClick'");
    target.tvLookTranslated = Utils.castView(view, R.id.tv_look_translate, "field 'tvLookTranslated'", TextView.class);
    tvLookTranslatedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTranslateResult = Utils.findRequiredViewAsType(source, R.id.tv_translate_result, "field 'tvTranslateResult'", TextView.class);
    target.llTeacherComment = Utils.findRequiredViewAsType(source, R.id.ll_teacher_comment, "field 'llTeacherComment'", LinearLayout.class);
    target.tvBukeText = Utils.findRequiredViewAsType(source, R.id.tv_buke_text, "field 'tvBukeText'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.course_scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachDetailsActivity target = this.target;
    // Guards against unbinding twice or after a failed bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the guard above even if
    // this one fails partway.
    this.target = null;

    target.publicHeaderTitle = null;
    target.publicHeaderBack = null;
    target.tvTime = null;
    target.tvDate = null;
    target.llDateAndTime = null;
    target.tvServiceName = null;
    target.tvClassEnd = null;
    target.tvCourseName = null;
    target.tvStudyTarget = null;
    target.tvGoalText = null;
    target.llWordSentenceStory = null;
    target.tvAllAndPart = null;
    target.ivTeacherIcon = null;
    target.tvTeacherName = null;
    target.llTeacherInfo = null;
    target.tvComment = null;
    target.viewLine = null;
    target.tvCommentTranslated = null;
    target.tvLookTranslated = null;
    target.tvTranslateResult = null;
    target.llTeacherComment = null;
    target.tvBukeText = null;
    target.scrollView = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from the
    // views.
    publicHeaderBackView.setOnClickListener(null);
    publicHeaderBackView = null;
    tvAllAndPartView.setOnClickListener(null);
    tvAllAndPartView = null;
    tvLookTranslatedView.setOnClickListener(null);
    tvLookTranslatedView = null;
  }
}
