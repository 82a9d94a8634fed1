/*
 * Binds the views of an EvaluationReportActivity2 layout to the activity's fields and routes
 * clicks on three of them to its onViewClicked method. The constructor finds each view by resource
 * id under a root view, casts it to the field's type and assigns it. The three clickable views are
 * also kept in this object's own fields so their listeners can be detached later. unbind nulls
 * every bound field, forgets the activity and removes the listeners; it works once, and a second
 * call throws.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixleria.donutlive.R;

public class EvaluationReportActivity2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EvaluationReportActivity2 target;

  /**
   * Held here as well as on the activity so unbind can still reach the view to remove its listener
   * after the activity field is cleared.
   */
  private View ivYellowBackView;

  private View vWecharFriendView;

  private View vWecharMomentsView;

  @UiThread
  public EvaluationReportActivity2_ViewBinding(EvaluationReportActivity2 target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluationReportActivity2_ViewBinding(final EvaluationReportActivity2 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_yellow_back, "field 'ivYellowBack' and method 'onViewClicked'");
    target.ivYellowBack = Utils.castView(view, R.id.iv_yellow_back, "field 'ivYellowBack'", ImageView.class);
    ivYellowBackView = view;
    // The debouncing listener suppresses a click that arrives before the previous one has been
    // handled. All three listeners call the same onViewClicked, which receives the clicked view so
    // it can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, so a missing view or a view
    // of the wrong type throws here instead of leaving the field null.
    target.tvEvaluationNameBefor = Utils.findRequiredViewAsType(source, R.id.tv_name_befor, "field 'tvEvaluationNameBefor'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvEvaluationNameAfter = Utils.findRequiredViewAsType(source, R.id.tv_name_after, "field 'tvEvaluationNameAfter'", TextView.class);
    target.tvStageEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_stage_evaluation, "field 'tvStageEvaluation'", TextView.class);
    target.tvEvaluationName = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_name, "field 'tvEvaluationName'", TextView.class);
    target.tvEvaluationEnglishName = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_english_name, "field 'tvEvaluationEnglishName'", TextView.class);
    target.tvBossTitle = Utils.findRequiredViewAsType(source, R.id.tv_boss_title, "field 'tvBossTitle'", TextView.class);
    target.flQrCode = Utils.findRequiredViewAsType(source, R.id.fl_qr_code, "field 'flQrCode'", FrameLayout.class);
    target.rlQrCode = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'rlQrCode'", LinearLayout.class);
    target.tvTimeUsed = Utils.findRequiredViewAsType(source, R.id.tv_time_used, "field 'tvTimeUsed'", TextView.class);
    target.tvTestDate = Utils.findRequiredViewAsType(source, R.id.tv_test_date, "field 'tvTestDate'", TextView.class);
    target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
    // RadarView is resolved from this package, since it has no import.
    target.radarView = Utils.findRequiredViewAsType(source, R.id.radar_view, "field 'radarView'", RadarView.class);
    target.rlRadarView = Utils.findRequiredViewAsType(source, R.id.rl_radar_view, "field 'rlRadarView'", RelativeLayout.class);
    target.rvUnitAccuracy = Utils.findRequiredViewAsType(source, R.id.rv_unit_accuracy, "field 'rvUnitAccuracy'", RecyclerView.class);
    target.rlUnitAccuracy = Utils.findRequiredViewAsType(source, R.id.rl_unit_accuracy, "field 'rlUnitAccuracy'", RelativeLayout.class);
    target.rlTwoFrame = Utils.findRequiredViewAsType(source, R.id.rl_two_frame, "field 'rlTwoFrame'", LinearLayout.class);
    target.tvShareTo = Utils.findRequiredViewAsType(source, R.id.tv_share_to, "field 'tvShareTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_wechar_friend, "field 'vWecharFriend' and method 'onViewClicked'");
    // Stored as a plain View because no cast is requested for this field.
    target.vWecharFriend = view;
    vWecharFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_wechar_moments, "field 'vWecharMoments' and method 'onViewClicked'");
    target.vWecharMoments = view;
    vWecharMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining fields have no listeners, so only the three click targets need extra cleanup
    // in unbind.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.evaluationUploadRl = Utils.findRequiredViewAsType(source, R.id.evaluation_upload_rl, "field 'evaluationUploadRl'", RelativeLayout.class);
    target.evaluationUploadIv = Utils.findRequiredViewAsType(source, R.id.evaluation_upload_iv, "field 'evaluationUploadIv'", ImageView.class);
    target.tvRankInfo = Utils.findRequiredViewAsType(source, R.id.tv_rankInfo, "field 'tvRankInfo'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationReportActivity2 target = this.target;
    // Reading and clearing target first makes unbind one-shot, because a second call finds null
    // here and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding view references after unbind.
    target.ivYellowBack = null;
    target.tvEvaluationNameBefor = null;
    target.tvUserName = null;
    target.tvEvaluationNameAfter = null;
    target.tvStageEvaluation = null;
    target.tvEvaluationName = null;
    target.tvEvaluationEnglishName = null;
    target.tvBossTitle = null;
    target.flQrCode = null;
    target.rlQrCode = null;
    target.tvTimeUsed = null;
    target.tvTestDate = null;
    target.llOne = null;
    target.radarView = null;
    target.rlRadarView = null;
    target.rvUnitAccuracy = null;
    target.rlUnitAccuracy = null;
    target.rlTwoFrame = null;
    target.tvShareTo = null;
    target.vWecharFriend = null;
    target.vWecharMoments = null;
    target.scrollView = null;
    target.evaluationUploadRl = null;
    target.evaluationUploadIv = null;
    target.tvRankInfo = null;
    target.ivQrCode = null;

    // Removing the listeners stops the views from calling back into the activity. These fields
    // cannot be null here, because the constructor always sets them and the check above blocks a
    // second pass.
    ivYellowBackView.setOnClickListener(null);
    ivYellowBackView = null;
    vWecharFriendView.setOnClickListener(null);
    vWecharFriendView = null;
    vWecharMomentsView.setOnClickListener(null);
    vWecharMomentsView = null;
  }
}
