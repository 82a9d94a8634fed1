/*
 * Wires each view field of a lesson-row holder to its view in the inflated item layout, and clears
 * those fields again on unbind. The constructor looks up 21 ids under the given source view
 * through Butter Knife's Utils. Each lookup fails with the quoted field name when its id is
 * missing or the view has another type. The holder is kept in target so that unbind can null the
 * same fields. unbind must run at most once per binding, because a second call finds target
 * already null and throws.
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
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class AllCourseActivity$RecyclerAdapter2$MyHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, and that null is what marks
   * the binding as spent.
   */
  private AllCourseActivity.RecyclerAdapter2.MyHolder target;

  @UiThread
  public AllCourseActivity$RecyclerAdapter2$MyHolder_ViewBinding(AllCourseActivity.RecyclerAdapter2.MyHolder target, View source) {
    // Stored before the lookups so that unbind later reaches the same holder; the binding keeps no
    // other state.
    this.target = target;

    // Each findRequiredViewAsType call searches below source and casts to the given class, so a
    // layout change that drops or retypes one of these ids fails here rather than later, in
    // onBindViewHolder.
    target.ivPreview3 = Utils.findRequiredViewAsType(source, R.id.iv_preview3, "field 'ivPreview3'", ImageView.class);
    target.ivZhankaiIcon = Utils.findRequiredViewAsType(source, R.id.iv_zhankai_icon, "field 'ivZhankaiIcon'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvLessonTitle = Utils.findRequiredViewAsType(source, R.id.tv_lesson_title, "field 'tvLessonTitle'", TextView.class);
    target.rlShouqi = Utils.findRequiredViewAsType(source, R.id.rl_shouqi, "field 'rlShouqi'", RelativeLayout.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rlPreview'", RelativeLayout.class);
    target.ivPractice = Utils.findRequiredViewAsType(source, R.id.iv_practice, "field 'ivPractice'", ImageView.class);
    target.rlPractice = Utils.findRequiredViewAsType(source, R.id.rl_practice, "field 'rlPractice'", RelativeLayout.class);
    target.ivCardboard = Utils.findRequiredViewAsType(source, R.id.iv_cardboard, "field 'ivCardboard'", ImageView.class);
    target.rlCardboard = Utils.findRequiredViewAsType(source, R.id.rl_cardboard, "field 'rlCardboard'", RelativeLayout.class);
    target.llFirstRow = Utils.findRequiredViewAsType(source, R.id.ll_first_row, "field 'llFirstRow'", LinearLayout.class);
    target.rlSecondRow = Utils.findRequiredViewAsType(source, R.id.rl_second_row, "field 'rlSecondRow'", RelativeLayout.class);
    target.ivStudyGoal = Utils.findRequiredViewAsType(source, R.id.iv_study_goal, "field 'ivStudyGoal'", ImageView.class);
    target.rlStudyGoal = Utils.findRequiredViewAsType(source, R.id.rl_study_goal, "field 'rlStudyGoal'", RelativeLayout.class);
    target.ivCoachMusic = Utils.findRequiredViewAsType(source, R.id.iv_coach_music, "field 'ivCoachMusic'", ImageView.class);
    target.rlCoachMusic = Utils.findRequiredViewAsType(source, R.id.rl_coach_music, "field 'rlCoachMusic'", RelativeLayout.class);
    target.ivCoachPlayback = Utils.findRequiredViewAsType(source, R.id.iv_coach_playback, "field 'ivCoachPlayback'", ImageView.class);
    target.rlCoachPlayback = Utils.findRequiredViewAsType(source, R.id.rl_coach_playback, "field 'rlCoachPlayback'", RelativeLayout.class);
    target.rlZhankai = Utils.findRequiredViewAsType(source, R.id.rl_zhankai, "field 'rlZhankai'", RelativeLayout.class);
    target.tvCoachPlayback = Utils.findRequiredViewAsType(source, R.id.tv_coach_playback, "field 'tvCoachPlayback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCourseActivity.RecyclerAdapter2.MyHolder target = this.target;
    // A null target means unbind has already run, and this guard turns the repeat call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binding no longer holds the holder; the lines that
    // follow release each view from the holder.
    this.target = null;

    target.ivPreview3 = null;
    target.ivZhankaiIcon = null;
    target.tvDate = null;
    target.tvLessonTitle = null;
    target.rlShouqi = null;
    target.ivPreview = null;
    target.rlPreview = null;
    target.ivPractice = null;
    target.rlPractice = null;
    target.ivCardboard = null;
    target.rlCardboard = null;
    target.llFirstRow = null;
    target.rlSecondRow = null;
    target.ivStudyGoal = null;
    target.rlStudyGoal = null;
    target.ivCoachMusic = null;
    target.rlCoachMusic = null;
    target.ivCoachPlayback = null;
    target.rlCoachPlayback = null;
    target.rlZhankai = null;
    target.tvCoachPlayback = null;
  }
}
