/*
 * Shows a lesson's learning report in a dialog placed near the top of the screen: the lesson name,
 * a preview status background, an animated homework score, a month and day date, an HTML percent
 * line, and study goal text fetched from the server. onCreate binds the views and runs initView
 * and then requestNet only when both the data bean and the name are present. initView records
 * serviceSubjectId, which requestNet needs. A successful reply goes through handJson, which sets
 * the goal text and waits for layout in mesureLLHeight before initGoalTextAnimation grows the
 * text. Every failure path ends in jsonParseFail.
 */
package com.ixleria.donutlive.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.bean.JsonBeanLessWorkInfo;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.db.avservice.CourseService;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.json.JSONObject;
import org.xutils.common.Callback;

public class LearningReportLookContentDialog extends Dialog {
    String TAG = "LookContentDialog";
    /**
     * Resolved from dimension resources when the instance is created. These feed only
     * heightDifference and the capped container height.
     */
    private final int MAX_HEIGHT = (int) getContext().getResources().getDimension(R.dimen._770px);
    private final int MIN_HEIGHT = (int) getContext().getResources().getDimension(R.dimen._135px);
    private int dialogX = (int) getContext().getResources().getDimension(R.dimen._100px);
    private int dialogY = (int) getContext().getResources().getDimension(R.dimen._340px);

    @BindView(R.id.rl_preview)
    ImageView ivPreview;
    @BindView(R.id.iv_slide_listen)
    TextView tvPreview;
    @BindView(R.id.rl_work)
    ProgressCircleNumber ivWorkRightRate;
    @BindView(R.id.tv_lesson_title)
    TextView tvLessonTitle;
    @BindView(R.id.iv_valuation)
    TextView tvWorkRightRate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_overtop2)
    TextView tvOvertop;
    @BindView(R.id.tv_look_content2)
    TextView tvLookContent;
    @BindView(R.id.tv_study_target)
    TextView tvStudyTarget;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_content_contains)
    RelativeLayout llContentContains;
    @BindView(R.id.tv_load_text)
    TextView tvLoadText;

    /**
     * Stays -1 until initView copies the bean's id, and requestNet sends nothing while it is -1.
     */
    private int serviceSubjectId = -1;
    JsonBeanLessWorkInfo.DataBean dataBean = null;
    String serviceName = null;
    String percentString = null;

    public LearningReportLookContentDialog(@NonNull Context context, JsonBeanLessWorkInfo.DataBean dataBean, String serviceName, String percentString) {
        super(context, R.style.dialog);
        this.dataBean = dataBean;
        this.serviceName = serviceName;
        this.percentString = percentString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_course_report_look_content_choose);
        // Binding must follow setContentView so that the annotated views exist in the window.
        ButterKnife.bind(this);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // With TOP gravity, the y value set below is an offset down from the top edge.
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        attributes.y = dialogY;
        tvStudyTarget.setText("");
        // The goal area stays hidden until handJson has usable text.
        scrollView.setVisibility(View.GONE);
        if (dataBean != null && serviceName != null) {

            initView();
            requestNet();
        }else {
            tvLoadText.setText("学习目标文本获取失败!");
        }
    }

    private void initView() {
        scrollView.setVerticalScrollBarEnabled(false);
        tvLessonTitle.setText(serviceName);
        serviceSubjectId = dataBean.getServiceSubjectId();
        if (dataBean.isPreWork()) {
            ivPreview.setBackground(getContext().getResources().getDrawable(R.drawable.learning_report_pre_bg_finished));
        } else {
            ivPreview.setBackground(getContext().getResources().getDrawable(R.drawable.learning_report_pre_bg_unfinished));
        }

        // A score of 0 shows the unfinished label with no animation. Otherwise the circle counts
        // up from 0 to the score over 1500 ms; for example, 80 passes through the integers up to
        // 80.
        if (dataBean.getHomeWork() == 0) {
            ivWorkRightRate.setCurrentProgress(0);
            ivWorkRightRate.setUnfnishText();
        } else {
            ivWorkRightRate.setCurrentProgress(0);
            ValueAnimator animator = new ValueAnimator();
            animator = ValueAnimator.ofInt(0, dataBean.getHomeWork());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animator) {
                    ivWorkRightRate.setCurrentProgress(((Integer) (animator.getAnimatedValue())));
                }
            });
            animator.setDuration(1500);
            animator.start();
        }

        // Keeps the part before the first space, splits it on dashes and shows the second and
        // third parts as month and day. parseInt drops leading zeros, so 07 becomes 7. A date with
        // fewer than three parts, or with non-digits, throws here inside onCreate.
        String date = dataBean.getDate().split(" ")[0];
        String[] split = date.split("-");
        tvDate.setText(Integer.parseInt(split[1]) + "月" + Integer.parseInt(split[2]) + "日");
        if (dataBean.getHomeWork() != 0) {
            tvOvertop.setText(
                    Html.fromHtml(percentString)
            );
        } else {
            tvOvertop.setText("");
        }
    }

    private void requestNet() {
        if (serviceSubjectId != -1) {
            CourseService.getCourseDetialsGoal(serviceSubjectId, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, "onShareSuccess result== " + result);
                    // Hidden before parsing; jsonParseFail makes it visible again if parsing
                    // fails.
                    tvLoadText.setVisibility(View.GONE);
                    // json数据
                    handJson(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e(TAG, "onError: json2获取失败");
                    // jsonParseFail, called next, replaces this text with its own message.
                    tvLoadText.setText("学习目标文本获取失败!");
                    jsonParseFail();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.e(TAG, "onCancelled: json2获取失败");
                    jsonParseFail();
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }

    private void handJson(String result) {
        try {
            JSONObject jsonObjectAll = new JSONObject(result);
            // The reply must carry a code and a data.goal string; getString also accepts a numeric
            // code. Any other code ends in jsonParseFail plus a toast, and a missing key or
            // malformed JSON ends in the catch below.
            String code = jsonObjectAll.getString("code");
            if (code.equals("0")) {
                String content = jsonObjectAll.getJSONObject("data").getString("goal");
                // An empty goal is treated as a failure.
                if (content.length() != 0 && !content.equals("")) {
                    // The height is set to 0 first so the text starts collapsed and the animation
                    // can grow it.
                    tvStudyTarget.setHeight(0);
                    tvStudyTarget.setText(content);
                    scrollView.setVisibility(View.VISIBLE);
                    VerticalOverScrollBounceEffectDecorator verticalOverScrollBounceEffectDecorator = new VerticalOverScrollBounceEffectDecorator(
                            new ScrollViewOverScrollDecorAdapter(scrollView),
                            1.5f, 1.5f, 2f);
                    // The line count is only known after layout, so the measurement waits for the
                    // next layout pass.
                    mesureLLHeight();
                } else {
                    jsonParseFail();
                }
            } else {
                jsonParseFail();
                ToastUtils.showLong("json的返回码不对!");
            }
        } catch (Exception e) {
            ToastUtils.showLong("json解析异常!");
            e.printStackTrace();
            jsonParseFail();
        }
    }


    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {

        // The argument is ignored, so outside taps always cancel this dialog.
        super.setCanceledOnTouchOutside(true);
    }


    private void jsonParseFail() {
        tvLoadText.setVisibility(View.VISIBLE);
        tvLoadText.setText("学习目标文本解析失败!");
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Computed during field initialization, after MAX_HEIGHT and MIN_HEIGHT. It is the text height
     * beyond which the container is capped; for example, 770 and 135 give 635.
     */
    int heightDifference = MAX_HEIGHT - MIN_HEIGHT;

    /**
     * -1 means not yet measured. initGoalTextAnimation does nothing until the layout listener
     * fills these in.
     */
    int textTotalHeight = -1;
    int textMaxLine = -1;

    private void mesureLLHeight() {
        tvStudyTarget.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that measuring and animating run only once,
                // even though layouts repeat.
                tvStudyTarget.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                textMaxLine = tvStudyTarget.getLineCount();
                // Estimated as line height times line count; for example, 12 lines of 40 pixels
                // give 480, with padding ignored.
                textTotalHeight = tvStudyTarget.getLineHeight() * textMaxLine;
                initGoalTextAnimation();
            }
        });
    }


    /**
     * 学习目标文本的动画
     */
    private void initGoalTextAnimation() {
        if (textMaxLine != -1) {
            ValueAnimator animator = new ValueAnimator();
            animator = ValueAnimator.ofFloat(0, 1);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private float v = -1;
                boolean once = true;

                @Override
                public void onAnimationUpdate(final ValueAnimator animator) {
                    float animatedValue = (float) animator.getAnimatedValue();
                    Log.e("onAnimationUpdate", "onAnimationUpdate: " + animatedValue);
                    // Text taller than heightDifference grows to its full height inside the scroll
                    // view. On the first frame where it reaches heightDifference, the container is
                    // fixed at MIN_HEIGHT plus heightDifference, which equals MAX_HEIGHT, and once
                    // stops this from repeating. With a total of 1000 and a difference of 635, the
                    // cap happens near fraction 0.635 and the text keeps growing to a scrollable
                    // 1000. Shorter text just grows to its own height.
                    if (textTotalHeight > heightDifference) {
                        tvStudyTarget.setHeight((int) (textTotalHeight * animatedValue));
                        if (once) {
                            if (textTotalHeight * animatedValue >= heightDifference) {
                                ViewGroup.LayoutParams layoutParams = llContentContains.getLayoutParams();
                                layoutParams.height = heightDifference + MIN_HEIGHT;
                                llContentContains.setLayoutParams(layoutParams);
                                once = false;
                            }
                        }
                    } else {
                        v = textTotalHeight * animatedValue;
                        tvStudyTarget.setHeight((int) (v));
                    }
                }
            });
            // The 0 to 1 fraction runs for 800 ms and scales textTotalHeight on each frame.
            animator.setDuration(800);
            animator.start();
        }
    }
}
