/*
 * Binds the evaluation report activity's layout views to its fields and wires three of them to the
 * activity's click handler, in the ButterKnife binding style. The constructor looks up each view
 * by id under a root view, checks its type, and stores it on the target. The `unbind` method
 * reverses this by clearing those fields and the click listeners. Binding happens once per
 * instance, and `unbind` may run only once after it.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
import com.ixleria.donutlive.customview.HistogramReportView;
import com.ixleria.donutlive.customview.NumberProgressBar;

public class EvaluationReportActivity3_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity while bindings are live. `unbind` sets it to null and uses that
     * null as the sign that bindings were already cleared.
     */
    private EvaluationReportActivity3 target;

    /**
     * The three clickable views are also kept here so `unbind` can still detach their listeners
     * after it has nulled the matching fields on the target.
     */
    private View ivYellowBackView;
    private View llShareView;
    private View llTopicDetailsView;

    /**
     * Searches the whole window from the decor view. The activity's content view must already be
     * set, or every required lookup fails.
     */
    @UiThread
    public EvaluationReportActivity3_ViewBinding(EvaluationReportActivity3 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Runs every lookup in order. The first missing id or wrong type throws and ends the
     * constructor, leaving only the fields bound before it assigned on the target.
     */
    @UiThread
    public EvaluationReportActivity3_ViewBinding(final EvaluationReportActivity3 target, View source) {
        this.target = target;

        View view;
        // `findRequiredView` throws when no view with this id exists under `source`. The
        // description string names the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.iv_yellow_back, "field 'ivYellowBack' and method 'onViewClicked'");
        // `castView` checks the found view against `ImageView` and throws on a mismatch instead of
        // failing later with a `ClassCastException`.
        target.ivYellowBack = Utils.castView(view, R.id.iv_yellow_back, "field 'ivYellowBack'", ImageView.class);
        ivYellowBackView = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so
        // a fast double tap calls the handler once. The anonymous class captures `target`, which
        // is why `target` is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The same handler receives clicks from the back image, the share row and the
                // topic-details row. The clicked view is passed as `p0`, so any per-view choice is
                // made from that argument.
                target.onViewClicked(p0);
            }
        });

        // `findRequiredViewAsType` does the lookup and the type check in one call. It is used for
        // views that only need a field and no listener.
        target.tvNameBefor = Utils.findRequiredViewAsType(source, R.id.tv_name_befor, "field 'tvNameBefor'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvNameAfter = Utils.findRequiredViewAsType(source, R.id.tv_name_after, "field 'tvNameAfter'", TextView.class);
        target.tvStageEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_stage_evaluation, "field 'tvStageEvaluation'", TextView.class);
        target.tvEvaluationName = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_name, "field 'tvEvaluationName'", TextView.class);
        target.tvEvaluationEnglishName = Utils.findRequiredViewAsType(source, R.id.tv_evaluation_english_name, "field 'tvEvaluationEnglishName'", TextView.class);
        target.tvRankInfo = Utils.findRequiredViewAsType(source, R.id.tv_rankInfo, "field 'tvRankInfo'", TextView.class);
        target.tvBossTitle = Utils.findRequiredViewAsType(source, R.id.tv_boss_title, "field 'tvBossTitle'", TextView.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
        target.flQrCode = Utils.findRequiredViewAsType(source, R.id.fl_qr_code, "field 'flQrCode'", FrameLayout.class);
        target.rlQrCode = Utils.findRequiredViewAsType(source, R.id.rl_qr_code, "field 'rlQrCode'", LinearLayout.class);
        target.tvTimeUsed = Utils.findRequiredViewAsType(source, R.id.tv_time_used, "field 'tvTimeUsed'", TextView.class);
        target.tvTestDate = Utils.findRequiredViewAsType(source, R.id.tv_test_date, "field 'tvTestDate'", TextView.class);
        target.llOne = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'llOne'", LinearLayout.class);
        // Progress bars are bound in pairs, one for right and one for error, for the overall
        // report and then for listening, speaking, reading and writing.
        target.reportRight = Utils.findRequiredViewAsType(source, R.id.report_right, "field 'reportRight'", NumberProgressBar.class);
        target.reportError = Utils.findRequiredViewAsType(source, R.id.report_error, "field 'reportError'", NumberProgressBar.class);
        target.tvCountComplement = Utils.findRequiredViewAsType(source, R.id.tv_count_complement, "field 'tvCountComplement'", TextView.class);
        target.radarView = Utils.findRequiredViewAsType(source, R.id.radar_view, "field 'radarView'", RadarView.class);
        target.rlRadarView = Utils.findRequiredViewAsType(source, R.id.rl_radar_view, "field 'rlRadarView'", RelativeLayout.class);
        target.listeningRight = Utils.findRequiredViewAsType(source, R.id.listening_right, "field 'listeningRight'", NumberProgressBar.class);
        target.listeningError = Utils.findRequiredViewAsType(source, R.id.listening_error, "field 'listeningError'", NumberProgressBar.class);
        target.speakingRight = Utils.findRequiredViewAsType(source, R.id.speaking_right, "field 'speakingRight'", NumberProgressBar.class);
        target.speakingError = Utils.findRequiredViewAsType(source, R.id.speaking_error, "field 'speakingError'", NumberProgressBar.class);
        target.readingRight = Utils.findRequiredViewAsType(source, R.id.reading_right, "field 'readingRight'", NumberProgressBar.class);
        target.readingError = Utils.findRequiredViewAsType(source, R.id.reading_error, "field 'readingError'", NumberProgressBar.class);
        target.writingRight = Utils.findRequiredViewAsType(source, R.id.writing_right, "field 'writingRight'", NumberProgressBar.class);
        target.writingError = Utils.findRequiredViewAsType(source, R.id.writing_error, "field 'writingError'", NumberProgressBar.class);
        target.histogramReport = Utils.findRequiredViewAsType(source, R.id.histogram_report, "field 'histogramReport'", HistogramReportView.class);
        target.tvScoreTallest = Utils.findRequiredViewAsType(source, R.id.tv_score_tallest, "field 'tvScoreTallest'", TextView.class);
        target.tvScoreLowest = Utils.findRequiredViewAsType(source, R.id.tv_score_lowest, "field 'tvScoreLowest'", TextView.class);
        // Same pattern as the back image: find, cast, remember the view for `unbind`, then attach
        // the debounced click forwarder.
        view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
        target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        llShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.tvErrorTopicCount = Utils.findRequiredViewAsType(source, R.id.tv_error_topic_count, "field 'tvErrorTopicCount'", TextView.class);
        // The topic-details row is the third and last view that forwards clicks to
        // `onViewClicked`.
        view = Utils.findRequiredView(source, R.id.ll_topic_details, "field 'llTopicDetails' and method 'onViewClicked'");
        target.llTopicDetails = Utils.castView(view, R.id.ll_topic_details, "field 'llTopicDetails'", LinearLayout.class);
        llTopicDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.evaluationUploadIv = Utils.findRequiredViewAsType(source, R.id.evaluation_upload_iv, "field 'evaluationUploadIv'", ImageView.class);
        target.evaluationUploadRl = Utils.findRequiredViewAsType(source, R.id.evaluation_upload_rl, "field 'evaluationUploadRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies the target to a local so it can still be used after the field is nulled on the
        // next lines.
        EvaluationReportActivity3 target = this.target;
        // A second `unbind` call finds `target` already null and throws instead of clearing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is cleared before the view fields, so if a later step throws, the binding is
        // still marked as cleared.
        this.target = null;

        // Nulling each bound field stops the activity from holding views after unbinding. Any
        // later access to them on the activity then sees null.
        target.ivYellowBack = null;
        target.tvNameBefor = null;
        target.tvUserName = null;
        target.tvNameAfter = null;
        target.tvStageEvaluation = null;
        target.tvEvaluationName = null;
        target.tvEvaluationEnglishName = null;
        target.tvRankInfo = null;
        target.tvBossTitle = null;
        target.ivQrCode = null;
        target.flQrCode = null;
        target.rlQrCode = null;
        target.tvTimeUsed = null;
        target.tvTestDate = null;
        target.llOne = null;
        target.reportRight = null;
        target.reportError = null;
        target.tvCountComplement = null;
        target.radarView = null;
        target.rlRadarView = null;
        target.listeningRight = null;
        target.listeningError = null;
        target.speakingRight = null;
        target.speakingError = null;
        target.readingRight = null;
        target.readingError = null;
        target.writingRight = null;
        target.writingError = null;
        target.histogramReport = null;
        target.tvScoreTallest = null;
        target.tvScoreLowest = null;
        target.llShare = null;
        target.tvErrorTopicCount = null;
        target.llTopicDetails = null;
        target.scrollView = null;
        target.evaluationUploadIv = null;
        target.evaluationUploadRl = null;

        // Clearing the listeners removes the anonymous listeners, and with them their captured
        // reference to the activity, from views that may outlive it. This relies on the kept view
        // fields, because the target's own fields are already null at this point.
        ivYellowBackView.setOnClickListener(null);
        ivYellowBackView = null;
        llShareView.setOnClickListener(null);
        llShareView = null;
        llTopicDetailsView.setOnClickListener(null);
        llTopicDetailsView = null;
    }
}
