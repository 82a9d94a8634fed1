/*
 * Connects a mission card holder to the sixteen views of its card layout and later releases them.
 * The constructor looks up each view by id inside the card's root view, casts it to the declared
 * widget type and writes it onto the matching holder field. unbind clears the stored holder first
 * and then sets each of those fields to null, so the holder no longer refers to the card's views.
 * The constructor runs once per holder, and unbind may follow it once.
 */
package com.ixleria.donutlive.medal_upgrade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class InsistStudyActivity$InsistAdapter$InsistHolder_ViewBinding implements Unbinder {
  private InsistStudyActivity.InsistAdapter.InsistHolder target;

  @UiThread
  public InsistStudyActivity$InsistAdapter$InsistHolder_ViewBinding(
      InsistStudyActivity.InsistAdapter.InsistHolder target, View source) {
    // The holder is kept so that unbind can later null the same fields that are filled here.
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is absent from the card
    // layout or the view has another type. A layout change that drops or retypes one of these
    // views therefore fails here, at binding time, rather than leaving a null field.
    target.tvGetGoleNumRewarded = Utils.findRequiredViewAsType(source, R.id.tv_get_gole_num_rewarded, "field 'tvGetGoleNumRewarded'", TextView.class);
    target.llRewarded = Utils.findRequiredViewAsType(source, R.id.ll_rewarded, "field 'llRewarded'", LinearLayout.class);
    target.tvGetGoleNumRewardNo = Utils.findRequiredViewAsType(source, R.id.tv_get_gole_num_reward_no, "field 'tvGetGoleNumRewardNo'", TextView.class);
    target.llRewardNo = Utils.findRequiredViewAsType(source, R.id.ll_reward_no, "field 'llRewardNo'", LinearLayout.class);
    target.tvCompleteDate = Utils.findRequiredViewAsType(source, R.id.tv_complete_date, "field 'tvCompleteDate'", TextView.class);
    target.rlAchieved = Utils.findRequiredViewAsType(source, R.id.rl_achieved, "field 'rlAchieved'", RelativeLayout.class);
    target.tvMissionPeopleCount = Utils.findRequiredViewAsType(source, R.id.tv_mission_people_count, "field 'tvMissionPeopleCount'", TextView.class);
    target.tvCurrentHours = Utils.findRequiredViewAsType(source, R.id.tv_current_hours, "field 'tvCurrentHours'", TextView.class);
    target.tvGoalHours = Utils.findRequiredViewAsType(source, R.id.tv_goal_hours, "field 'tvGoalHours'", TextView.class);
    target.llTvFakeBar = Utils.findRequiredViewAsType(source, R.id.ll_tv_fake_bar, "field 'llTvFakeBar'", LinearLayout.class);
    target.pbTimeTask = Utils.findRequiredViewAsType(source, R.id.pb_time_task, "field 'pbTimeTask'", ProgressBar.class);
    target.tvGetGoleNumWill = Utils.findRequiredViewAsType(source, R.id.tv_get_gole_num_will, "field 'tvGetGoleNumWill'", TextView.class);
    target.rlAchievedNo = Utils.findRequiredViewAsType(source, R.id.rl_achieved_no, "field 'rlAchievedNo'", RelativeLayout.class);
    target.rLTaskCardItem = Utils.findRequiredViewAsType(source, R.id.rL_task_card_item, "field 'rLTaskCardItem'", RelativeLayout.class);
    target.tvAchievedTime = Utils.findRequiredViewAsType(source, R.id.tv_achieved_time, "field 'tvAchievedTime'", TextView.class);
    target.tvGoalHours1 = Utils.findRequiredViewAsType(source, R.id.tv_goal_hours1, "field 'tvGoalHours1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsistStudyActivity.InsistAdapter.InsistHolder target = this.target;
    // Calling unbind again after the target was cleared throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound; any field added to the holder needs a
    // matching line in both places.
    target.tvGetGoleNumRewarded = null;
    target.llRewarded = null;
    target.tvGetGoleNumRewardNo = null;
    target.llRewardNo = null;
    target.tvCompleteDate = null;
    target.rlAchieved = null;
    target.tvMissionPeopleCount = null;
    target.tvCurrentHours = null;
    target.tvGoalHours = null;
    target.llTvFakeBar = null;
    target.pbTimeTask = null;
    target.tvGetGoleNumWill = null;
    target.rlAchievedNo = null;
    target.rLTaskCardItem = null;
    target.tvAchievedTime = null;
    target.tvGoalHours1 = null;
  }
}
