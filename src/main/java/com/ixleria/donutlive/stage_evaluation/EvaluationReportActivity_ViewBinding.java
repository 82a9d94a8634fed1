/*
 * Connects an EvaluationReportActivity to its inflated layout, in the Butter Knife style. The
 * constructor looks up each required view by id and stores it in the activity's fields. It then
 * attaches debounced click listeners to three views, all routed to the activity's single
 * onViewClicked. unbind undoes both steps and may run only once per binding.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.ixleria.donutlive.R;

/**
 * Fills EvaluationReportActivity's views and sends the back and share clicks to onViewClicked.
 */
public class EvaluationReportActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings are already cleared.
   */
  private EvaluationReportActivity target;

  /**
   * The clickable views are kept here as well, so unbind can detach their listeners.
   */
  private View viewRlBack;
  private View viewBtnPengyouquan;
  private View viewBtnWeixinhaoyou;

  @UiThread
  public EvaluationReportActivity_ViewBinding(final EvaluationReportActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.tvStageEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_stage_evaluation, "field 'tvStageEvaluation'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.ivSabc = Utils.findRequiredViewAsType(source, R.id.iv_sabc, "field 'ivSabc'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tv_test_time, "field 'tvTestTime'", TextView.class);
    target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_used_time, "field 'tvUsedTime'", TextView.class);
    target.radarView = Utils.findRequiredViewAsType(source, R.id.radar_view, "field 'radarView'", RadarView.class);
    target.tvAbilityAnalyze = Utils.findRequiredViewAsType(source, R.id.tv_ability_analyze, "field 'tvAbilityAnalyze'", TextView.class);
    target.rvUnitAccuracy = Utils.findRequiredViewAsType(source, R.id.rv_unit_accuracy, "field 'rvUnitAccuracy'", RecyclerView.class);
    target.tvStudyDetail = Utils.findRequiredViewAsType(source, R.id.tv_study_detail, "field 'tvStudyDetail'", TextView.class);
    target.ivGrcodeEvaluation = Utils.findRequiredViewAsType(source, R.id.iv_grcode_evaluation, "field 'ivGrcodeEvaluation'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.evaluationUploadRl = Utils.findRequiredViewAsType(source, R.id.evaluation_upload_rl, "field 'evaluationUploadRl'", RelativeLayout.class);
    // rlOne is bound to R.id.rl_up, not to an id named after the field.
    target.rlOne = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'rlOne'", RelativeLayout.class);
    target.rlTwo = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    target.rlThree = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rlThree'", RelativeLayout.class);
    target.rlFour = Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'rlFour'", RelativeLayout.class);
    target.rlFive = Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'rlFive'", RelativeLayout.class);
    target.evaluationUploadIv = Utils.findRequiredViewAsType(source, R.id.evaluation_upload_iv, "field 'evaluationUploadIv'", ImageView.class);
    // rl_back is looked up a second time as a plain View, so the same view sits in target.rlBack
    // and in viewRlBack.
    viewRlBack = Utils.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    // The debouncing listener drops a click that comes right after another, so a fast double tap
    // reaches onViewClicked once.
    viewRlBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the clicked view to the same method, so onViewClicked has to
        // tell the views apart, for example by their ids.
        target.onViewClicked(p0);
      }
    });
    // The two share buttons are bound only as click targets; no field in target receives them.
    viewBtnPengyouquan = Utils.findRequiredView(source, R.id.btn_pengyouquan, "method 'onViewClicked'");
    viewBtnPengyouquan.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    viewBtnWeixinhaoyou = Utils.findRequiredView(source, R.id.btn_weixinhaoyou, "method 'onViewClicked'");
    viewBtnWeixinhaoyou.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called once, after the views are no longer needed; a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // nulled below; the null check turns a repeated unbind into an exception instead of a silent
    // no-op.
    EvaluationReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.tvStageEvaluation = null;
    target.ivUserIcon = null;
    target.ivSabc = null;
    target.tvUserName = null;
    target.tvGrade = null;
    target.tvCourse = null;
    target.tvRanking = null;
    target.tvTestTime = null;
    target.tvUsedTime = null;
    target.radarView = null;
    target.tvAbilityAnalyze = null;
    target.rvUnitAccuracy = null;
    target.tvStudyDetail = null;
    target.ivGrcodeEvaluation = null;
    target.scrollView = null;
    target.rlBack = null;
    target.evaluationUploadRl = null;
    target.rlOne = null;
    target.rlTwo = null;
    target.rlThree = null;
    target.rlFour = null;
    target.rlFive = null;
    target.evaluationUploadIv = null;
    // Each listener is removed before its reference is dropped, so the view cannot call back into
    // the activity afterwards.
    viewRlBack.setOnClickListener(null);
    viewRlBack = null;
    viewBtnPengyouquan.setOnClickListener(null);
    viewBtnPengyouquan = null;
    viewBtnWeixinhaoyou.setOnClickListener(null);
    viewBtnWeixinhaoyou = null;
  }
}
