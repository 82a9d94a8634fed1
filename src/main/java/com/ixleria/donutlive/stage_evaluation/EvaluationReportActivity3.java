/*
 * Shows a stage-test report screen: it either fetches a stored result, or uploads a fresh result
 * first, then fills the page from the server's JSON. Launch data travels through static fields set
 * by the static starter, and onResume picks the path from the show type on the first resume only.
 * During an upload, a 3-second and a 10-second Timer race the network callback through the shared
 * upload_state and isUpload3s fields. These decide when the progress overlay hides and when the
 * report loads. A failed upload is saved to the local database, and a successful one removes it.
 * Sharing captures the page with a QR code into a bitmap and sends it to WeChat.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseScreenShotActivity;
import com.ixleria.donutlive.bean.StatisticsBean;
import com.ixleria.donutlive.customview.HistogramReportView;
import com.ixleria.donutlive.customview.NumberProgressBar;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.EvaluationReportDBControl;
import com.ixleria.donutlive.db.model.EvaluationReportDBModel;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class EvaluationReportActivity3 extends BaseScreenShotActivity {
    /**
     * Guards onResume so the QR code and the load or upload run once per instance, not again when
     * the user returns from the web view or the share screen.
     */
    boolean isFirstResume = true;

    /**
     * Built fresh on each parse and holds the shortened subject name to score pairs that feed the
     * histogram.
     */
    StatisticsBean statisticsBean = null;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_evaluation_name)
    TextView tvEvaluationName;
    @BindView(R.id.tv_evaluation_english_name)
    TextView tvEvaluationEnglishName;
    @BindView(R.id.tv_boss_title)
    TextView tvBossTitle;
    @BindView(R.id.tv_stage_evaluation)
    TextView tvStageEvaluation;
    @BindView(R.id.tv_rankInfo)
    TextView tvRankInfo;
    @BindView(R.id.tv_test_date)
    TextView tvTestDate;
    @BindView(R.id.tv_time_used)
    TextView tvTimeUsed;
    @BindView(R.id.tv_count_complement)
    TextView tvCountComplement;
    @BindView(R.id.tv_name_befor)
    TextView tvNameBefor;
    @BindView(R.id.tv_name_after)
    TextView tvNameAfter;
    @BindView(R.id.radar_view)
    RadarView radarView;
    @BindView(R.id.histogram_report)
    HistogramReportView histogramReport;
    @BindView(R.id.listening_right)
    NumberProgressBar listeningRight;
    @BindView(R.id.listening_error)
    NumberProgressBar listeningError;
    @BindView(R.id.speaking_right)
    NumberProgressBar speakingRight;
    @BindView(R.id.speaking_error)
    NumberProgressBar speakingError;
    @BindView(R.id.reading_right)
    NumberProgressBar readingRight;
    @BindView(R.id.reading_error)
    NumberProgressBar readingError;
    @BindView(R.id.writing_right)
    NumberProgressBar writingRight;
    @BindView(R.id.writing_error)
    NumberProgressBar writingError;
    @BindView(R.id.report_right)
    NumberProgressBar reportRight;
    @BindView(R.id.report_error)
    NumberProgressBar reportError;
    @BindView(R.id.tv_score_tallest)
    TextView tvScoreTallest;
    @BindView(R.id.tv_score_lowest)
    TextView tvScoreLowest;
    @BindView(R.id.tv_error_topic_count)
    TextView tvErrorTopicCount;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.ll_topic_details)
    LinearLayout llTopicDetails;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.rl_qr_code)
    LinearLayout rlQrCode;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    @BindView(R.id.rl_radar_view)
    RelativeLayout rlRadarView;
    @BindView(R.id.iv_yellow_back)
    ImageView ivYellowBack;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.fl_qr_code)
    FrameLayout flQrCode;

    @BindView(R.id.evaluation_upload_iv)
    ImageView evaluationUploadIv;
    @BindView(R.id.evaluation_upload_rl)
    RelativeLayout evaluationUploadRl;

    private int rightCount;
    private int wrong;

    String shareUrl;
    /**
     * Static so the starter method can hand data over without Intent extras; every instance reads
     * the same values, and a later launch overwrites them.
     */
    private static String data = "";
    private static int totalTime;
    private static String paperId = "";


    private static SHOW_TYPE show_type;

    /**
     * SHOW only fetches and displays the result; UPLOAD_AND_SHOW uploads the result first and then
     * displays it.
     */
    public enum SHOW_TYPE {
        SHOW,//仅仅加载成绩，不上传成绩
        UPLOAD_AND_SHOW,//先上传成绩再加载
    }


    /**
     * Stores the arguments in the static fields before starting the activity, so they must be set
     * here and not by a bare Intent, or onResume finds no show type and does nothing.
     */
    public static void toEvaluationReportActivity3(Activity activity, SHOW_TYPE show_type, String paperId, int totalTime, String data) {
        EvaluationReportActivity3.show_type = show_type;
        EvaluationReportActivity3.paperId = paperId;
        EvaluationReportActivity3.totalTime = totalTime;
        EvaluationReportActivity3.data = data;
        activity.startActivity(new Intent(activity, EvaluationReportActivity3.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_report3);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * A font that fails to load is caught and logged, so only the user name falls back to the
     * default typeface.
     */
    private void initView() {
        try {
            Typeface fontFace = Typeface.createFromAsset(
                    getAssets(),
                    "fonts/FZSXSLKJW.ttf");
            tvUserName.setTypeface(fontFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            generateQrcodeBitmap();

            if (show_type == SHOW_TYPE.SHOW) {
                loadData();
            } else if (show_type == SHOW_TYPE.UPLOAD_AND_SHOW) {
                uploadData();
            }
            isFirstResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers stops any pending 3- or 10-second check from touching views after
        // the screen is gone.
        if (timer_3s != null) {
            timer_3s.cancel();
        }
        if (timer_10s != null) {
            timer_10s.cancel();
        }
        super.onDestroy();
    }

    private void loadData() {
        LogUtil.e("获取测试成绩的报告的信息paperId=" + paperId);

        // Only success is handled; on error or cancel the page keeps its layout defaults with no
        // message.
        UserService.leancloudGetEvaluationInfo(paperId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("测评报告数据情况成功:result = " + result);
                handlerJson(result);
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
     * Parses the report reply and fills every view; any parse exception is caught and logged,
     * which leaves the views filled so far.
     */
    private void handlerJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing code reads as -8, so a reply without a code shows a toast and fills
            // nothing.
            int code = jsonObject.optInt("code", -8);
            if (code != 0) {
                ToastUtils.showShort("错误码code=" + code);
                return;
            }
            JSONObject userInfo = jsonObject.optJSONObject("userInfo");

            if (userInfo != null) {
                // Without a userInfo object the name falls back to the locally stored English
                // name.
                tvUserName.setText("" + userInfo.optString("name", ""));
            } else {
                tvUserName.setText(UserService.getUserEngName());
            }
            JSONObject data = jsonObject.optJSONObject("data");
            JSONArray subjectScore;
            if (null != data) {
                String name = data.optString("name");
                if (!ObjectUtils.isEmpty(name)) {
                    tvEvaluationName.setText(name);
                }

                String englishName = data.optString("englishName");
                if (!ObjectUtils.isEmpty(englishName)) {
                    tvEvaluationEnglishName.setText(englishName);
                }


                // A missing score defaults to S, which shows as A+; any value other than S, A, B
                // or C shows D.
                String score = data.optString("score", "S");
                if (score.equals("S")) {
                    tvStageEvaluation.setText("A+");
                } else if (score.equals("A")) {
                    tvStageEvaluation.setText("A");
                } else if (score.equals("B")) {
                    tvStageEvaluation.setText("B");
                } else if (score.equals("C")) {
                    tvStageEvaluation.setText("C");
                } else {
                    tvStageEvaluation.setText("D");
                }

                String rankInfo = data.optString("rankInfo");
                tvRankInfo.setText("测评成绩超过" + rankInfo + "的学员");

                String paperTime = data.optString("paperTime", "");

                // Appends the date to the label's existing text, so the layout text acts as a
                // prefix.
                tvTestDate.setText(tvTestDate.getText().toString() + paperTime);

                // This local value shadows the static totalTime; for example 125 seconds gives
                // minute 2, second 5 and shows 02:05, and 100 minutes or more shows three minute
                // digits.
                int totalTime = data.optInt("totalTime", 0);

                int minute = totalTime / 60;
                int second = totalTime % 60;
                String minuteStr;
                if (minute > 9) {
                    minuteStr = minute + "";
                } else {
                    minuteStr = "0" + minute;
                }
                String secondStr;
                if (second > 9) {
                    secondStr = second + "";
                } else {
                    secondStr = "0" + second;
                }

                tvTimeUsed.setText(tvTimeUsed.getText().toString() + minuteStr + ":" + secondStr);

                rightCount = data.optInt("rightCount", 0);
                wrong = data.optInt("wrong", 0);

                LogUtil.e("rightCount=" + rightCount + " wrong=" + wrong);

                // Both bars share the same max, for example 18 right and 2 wrong gives max 20 with
                // progress 18 and 2.
                reportRight.setMax(wrong + rightCount);
                reportError.setMax(wrong + rightCount);

                reportRight.setProgress(rightCount);
                reportError.setProgress(wrong);

                tvCountComplement.setText("" + (wrong + rightCount));

                // Radar slots are ordered write, speak, read, listen, while the rights and errors
                // slots follow the listen, speak, read, write order that setLSRW expects.
                double[] value = {0, 0, 0, 0};
                int[] rights = {0, 0, 0, 0};
                int[] errors = {0, 0, 0, 0};

                JSONArray power = data.optJSONArray("power");
                if (power != null) {
                    for (int i = 0; i < power.length(); i++) {
                        JSONObject jobj = power.optJSONObject(i);
                        if (jobj != null) {
                            String powerName = jobj.optString("power", "");


                            // Entries whose power name matches none of the four keys are skipped,
                            // and their slots stay 0.
                            if (powerName.equals("写")) {
//写
                                value[0] = jobj.optDouble("score", 0);
                                //正确 错误题数
                                rights[3] = jobj.optInt("right", 0);
                                errors[3] = jobj.optInt("wrong", 0);

                            } else if (powerName.equals("说")) {
//说
                                value[1] = jobj.optDouble("score", 0);
                                rights[1] = jobj.optInt("right", 0);
                                errors[1] = jobj.optInt("wrong", 0);
                            } else if (powerName.equals("读")) {
//读
                                value[2] = jobj.optDouble("score", 0);
                                rights[2] = jobj.optInt("right", 0);
                                errors[2] = jobj.optInt("wrong", 0);
                            } else if (powerName.equals("听")) {
//听
                                value[3] = jobj.optDouble("score", 0);
                                rights[0] = jobj.optInt("right", 0);
                                errors[0] = jobj.optInt("wrong", 0);

                            }
                        }
                    }
                }

                radarView.setData(value);

                //听说读写 正确错误题数
                setLSRW(rights, errors);

                String max = "";
                String min = "";
                statisticsBean = new StatisticsBean(false);

                subjectScore = data.optJSONArray("subjectScore");

                if (subjectScore != null) {

                    // Comparisons use >= and <=, so on ties the later subject wins, for example
                    // scores 80, 95, 95 name the third subject as highest; an empty or missing
                    // array leaves both names blank.
                    int maxInt = 0;
                    int minInt = 100;
                    for (int i = 0; i < subjectScore.length(); i++) {
                        JSONObject obj = subjectScore.optJSONObject(i);

                        if (obj != null) {
                            int score1 = obj.optInt("subjectScore");
                            String name1 = obj.optString("paperSubectName");

                            name1 = handlerName(name1);
                            LogUtil.e("handlerName=" + name1);

                            statisticsBean.myMap.put(name1, score1);

                            // The displayed max and min use the full subject name, not the
                            // shortened map key.
                            if (score1 >= maxInt) {
                                maxInt = score1;
                                max = obj.optString("paperSubectName");
                            }


                            if (score1 <= minInt) {
                                minInt = score1;
                                min = obj.optString("paperSubectName");
                            }
                        }

                    }
                }
                // Runs even with no subjects, with an empty map.
                histogramReport.start(2, statisticsBean.myMap);
                tvScoreTallest.setText("" + max);
                tvScoreLowest.setText("" + min);

                // INVISIBLE rather than GONE keeps the label's space in the layout.
                if (wrong == 0) {
                    tvErrorTopicCount.setVisibility(View.INVISIBLE);
                } else {
                    tvErrorTopicCount.setVisibility(View.VISIBLE);
                    tvErrorTopicCount.setText("共" + wrong + "道错题");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shortens a subject name for the histogram: Unit12 Review gives Unit12 since the sixth
     * character is a digit, Unit3 Food gives Unit3, Lesson One gives Lesso, and names under six
     * characters are only trimmed; any exception yields unit.
     */
    private String handlerName(String name) {
        try {
            if (name.length() >= 6) {
                String sub = name.substring(0, 6);
                if (sub.startsWith("Unit") || sub.startsWith("unit")) {
                    char newChar = name.charAt(5);
                    if (Character.isDigit(newChar)) {
                        return name.substring(0, 6);
                    } else {
                        return name.substring(0, 5);
                    }

                } else {
                    return name.substring(0, 5);
                }
            } else {
                return name.trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "unit";
        }
    }

    /**
     * Index 0 to 3 are listening, speaking, reading and writing; each pair of bars uses right plus
     * wrong for that skill as its shared max.
     */
    private void setLSRW(int[] right, int[] error) {

        LogUtil.e("rights=" + right.toString());
        LogUtil.e("errors=" + error.toString());

        listeningRight.setMax(right[0] + error[0]);
        listeningError.setMax(right[0] + error[0]);

        listeningRight.setProgress(right[0]);
        listeningError.setProgress(error[0]);

        speakingRight.setMax(right[1] + error[1]);
        speakingError.setMax(right[1] + error[1]);

        speakingRight.setProgress(right[1]);
        speakingError.setProgress(error[1]);

        readingRight.setMax(right[2] + error[2]);
        readingError.setMax(right[2] + error[2]);

        readingRight.setProgress(right[2]);
        readingError.setProgress(error[2]);

        writingRight.setMax(right[3] + error[3]);
        writingError.setMax(right[3] + error[3]);

        writingRight.setProgress(right[3]);
        writingError.setProgress(error[3]);

    }


    /**
     * Fetches the user's share link and draws it as a QR code behind the QR panel that beginShare
     * reveals for the screenshot.
     */
    private void generateQrcodeBitmap() {
        UserService.getUserSharleUrl(User.getCurrentUser().getUsername(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject jObject = new JSONObject(result);
                    int code = jObject.getInt("code");
                    // This endpoint reports success with code 1, unlike the report endpoints,
                    // which use 0.
                    if (code == 1) {
                        String url = jObject.getString("data");
                        LogUtil.e("分享二维码链接为:" + url);
                        shareUrl = ShareUtil.addShareChanel(url, ShareUtil.SHARE_CHANEL.JIEDUANCEPING);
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
                // xUtils calls onFinished after success, error or cancel, so a QR code is always
                // drawn, using a fixed page when no link was obtained.
                if (shareUrl == null) {
                    shareUrl = "https://app.example/app/onJiFen.html";
                }
                //创建QR图并显示
                flQrCode.setBackground(PhotoUtil.bitmap2Drawable(QRCodeUtil.createQRCode(shareUrl)));
            }
        });


    }

    /**
     * Marks the upload failed and saves the result locally by paper id, total time and data.
     */
    private void uploadFailCallback() {
        // Reached when the 3-second check has passed with the upload still pending, from the
        // 10-second task or a late failure, so the message and overlay hiding happen here; a
        // failure before 3 seconds leaves them to the 3-second task.
        if (isUpload3s && upload_state == UPLOAD_STATE.UPLOADING) {
            timer_10s.cancel();
            ToastUtils.showShort("成绩上传失败，退出后重新上传");
            evaluationUploadRl.setVisibility(View.GONE);
        }
        upload_state = UPLOAD_STATE.UPLOAD_FAIL;
        // 保存到本地数据库
        EvaluationReportDBModel evaluationReportDBModel = new EvaluationReportDBModel();
        evaluationReportDBModel.setData(data);
        evaluationReportDBModel.setPaperId(paperId);
        evaluationReportDBModel.setTotalTime(totalTime);
        EvaluationReportDBControl.getInstance().add(evaluationReportDBModel);
        LogUtil.e("deleteEvaluationReportByPaperId,成绩数据上传失败, 上传失败保存数据库");
    }

    /**
     * Marks success and drops any locally saved copy for this paper; a database error is only
     * logged.
     */
    private void uploadSuccessCallback() {
        upload_state = UPLOAD_STATE.UPLOAD_SUCCESS;
        // 从本地数据库中移除保存的数据
        try {
            EvaluationReportDBControl.getInstance().deleteEvaluationReportByPaperId(paperId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传数据，3秒时检查上传结果：
     * 1、已成功则隐藏上传提示并刷新页面，已失败则弹Toast并隐藏上传提示
     * 2、3秒时仍未结束，之后成功则刷新页面；10秒仍未结束则弹Toast并保存到数据库
     */
    private boolean isUpload3s = false;
    /**
     * Both timers are created in uploadData and cancelled there, in the callbacks and in
     * onDestroy.
     */
    Timer timer_3s = null;
    Timer timer_10s = null;

    /**
     * At 3 seconds a finished upload is acted on at once; a pending one is left to the network
     * callback or, after 10 seconds, to the fail path.
     */
    private void uploadData() {

        timer_3s = new Timer();

        TimerTask task_3s = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set first so a response arriving after this point handles the overlay
                        // and loading itself.
                        isUpload3s = true;
                        if (upload_state == UPLOAD_STATE.UPLOAD_FAIL) {
                            timer_10s.cancel();
                            ToastUtils.showShort("成绩上传失败，退出后重新上传");
                            evaluationUploadRl.setVisibility(View.GONE);

                        } else if (upload_state == UPLOAD_STATE.UPLOAD_SUCCESS) {
                            evaluationUploadRl.setVisibility(View.GONE);
                            timer_10s.cancel();
                            loadData();
                        }

                    }
                });
                // The task cancels its own timer, so despite the period it runs only once.
                timer_3s.cancel();
            }
        };

        timer_3s.schedule(task_3s, 3000, 3000);


        timer_10s = new Timer();

        TimerTask task_10s = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadFailCallback();
                    }
                });
                timer_10s.cancel();
            }
        };

        // Fires once at 10 s unless the 3-second task, a late response or onDestroy cancels it
        // first. It then treats the upload as failed and saves it locally.
        timer_10s.schedule(task_10s, 10000, 10000);


        // The overlay and animation start before the request so the user sees progress at once.
        evaluationUploadRl.setVisibility(View.VISIBLE);
        evaluationUploadIv.setImageResource(R.drawable.animation_evaluation_upload);
        AnimationDrawable animationDrawable = (AnimationDrawable) evaluationUploadIv.getDrawable();
        animationDrawable.start();
        // Set before the request so the timers never see a stale state from an earlier upload.
        upload_state = UPLOAD_STATE.UPLOADING;
        UserService.leancloudUploadEvaluationInfo(paperId, data, totalTime, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("上传成绩数据成功:result = " + result);
                // An empty reply counts as a failure and is saved for a later retry.
                if (result == null || result.length() == 0) {
                    // 上传失败 保存数据库
                    uploadFailCallback();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code", -1);
                    if (code == 0) {
                        // Before 3 seconds only the state is recorded; the 3-second task then
                        // hides the overlay and loads the report.
                        if (isUpload3s) {
                            timer_10s.cancel();
                            evaluationUploadRl.setVisibility(View.GONE);
                            uploadSuccessCallback();
                            loadData();
                        } else {
                            uploadSuccessCallback();
                        }
                    } else {
                        uploadFailCallback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFailCallback();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 上传失败 保存数据库
                uploadFailCallback();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // 上传失败 保存数据库
                uploadFailCallback();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles the back button, the topic detail link and the share button.
     */
    @OnClick({R.id.iv_yellow_back, R.id.ll_topic_details, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_yellow_back:

                finish();
                break;
            case R.id.ll_topic_details:
                String url = "https://app.example/app/stageTestForApp/index.html#/";
                WebViewActivity.openActivityForFullScreen(EvaluationReportActivity3.this, handlerUrl(url
                ));
                break;
            case R.id.ll_share:
                MobclickAgent.onEvent(App.getInstance(), "me_test_report_weixin_click");
                beginShare(0);
                break;
        }
    }


    /**
     * Appends the user id, paper id and head image URL as query parameters, with no encoding.
     */
    private String handlerUrl(String url) {
        String mUserId = UserService.getKooleanUserId();
        String headerUrl = CommonUtil.getHeaderUrl();
        LogUtil.e("headerUrl=" + headerUrl);
        url = url + "?userId=" + mUserId + "&paperId=" + paperId + "&headImg=" + headerUrl;
        return url;
    }

    /**
     * Checks for WeChat first and shows a toast if it is missing.
     */
    private void beginShare(int flag) {
        MobclickAgent.onEvent(this, "me_testing_share_click");
        //检测手机是否安装微信
        if (!ShareUtil.isWeChatAppInstalled(this)) {
            ToastUtils.showShort("您的手机没有安装微信");
            return;
        }
        // The view changes must come before the capture so the shared image includes the QR panel
        // and leaves out the back button.
        ivYellowBack.setVisibility(View.INVISIBLE);
        rlQrCode.setVisibility(View.VISIBLE);
        Bitmap bitmap = getViewGroupBitmap(llOne);
        ShareUtil.shareImageToWeChat(this, bitmap, flag);
        // The bitmap is recycled right after sharing, then the page goes back to its normal look.
        bitmap.recycle();
        ivYellowBack.setVisibility(View.VISIBLE);
        rlQrCode.setVisibility(View.INVISIBLE);

    }

    /**
     * Null until the first upload starts; it is only read on the upload path.
     */
    private UPLOAD_STATE upload_state;

    /**
     * Written by uploadData and the two callbacks, and read by the 3-second task and the fail
     * path.
     */
    enum UPLOAD_STATE {
        UPLOADING,//正在上传
        UPLOAD_SUCCESS,//上传成功
        UPLOAD_FAIL,//上传失败
    }


}
