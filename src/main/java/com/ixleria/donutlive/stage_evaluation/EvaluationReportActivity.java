/*
 * Shows a stage-evaluation report, either fetched directly or after first uploading the test
 * result. The static launcher stores its arguments in static fields and starts the activity. On
 * the first resume with a logged-in user, the activity either fetches the report or uploads the
 * result. The upload races a network callback against a 3 s check and a 10 s timeout, which
 * coordinate through upload_state and isUpload3s. A failed upload saves the result to the local
 * database, and a success deletes that saved record. showData fills the views, radar and per-unit
 * list, then requests a share link to render as a QR code; the share buttons capture the report
 * view as a bitmap.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseScreenShotActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.EvaluationReportDBControl;
import com.ixleria.donutlive.db.model.EvaluationReportDBModel;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 报告界面
 */
@Deprecated
public class EvaluationReportActivity extends BaseScreenShotActivity {
    @BindView(R.id.tv_stage_evaluation)
    TextView tvStageEvaluation;
    @BindView(R.id.iv_user_icon)
    ImageView ivUserIcon;
    @BindView(R.id.iv_sabc)
    ImageView ivSabc;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_used_time)
    TextView tvUsedTime;
    @BindView(R.id.radar_view)
    RadarView radarView;
    @BindView(R.id.tv_ability_analyze)
    TextView tvAbilityAnalyze;
    @BindView(R.id.rv_unit_accuracy)
    RecyclerView rvUnitAccuracy;
    @BindView(R.id.tv_study_detail)
    TextView tvStudyDetail;
    @BindView(R.id.iv_grcode_evaluation)
    ImageView ivGrcodeEvaluation;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.evaluation_upload_rl)
    RelativeLayout evaluationUploadRl;
    /**
     * The five panels are hidden in initView and only become visible at the end of showData, so a
     * failed fetch leaves them hidden.
     */
    @BindView(R.id.rl_up)
    RelativeLayout rlOne;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.rl_four)
    RelativeLayout rlFour;
    @BindView(R.id.rl_five)
    RelativeLayout rlFive;
    @BindView(R.id.evaluation_upload_iv)
    ImageView evaluationUploadIv;


    /**
     * SHOW--->只显示   UPLOAD_AND_SHOW->既有上传也有显示
     */
    public enum SHOW_TYPE {
        SHOW,
        UPLOAD_AND_SHOW
    }

    /**
     * 上传状态
     * UPLOADING:正在上传  UPLOAD_SUCCESS 上传成功  UPLOAD_FAIL 上传失败
     */
    enum UPLOAD_STATE {
        UPLOADING,
        UPLOAD_SUCCESS,
        UPLOAD_FAIL
    }

    /**
     * Makes the upload or fetch run once per activity instance, however many times it resumes.
     */
    boolean isFirstResume = true;
    private static String userId = "";
    /**
     * These statics are written by toEvaluationReportActivity before the activity starts, so a
     * newer launch overwrites values that an existing instance is still reading.
     */
    private static SHOW_TYPE show_type;//只显示还是既有显示又有上传
    String shareUrl;

    //上传参数
    private static String paperId = "";
    private static String paperName = "";//传递的试卷名称
    private static int totalTime = 0;
    private static String data = "";

    private UPLOAD_STATE upload_state;
    /**
     * Set by the 3 s task on the UI thread; onSuccess reads it to decide whether it must hide the
     * overlay and load the report itself.
     */
    private boolean isUpload3s = false;//是否已经上传3s　只是为了限制多次调用loadData方法
    Timer timer_3s = null;
    Timer timer_10s = null;

    /**
     * 打开报告界面，根据show_type只显示报告或者上传后显示报告
     *
     * @param from
     * @param paperId    上传参数
     * @param totalTime
     * @param data
     * @param paperName  试卷名称 传递字段
     */
    public static void toEvaluationReportActivity(Activity from, SHOW_TYPE show_type, String paperId, String paperName, int totalTime, String data) {
        EvaluationReportActivity.show_type = show_type;
        EvaluationReportActivity.paperId = paperId;
        EvaluationReportActivity.paperName = paperName;
        EvaluationReportActivity.totalTime = totalTime;
        EvaluationReportActivity.data = data;
        Intent intent = new Intent(from, EvaluationReportActivity.class);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_report);
        ButterKnife.bind(this);

        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();

        User user = (User) User.getCurrentUser();
        // With no current user nothing happens and isFirstResume stays true, so a later resume
        // after login still triggers the load or upload.
        if (user != null) {
            userId = user.getUserId();
            resume();
        }

    }


    private void resume() {
        if (isFirstResume) {
            if (show_type == SHOW_TYPE.SHOW) {//只显示
                loadData();
            } else if (show_type == SHOW_TYPE.UPLOAD_AND_SHOW) {//既有上传也有显示
                uploadData();
            }
            isFirstResume = false;
        }

    }

    /**
     * 做个逻辑处理，这里有个计时器，如果10s的时候还没有上传成功，则上传失败,3s的时候如果上传已失败也直接显示上传失败
     */
    private void uploadData() {
        // Both timers post their work to the UI thread, so they touch views and upload_state on
        // the same thread.
        timer_3s = new Timer();
        TimerTask task_3s = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isUpload3s = true;
                        // If the state is still UPLOADING at 3 s, this task does nothing; the
                        // network callback or the 10 s timer settles the outcome.
                        if (upload_state == UPLOAD_STATE.UPLOAD_FAIL) {//3s的时候如果上传失败直接显示
                            timer_10s.cancel();
                            ToastUtil.showShortToast("成绩上传失败，退出后重新上传");
                            evaluationUploadRl.setVisibility(View.INVISIBLE);
                        } else if (upload_state == UPLOAD_STATE.UPLOAD_SUCCESS) {//不排除3s的时候直接上传成功
                            evaluationUploadRl.setVisibility(View.INVISIBLE);
                            timer_10s.cancel();
                            loadData();
                        }
                    }
                });
                // The timer cancels itself after its first run, so the 3000 ms period never
                // produces a second run.
                timer_3s.cancel();
            }
        };
        timer_3s.schedule(task_3s, 3000, 3000);
        /**
         * 10s之后仍未取消则显示上传失败
         */
        timer_10s = new Timer();
        TimerTask task_10s = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast("成绩上传失败，退出后重新上传");
                        evaluationUploadRl.setVisibility(View.INVISIBLE);
                        // If an error has already set FAIL, this call returns early and adds no
                        // second database record.
                        uploadFailCallback();
                    }
                });
                timer_10s.cancel();
            }
        };
        timer_10s.schedule(task_10s, 10000, 10000);
        evaluationUploadRl.setVisibility(View.VISIBLE);
        evaluationUploadIv.setImageResource(R.drawable.animation_evaluation_upload);
        AnimationDrawable animationDrawable = (AnimationDrawable) evaluationUploadIv.getDrawable();
        animationDrawable.start();
        // Set just before the request so the 3 s task sees UPLOADING unless a callback has already
        // completed.
        upload_state = UPLOAD_STATE.UPLOADING;
        UserService.leancloudUploadEvaluationInfo(paperId, data, totalTime, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response is treated like a network error: the result is saved locally
                // for a later upload.
                if (result == null || result.length() == 0) {
                    uploadFailCallback();
                    return;
                }
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json == null) {
                        uploadFailCallback();
                        return;
                    }
                    int code = result_json.optInt("code", -1);
                    if (code == 0) {
                        // Example: success at 1.5 s leaves the 3 s task to see SUCCESS, cancel the
                        // timeout and load the report. Success at 5 s finds isUpload3s set, so
                        // this branch does that work itself.
                        if (isUpload3s) {//3s之后才上传成功，这里直接调用loadData()获取数据显示
                            if (timer_10s != null) {
                                timer_10s.cancel();
                            }
                            evaluationUploadRl.setVisibility(View.INVISIBLE);
                            uploadSuccessCallback();
                            loadData();
                        } else {
                            uploadSuccessCallback();
                        }
                    } else {
                        // Any code other than 0, including the -1 default for a missing field,
                        // counts as failure.
                        uploadFailCallback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFailCallback();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                uploadFailCallback();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                uploadFailCallback();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers keeps their tasks from touching views after the activity is gone.
        super.onDestroy();

        if (timer_3s != null) {
            timer_3s.cancel();
            timer_3s = null;
        }
        if (timer_10s != null) {
            timer_10s.cancel();
            timer_10s = null;
        }
    }

    /**
     * Records FAIL and saves paperId, data and totalTime to the local database. Only the first
     * failure adds a record, so an error and the 10 s timeout together save it once.
     */
    private void uploadFailCallback() {
        if (upload_state == UPLOAD_STATE.UPLOAD_FAIL) {
            return;
        }
        upload_state = UPLOAD_STATE.UPLOAD_FAIL;
        // The record holds the static upload fields as they are at the time of failure.
        EvaluationReportDBModel evaluationReportDBModel = new EvaluationReportDBModel();
        evaluationReportDBModel.setData(data);
        evaluationReportDBModel.setPaperId(paperId);
        evaluationReportDBModel.setTotalTime(totalTime);
        EvaluationReportDBControl.getInstance().add(evaluationReportDBModel);
        Debug.e("deleteEvaluationReportByPaperId 上传失败保存数据库");
    }

    /**
     * Marks success and removes any locally saved copy for this paperId; a failure in the delete
     * is printed and otherwise ignored.
     */
    private void uploadSuccessCallback() {
        upload_state = UPLOAD_STATE.UPLOAD_SUCCESS;
        try {
            EvaluationReportDBControl.getInstance().deleteEvaluationReportByPaperId(paperId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        // Fetches the report for the static paperId. Only code 0 reaches showData; errors,
        // cancellations and other codes are silent and leave the panels hidden.
        UserService.leancloudGetEvaluationInfo(paperId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result == null || result.length() == 0) return;
                try {
                    JSONObject result_json = new JSONObject(result);
                    if (result_json != null) {
                        int code = result_json.optInt("code", -1);
                        if (code == 0) {
                            // Both show types render the same way; the branch only excludes a null
                            // show_type.
                            if (show_type == SHOW_TYPE.SHOW) {
                                showData(result_json);
                            } else if (show_type == SHOW_TYPE.UPLOAD_AND_SHOW) {
                                showData(result_json);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 显示数据
     *
     * @param result_json
     */
    private void showData(JSONObject result_json) {
        JSONObject userInfo = result_json.optJSONObject("userInfo");
        // This local data shadows the static upload payload of the same name within this method.
        JSONObject data = result_json.optJSONObject("data");
        // Appending "" makes a null paperName display as the text "null" rather than throwing.
        tvCourse.setText(paperName + "");
        //用户信息（图片和用户名字）
        if (userInfo != null) {
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true).setCrop(true)
                    .setLoadingDrawableId(R.drawable.home_coach_default)//加载中默认显示图片
                    .setFailureDrawableId(R.drawable.home_coach_default)//加载失败后默认显示图片
                    .setUseMemCache(true)
                    .build();
            String head = userInfo.optString("head", "");
            x.image().bind(ivUserIcon, head, imageOptions);
            tvUserName.setText(userInfo.optString("name", "") + "");
        }
        if (data != null) {
            //用户相关信息
            String score = data.optString("score", "S");
            if (score.equals("S")) {
                ivSabc.setBackgroundResource(R.mipmap.s);
            } else if (score.equals("A")) {
                ivSabc.setBackgroundResource(R.mipmap.a);
            } else if (score.equals("B")) {
                ivSabc.setBackgroundResource(R.mipmap.b);
            } else if (score.equals("C")) {
                ivSabc.setBackgroundResource(R.mipmap.c);
            } else if (score.equals("D")) {
                ivSabc.setBackgroundResource(R.mipmap.d);
            }
            String rankInfo = data.optString("rankInfo", "0%");
            // The rank percentage is shown in orange between two black text runs; a missing value
            // shows as 0%.
            String str = "<font color='#000'>超过</small></font>"
                    + "<font color='#ff7e00'>" + rankInfo + "</small></font>"
                    + "<font color='#000'>同学</small></font>";
            tvRanking.setText(Html.fromHtml(str));
            String paperTime = data.optString("paperTime", "");
            tvTestTime.setText("测试时间:" + paperTime);
            // Shadows the static totalTime. Example: 125 seconds gives minute 2 and second 5,
            // shown as 02:05; 6000 seconds gives 100:00.
            int totalTime = data.optInt("totalTime", 0);
            int minute = totalTime / 60;
            int second = totalTime % 60;
            String minuteStr = null, secondStr = null;
            if (minute > 9) {
                minuteStr = "" + minute;
            } else {
                minuteStr = "0" + minute;
            }
            if (second > 9) {
                secondStr = "" + second;
            } else {
                secondStr = "0" + second;
            }
            tvUsedTime.setText("完成用时:" + minuteStr + ":" + secondStr);


            //能力分析 能力类型 ： 0:写 1:说 2:读 3:听
            double[] powers = {0, 0, 0, 0};

            JSONArray power = data.optJSONArray("power");
            if (power != null) {
                for (int i = 0; i < power.length(); i++) {
                    JSONObject jsonObject = power.optJSONObject(i);
                    if (jsonObject != null) {
                        String power_in = jsonObject.optString("power", "");
                        if (power_in.equals("写")) {
                            // Entries with an unrecognised power label are skipped. If a label
                            // repeats, the later entry's score overwrites the earlier one, and a
                            // missing score becomes 0.
                            powers[0] = jsonObject.optDouble("score", 0);
                        } else if (power_in.equals("说")) {
                            powers[1] = jsonObject.optDouble("score", 0);
                        } else if (power_in.equals("读")) {
                            powers[2] = jsonObject.optDouble("score", 0);
                        } else if (power_in.equals("听")) {
                            powers[3] = jsonObject.optDouble("score", 0);
                        }
                    }
                }

            }

            radarView.setData(powers);

            //单元正确率
            ArrayList<SubjectScoreArrayInfo> subjectScoreArrayInfos = new ArrayList<>();
            JSONArray subjectScoreArray = data.optJSONArray("subjectScore");
            if (subjectScoreArray != null) {
                for (int i = 0; i < subjectScoreArray.length(); i++) {
                    JSONObject jsonObject = subjectScoreArray.optJSONObject(i);
                    if (jsonObject != null) {
                        // The argument-less optString and optInt calls give empty text and 0 for
                        // missing keys, so a row can show an empty name with no progress.
                        subjectScoreArrayInfos.add(new SubjectScoreArrayInfo(jsonObject.optString("paper_subject"), jsonObject.optInt("subjectScore"), jsonObject.optString("paperSubectName")));
                    }
                }
            }
            // A new adapter and layout manager are created on every showData call, replacing any
            // earlier list.
            UnitAccuracyAdapter unitAccuracyAdapter = new UnitAccuracyAdapter(subjectScoreArrayInfos);
            rvUnitAccuracy.setLayoutManager(new LinearLayoutManager(EvaluationReportActivity.this, LinearLayoutManager.VERTICAL, false));
            rvUnitAccuracy.setAdapter(unitAccuracyAdapter);
            unitAccuracyAdapter.notifyDataSetChanged();
            // The QR code is requested only when the data object exists; without it, the panels
            // appear but no code is drawn.
            generateQrcodeBitmap();
        }
        rlOne.setVisibility(View.VISIBLE);
        rlTwo.setVisibility(View.VISIBLE);
        rlThree.setVisibility(View.VISIBLE);
        rlFour.setVisibility(View.VISIBLE);
        rlFive.setVisibility(View.VISIBLE);
    }

    /**
     * The pill backgrounds need the measured heights, so they are built in a one-shot layout
     * listener rather than directly in onCreate.
     */
    private void initView() {
        rlOne.setVisibility(View.INVISIBLE);
        rlTwo.setVisibility(View.INVISIBLE);
        rlThree.setVisibility(View.INVISIBLE);
        rlFour.setVisibility(View.INVISIBLE);
        rlFive.setVisibility(View.INVISIBLE);

        tvAbilityAnalyze.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = tvAbilityAnalyze.getMeasuredHeight();
                // Removing the listener first keeps later layout passes from rebuilding the
                // background.
                tvAbilityAnalyze.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Half the measured height is passed as the corner value; for example, a 60 px
                // tall view gets 30.
                tvAbilityAnalyze.setBackground(ShapeUtil.createEditTextShape(EvaluationReportActivity.this, 0, Color.parseColor("#ffb400"), Color.parseColor("#ffb400"), height / 2));
            }
        });
        tvStudyDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = tvStudyDetail.getMeasuredHeight();
                tvStudyDetail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                tvStudyDetail.setBackground(ShapeUtil.createEditTextShape(EvaluationReportActivity.this, 0, Color.parseColor("#ffb400"), Color.parseColor("#ffb400"), height / 2));
            }
        });
    }


    /**
     * 获得分享链接并生成二维码
     */
    private void generateQrcodeBitmap() {
        // User.getCurrentUser() is dereferenced directly, relying on onResume having required a
        // logged-in user before any load.
        UserService.getUserSharleUrl(User.getCurrentUser().getUsername(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint signals success with code 1, unlike the 0 used by the upload
                    // and report calls.
                    if (jsonObject.getInt("code") == 1) {
                        String data = jsonObject.getString("data");
                        LogUtil.e("分享二维码链接为:" + data);
                        shareUrl = ShareUtil.addShareChanel(data, ShareUtil.SHARE_CHANEL.JIEDUANCEPING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("onCancelled");
            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and failure, so the QR code is always drawn,
                // using the fixed fallback link when no share link was obtained.
                if (shareUrl == null) {
                    shareUrl = "https://share.example/app/onJiFen.html";
                }
                ivGrcodeEvaluation.setImageBitmap(QRCodeUtil.createQRCode(shareUrl));
            }
        });


    }

    /**
     * 设置用户头像
     */
    private void loadUserIcon() {
        // The cached photo is looked up by the current header URL; on a cache miss the icon is
        // left as it is.
        Bitmap bitmap = PhotoUtil.getcachePhoto(CommonUtil.getHeaderUrl());
        if (bitmap != null) {
            ivUserIcon.setImageBitmap(bitmap);
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.rl_back, R.id.btn_pengyouquan, R.id.btn_weixinhaoyou})
    public void onViewClicked(View view) {
        // The Moments button passes 0 and the friend button passes 1 to beginShare.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_pengyouquan:
                beginShare(0);
                break;
            case R.id.btn_weixinhaoyou:
                beginShare(1);
                break;
        }
    }

    private void beginShare(int type) {
        boolean isInstall = ShareUtil.isWeChatAppInstalled(this);
        if (!isInstall) {
            ToastUtil.showShortToast("您的手机没有安装微信");
            return;
        }
        // The inner scroll content is captured instead of the visible screen, so the whole report
        // goes into the image.
        Bitmap reportBitmap = getViewGroupBitmap((ViewGroup) findViewById(R.id.scroll_view_in_rl));

        ShareUtil.shareImageToWeChat(this, reportBitmap, type);
        // The bitmap is recycled as soon as shareImageToWeChat returns.
        reportBitmap.recycle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The back button is made visible again each time the activity returns from the stopped
        // state.
        rlBack.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one row per unit, with the unit name and its integer score as progress; the list is
     * supplied once through the constructor.
     */
    public class UnitAccuracyAdapter extends RecyclerView.Adapter<UnitAccuracyAdapter.UnitAccuracyHolder> {

        private ArrayList<SubjectScoreArrayInfo> subjectScoreArrayInfos;


        private UnitAccuracyAdapter() {
        }

        public UnitAccuracyAdapter(ArrayList<SubjectScoreArrayInfo> subjectScoreArrayInfos) {
            this.subjectScoreArrayInfos = subjectScoreArrayInfos;
        }

        @Override
        public UnitAccuracyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(EvaluationReportActivity.this).inflate(R.layout.item_unit_accuracy, parent, false);
            UnitAccuracyHolder unitAccuracyHolder = new UnitAccuracyHolder(inflate);
            return unitAccuracyHolder;
        }

        @Override
        public void onBindViewHolder(UnitAccuracyHolder holder, int position) {
            holder.tvUnitName.setText(subjectScoreArrayInfos.get(position).getPaperSubectName());
            // The score is passed straight to setProgress, so its scale must match the progress
            // bar's maximum in the item layout.
            holder.pbUnitAccuracy.setProgress(subjectScoreArrayInfos.get(position).getSubjectScore());
        }

        @Override
        public int getItemCount() {
            return subjectScoreArrayInfos.size();
        }

        public class UnitAccuracyHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_unit_name)
            TextView tvUnitName;
            @BindView(R.id.pb_unit_accuracy)
            ProgressBar pbUnitAccuracy;

            public UnitAccuracyHolder(View itemView) {
                super(itemView);

                // ButterKnife fills the two fields through the generated view binding for this
                // holder.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Holds one entry of the subjectScore array. It is a non-static inner class, so each instance
     * keeps a reference to the activity.
     */
    class SubjectScoreArrayInfo {
        private String paper_subject;
        private int subjectScore;
        private String paperSubectName;

        public String getPaper_subject() {
            return paper_subject;
        }

        public void setPaper_subject(String paper_subject) {
            this.paper_subject = paper_subject;
        }

        public int getSubjectScore() {
            return subjectScore;
        }

        public void setSubjectScore(int subjectScore) {
            this.subjectScore = subjectScore;
        }

        public String getPaperSubectName() {
            return paperSubectName;
        }

        public void setPaperSubectName(String paperSubectName) {
            this.paperSubectName = paperSubectName;
        }

        public SubjectScoreArrayInfo(String paper_subject, int subjectScore, String paperSubectName) {
            this.paper_subject = paper_subject;
            this.subjectScore = subjectScore;
            this.paperSubectName = paperSubectName;
        }
    }
}
