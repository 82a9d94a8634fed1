/*
 * Shows a stage evaluation report and lets the user share it as an image. A static starter stores
 * the mode, paper id, time and data in static fields before launching. On the first resume the
 * screen requests a share link for the QR code, then either fills the report at once or uploads
 * the result first. Filling parses a JSON text into grade, rank, date, duration, a four-axis radar
 * and a per-unit accuracy list shown through the inner adapter. The upload, a 3 s timer and a 10 s
 * timer share upload_state and isUpload3s to decide when the report appears and when a failure is
 * saved to the local database.
 */
package com.ixleria.donutlive.stage_evaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseScreenShotActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.EvaluationReportDBControl;
import com.ixleria.donutlive.db.model.EvaluationReportDBModel;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.business.QRCodeUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.donutlive.wxapi.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

@Deprecated
public class EvaluationReportActivity2 extends BaseScreenShotActivity {
    @BindView(R.id.tv_stage_evaluation)
    TextView tvStageEvaluation;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_boss_title)
    TextView tvBossTitle;
    @BindView(R.id.tv_share_to)
    TextView tvShareTo;
    @BindView(R.id.iv_yellow_back)
    ImageView ivYellowBack;
    @BindView(R.id.v_wechar_friend)
    View vWecharFriend;
    @BindView(R.id.v_wechar_moments)
    View vWecharMoments;
    @BindView(R.id.evaluation_upload_iv)
    ImageView evaluationUploadIv;
    @BindView(R.id.evaluation_upload_rl)
    RelativeLayout evaluationUploadRl;
    @BindView(R.id.tv_evaluation_name)
    TextView tvEvaluationName;
    @BindView(R.id.tv_name_befor)
    TextView tvEvaluationNameBefor;
    @BindView(R.id.tv_evaluation_english_name)
    TextView tvEvaluationEnglishName;
    @BindView(R.id.tv_name_after)
    TextView tvEvaluationNameAfter;
    @BindView(R.id.tv_rankInfo)
    TextView tvRankInfo;
    @BindView(R.id.tv_test_date)
    TextView tvTestDate;
    @BindView(R.id.tv_time_used)
    TextView tvTimeUsed;
    @BindView(R.id.radar_view)
    RadarView radarView;
    @BindView(R.id.rv_unit_accuracy)
    RecyclerView rvUnitAccuracy;
    @BindView(R.id.rl_radar_view)
    RelativeLayout rlRadarView;
    @BindView(R.id.rl_unit_accuracy)
    RelativeLayout rlUnitAccuracy;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.fl_qr_code)
    FrameLayout flQrCode;
    @BindView(R.id.rl_qr_code)
    LinearLayout rlQrCode;
    @BindView(R.id.rl_two_frame)
    LinearLayout rlTwoFrame;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_one)
    LinearLayout llOne;

    /**
     * Report JSON that loadData parses: userInfo.name, and under data the letter grade, rankInfo,
     * the four skill scores, paperTime, totalTime in seconds, per-unit subjectScore entries, and
     * the Chinese and English test names.
     */
    String resultt = "{\n" +
            "    \"code\": 0,\n" +
            "    \"userInfo\": {\n" +
            "        \"head\": \"https://images.example/upload/2018-04-01/93d6bbfccae6ff5832c7fd4f7b1da672.png\",\n" +
            "        \"name\": \"Sample User\"\n" +
            "    },\n" +
            "    \"data\": {\n" +
            "        \"score\": \"S\",\n" +
            "        \"rankInfo\": \"90%\",\n" +
            "        \"power\": [\n" +
            "            {\n" +
            "                \"power\": \"听\",\n" +
            "                \"score\": 5\n" +
            "            },\n" +
            "            {\n" +
            "                \"power\": \"说\",\n" +
            "                \"score\": 4\n" +
            "            },\n" +
            "            {\n" +
            "                \"power\": \"读\",\n" +
            "                \"score\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"power\": \"写\",\n" +
            "                \"score\": 0\n" +
            "            }\n" +
            "        ],\n" +
            "        \"paperTime\": \"2018-06-04\",\n" +
            "        \"totalTime\": 25,\n" +
            "        \"subjectScore\": [\n" +
            "            {\n" +
            "                \"paper_subject\": \"5aa7a67cee920a0043846d78\",\n" +
            "                \"subjectScore\": 100,\n" +
            "                \"paperSubectName\": \"1234\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"paper_subject\": \"5a9e00b3d50eee00654f9e84\",\n" +
            "                \"subjectScore\": 100,\n" +
            "                \"paperSubectName\": \"happy\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"name\": \"测评6\",\n" +
            "        \"englishName\": \"englishName\"\n" +
            "    }\n" +
            "}";
    /**
     * Same shape as resultt, plus right and wrong counts per skill and topicCount, rightCount and
     * wrong totals in data; handlerJson reads none of these extra keys.
     */
    String resultt2 = "{\n" +
            "    \"code\": 0,\n" +
            "    \"userInfo\": {\n" +
            "        \"head\": \"https://images.example/upload/2019-02-14/922e7eac28c32f2ebd5ec9749d537f40.png\",\n" +
            "        \"name\": \"Demo User\"\n" +
            "    },\n" +
            "    \"data\": {\n" +
            "        \"score\": \"A\",\n" +
            "        \"rankInfo\": \"90%\",\n" +
            "        \"power\": [\n" +
            "            {\n" +
            "                \"power\": \"听\",\n" +
            "                \"score\": 5,\n" +
            "                \"right\": 21,\n" +
            "                \"wrong\": 0\n" +
            "            },\n" +
            "            {\n" +
            "                \"power\": \"说\",\n" +
            "                \"score\": 4,\n" +
            "                \"right\": 5,\n" +
            "                \"wrong\": 2\n" +
            "            },\n" +
            "            {\n" +
            "                \"power\": \"读\",\n" +
            "                \"score\": 5,\n" +
            "                \"right\": 29,\n" +
            "                \"wrong\": 3\n" +
            "            },\n" +
            "            {\n" +
            "                \"power\": \"写\",\n" +
            "                \"score\": 5,\n" +
            "                \"right\": 6,\n" +
            "                \"wrong\": 1\n" +
            "            }\n" +
            "        ],\n" +
            "        \"paperTime\": \"2019-04-15\",\n" +
            "        \"totalTime\": 1031,\n" +
            "        \"subjectScore\": [\n" +
            "            {\n" +
            "                \"paper_subject\": \"5b06975b9f54540043b21913\",\n" +
            "                \"subjectScore\": 93,\n" +
            "                \"paperSubectName\": \"Unit7 In town\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"paper_subject\": \"5ab21cbc9f545444f0ef7ab5\",\n" +
            "                \"subjectScore\": 93,\n" +
            "                \"paperSubectName\": \"Unit5 Meals\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"paper_subject\": \"5b069767fb4ffe005be60572\",\n" +
            "                \"subjectScore\": 91,\n" +
            "                \"paperSubectName\": \"Unit8 On the farm\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"paper_subject\": \"5b069907fb4ffe005be6135d\",\n" +
            "                \"subjectScore\": 72,\n" +
            "                \"paperSubectName\": \"Unit6 Activities\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"name\": \"Guess What! Level2 期末测评\",\n" +
            "        \"englishName\": \"The Cambridge GW Course Level 2 Final - examination\",\n" +
            "        \"topicCount\": 67,\n" +
            "        \"rightCount\": 61,\n" +
            "        \"wrong\": 6\n" +
            "    }\n" +
            "}";
    /**
     * Static so the starter methods can hand values to the next instance before it exists; each
     * launch overwrites them, and onResume, uploadData and uploadFailCallback read them back.
     */
    private static SHOW_TYPE show_type;
    // 此接口需要的参数
    private static String userId = "";
    private static String paperId = "";
    /**
     * Time in seconds sent with the upload and kept in a failed-upload record; handlerJson shows
     * its own totalTime from the JSON instead, through a local of the same name.
     */
    private static int totalTime = 0;
    /**
     * Result payload that is uploaded and saved on failure; the locals named data in handlerJson
     * and in the share-link callback shadow it.
     */
    private static String data = "";
    /**
     * UPLOADING is set just before the request; the response callbacks and uploadFailCallback move
     * it to UPLOAD_SUCCESS or UPLOAD_FAIL, which the 3 s task then reads.
     */
    enum UPLOAD_STATE {
        UPLOADING,
        UPLOAD_SUCCESS,
        UPLOAD_FAIL,
    }
    private UPLOAD_STATE upload_state;

    /**
     * Limits the QR request and the load or upload to the first onResume, so returning to the
     * screen does not repeat them.
     */
    boolean isFirstResume = true;
    /**
     * Set true by the 3 s task; after that, responses act on the screen themselves instead of
     * leaving it to that task.
     */
    private boolean isUpload3s = false;
    Timer timer_3s = null;
    Timer timer_10s = null;

    /**
     * The mode picks the path in onResume: SHOW parses the report directly, and UPLOAD_AND_SHOW
     * first uploads paperId, _data and _totalTime.
     */
    public static void toEvaluationReportActivity2(Activity fromActivity, SHOW_TYPE _show_type, String _paperId, int _totalTime, String _data) {
        show_type = _show_type;
        paperId = _paperId;
        totalTime = _totalTime;
        data = _data;
        fromActivity.startActivity(new Intent(fromActivity, EvaluationReportActivity2.class));
    }

    /**
     * Launches in SHOW mode with fixed values; the SHOW path never reads paperId, totalTime or
     * data.
     */
    public static void toEvaluationReportActivity2Test(Activity fromActivity) {
        show_type = SHOW_TYPE.SHOW;
        paperId = "5aaf683b1b69e6003e8030ec";
        totalTime = 66;
        data = "2018-11-11";
        fromActivity.startActivity(new Intent(fromActivity, EvaluationReportActivity2.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView id in it;
        // initView then uses the bound name view.
        setContentView(R.layout.activity_evaluation_report2);
        ButterKnife.bind(this);
        initView();
    }

    public enum SHOW_TYPE {
        SHOW,
        UPLOAD_AND_SHOW,
    }

    /**
     * Set only by the share-link callback; its onFinished encodes it into the QR background.
     */
    String shareUrl;

    private void initView() {
        try {
            // A missing or unreadable font asset is caught and logged, leaving the user name in
            // its default typeface.
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/FZSXSLKJW.ttf");
            tvUserName.setTypeface(typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            // Requested in both modes; the QR code is drawn later in the request's onFinished
            // callback. With show_type unset, neither branch below runs and only the QR code is
            // produced.
            generateQrcodeBitmap();
            if (show_type == SHOW_TYPE.SHOW) {
                loadData();
            } else if (show_type == SHOW_TYPE.UPLOAD_AND_SHOW) {
                uploadData();
            }
            // Cleared once the chosen path has started, not when it finishes, so a resume during
            // the upload does not start another one.
            isFirstResume = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers keeps their pending tasks from posting work that touches views
        // after the activity is gone.
        if (timer_3s != null) {
            timer_3s.cancel();
        }
        if (timer_10s != null) {
            timer_10s.cancel();
        }
        super.onDestroy();
    }

    private void loadData() {
        // Parses the JSON text held in resultt; the same call is made after a successful upload.
        handlerJson(resultt);
    }

    /**
     * Fills the views from the report JSON. A parse or view error is caught and logged, leaving
     * the views filled so far, and a missing object or array skips its section rather than
     * failing.
     */
    private void handlerJson(String result) {
        try {
            JSONObject result_json = new JSONObject(result);

            JSONObject userInfo = result_json.optJSONObject("userInfo");
            if(userInfo != null){
                tvUserName.setText(userInfo.optString("name",""));
            }
            JSONObject data = result_json.optJSONObject("data");
            if(data != null){
                // optString without a fallback yields an empty string for a missing key, so an
                // absent name leaves the layout's text in place.
                String chineseName = data.optString("name");
                if (!TextUtils.isEmpty(chineseName)) {
                    tvEvaluationName.setText(chineseName);
                }
                String englishName = data.optString("englishName");
                if (!TextUtils.isEmpty(englishName)) {
                    tvEvaluationEnglishName.setText(englishName);
                }
                // 评分
                String score = data.optString("score","S");
                // Grade mapping: a missing score defaults to S and shows A+, while A, B and C show
                // as they are. Any other value, even a lowercase a, shows D.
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
                // A missing rankInfo gives an empty string, so the sentence still shows with
                // nothing between its two parts.
                tvRankInfo.setText("测评成绩超过" + rankInfo + "的学员");
                // 测试时间
                String paperTime = data.optString("paperTime","");
                // Appends to the text already in the view, so the layout's label comes first; a
                // second call would append the date again.
                tvTestDate.setText(tvTestDate.getText().toString() + paperTime);
                // 用时
                int totalTime = data.optInt("totalTime",0);
                // Seconds are split into minutes and seconds, each padded to two digits below 10.
                // For example, 25 gives 00:25, and 1031 gives 17 and 11, so 17:11. Minutes over 99
                // show three digits.
                int minute = totalTime / 60;
                int second = totalTime % 60;
                String minuteStr = "";
                if (minute > 9) {
                    minuteStr = "" + minute;
                } else {
                    minuteStr = "0" + minute;
                }
                String secondStr = "";
                if (second > 9) {
                    secondStr = "" + second;
                } else {
                    secondStr = "0" + second;
                }
                tvTimeUsed.setText(tvTimeUsed.getText().toString() + minuteStr + ":" + secondStr);
                // 雷达图
                double[] powers = new double[4];
                // Radar axes in fixed order: index 0 写, 1 说, 2 读, 3 听. A skill missing from the
                // array stays 0, and with resultt the array becomes 0, 4, 2, 5.
                powers[0] = 0;
                powers[1] = 0;
                powers[2] = 0;
                powers[3] = 0;
                JSONArray power = data.optJSONArray("power");
                if(power != null){
                    for(int i = 0; i < power.length();i++){
                        JSONObject jsonObject = power.optJSONObject(i);
                        if(jsonObject != null){
                            // Labels other than the four are ignored, and a repeated label keeps
                            // the last score seen.
                            String power_in = jsonObject.optString("power","");
                            if (power_in.equals("写")) {
                                powers[0] = jsonObject.optDouble("score",0);
                            } else if (power_in.equals("说")) {
                                powers[1] = jsonObject.optDouble("score",0);
                            } else if (power_in.equals("读")) {
                                powers[2] = jsonObject.optDouble("score",0);
                            } else if (power_in.equals("听")) {
                                powers[3] = jsonObject.optDouble("score",0);
                            }
                        }
                    }
                }
                // setData is called even when power is absent, with all four values at 0.
                radarView.setData(powers);

                // 单元准确率
                ArrayList<SubjectScoreArrayInfo> subjectScoreArrayInfos = new ArrayList<>();
                JSONArray subjectScoreArray = data.optJSONArray("subjectScore");
                if(subjectScoreArray != null){
                    for(int i = 0; i < subjectScoreArray.length();i++){
                        JSONObject jsonObject = subjectScoreArray.optJSONObject(i);
                        if(jsonObject != null){
                            // Missing keys fall back to empty strings and a score of 0; array
                            // entries that are not objects are skipped.
                            subjectScoreArrayInfos.add(new SubjectScoreArrayInfo(jsonObject.optString("paper_subject"),jsonObject.optInt("subjectScore"),jsonObject.optString("paperSubectName")));
                        }
                    }
                }
                // A new adapter and layout manager are set on every call, replacing any list shown
                // before.
                UnitAccuracyAdapter unitAccuracyAdapter = new UnitAccuracyAdapter(subjectScoreArrayInfos);
                rvUnitAccuracy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                rvUnitAccuracy.setAdapter(unitAccuracyAdapter);
                unitAccuracyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成分享二维码
     */
    private void generateQrcodeBitmap() {
        // Casts the stored current user to User to read its username, which the share-link request
        // needs.
        final User currentUser = (User) User.getCurrentUser();
        UserService.getUserSharleUrl(currentUser.getUsername(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("分享二维码result  = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only code 1 counts as success here, unlike the upload response, which
                    // expects 0. getInt and getString throw on missing keys, and the catch only
                    // logs.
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
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled");
            }

            @Override
            public void onFinished() {
                // If shareUrl is still null, a fixed page address is encoded instead of leaving
                // the frame blank.
                if(shareUrl == null){
                    shareUrl = "https://share.example/app/onJiFen.html";
                }
                flQrCode.setBackground(PhotoUtil.bitmap2Drawable(QRCodeUtil.createQRCode(shareUrl)));
            }
        });
    }


    private void uploadFailCallback() {
        // Shows the failure only after the 3 s mark and while the state is still UPLOADING. Before
        // the mark the 3 s task shows it instead, and a later failure call, made after the state
        // is already UPLOAD_FAIL, stays silent.
        if (isUpload3s && upload_state == UPLOAD_STATE.UPLOADING) {
            timer_10s.cancel();
            ToastUtil.showShortToast("成绩上传失败，退出后重新上传");
            evaluationUploadRl.setVisibility(View.GONE);
        }
        // The state and the saved record are updated on every call, so each call adds one record
        // for paperId; uploadSuccessCallback removes records by paperId.
        upload_state = UPLOAD_STATE.UPLOAD_FAIL;
        EvaluationReportDBModel evaluationReportDBModel = new EvaluationReportDBModel();
        evaluationReportDBModel.setData(data);
        evaluationReportDBModel.setPaperId(paperId);
        evaluationReportDBModel.setTotalTime(totalTime);
        EvaluationReportDBControl.getInstance().add(evaluationReportDBModel);
        LogUtil.e("deleteEvaluationReportByPaperId," + "成绩数据上传失败, 上传失败保存数据库");
    }

    private void uploadSuccessCallback() {
        // Deleting by paperId clears records saved by any earlier failed attempt for the same
        // paper; a delete error is only logged.
        upload_state = UPLOAD_STATE.UPLOAD_SUCCESS;
        try {
            EvaluationReportDBControl.getInstance().deleteEvaluationReportByPaperId(paperId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts the upload with a loading animation and two timers. At 3 s the report is shown if the
     * upload has already succeeded; if it is still UPLOADING, a later response or the 10 s task
     * settles it.
     */
    private void uploadData() {
        // 3秒后加载报告页
        timer_3s = new Timer();
        TimerTask task_3s = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        isUpload3s = true;
                        if (upload_state == UPLOAD_STATE.UPLOAD_FAIL) {
                            // timer_10s is already assigned when this runs, because it is created
                            // right after timer_3s is scheduled.
                            timer_10s.cancel();
                            ToastUtil.showShortToast("成绩上传失败，退出后重新上传");
                            evaluationUploadRl.setVisibility(View.GONE);
                        } else if (upload_state == UPLOAD_STATE.UPLOAD_SUCCESS) {
                            evaluationUploadRl.setVisibility(View.GONE);
                            timer_10s.cancel();
                            loadData();
                        }
                    }
                });
                timer_3s.cancel();
            }
        };
        // With a period the task would repeat every 3 s, but it cancels its own timer after the
        // first run. The state check runs on the UI thread; if the state is still UPLOADING, only
        // isUpload3s is set and the overlay stays.
        timer_3s.schedule(task_3s, 3000, 3000);

        // 10秒后提示用户，成绩上传失败
        timer_10s = new Timer();
        TimerTask task_10s = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        uploadFailCallback();
                    }
                });
                timer_10s.cancel();
            }
        };
        // Runs at 10000 ms and then cancels itself. It reports failure whatever the upload state
        // is, so only a cancel by the 3 s task, a late response or destroy stops it.
        timer_10s.schedule(task_10s, 10000, 10000);

        // The overlay with its animation shows until a timer task or a late response hides it; the
        // drawable must be an AnimationDrawable for the cast to pass.
        evaluationUploadRl.setVisibility(View.VISIBLE);
        evaluationUploadIv.setImageResource(R.drawable.animation_evaluation_upload);
        AnimationDrawable animationDrawable = (AnimationDrawable) evaluationUploadIv.getDrawable();
        animationDrawable.start();

        // Set before the request starts so every callback and timer sees UPLOADING until a
        // response changes it.
        upload_state = UPLOAD_STATE.UPLOADING;
        UserService.leancloudUploadEvaluationInfo(paperId, data, totalTime, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("上传成绩数据成功:result = " + result);
                // A null or empty body counts as failure, as do a body that is not JSON, a missing
                // code (read as -1) and any code other than 0.
                if (result == null || result.length() == 0) {
                    uploadFailCallback();
                } else {
                    try {
                        JSONObject result_json = new JSONObject(result);
                        if (result_json == null) {
                            uploadFailCallback();
                        } else {
                            int code = result_json.optInt("code", -1);
                            if (code == 0) {
                                // After the 3 s mark a late success stops the 10 s task, hides
                                // the overlay and loads the report directly. Before it, success is
                                // only recorded for the 3 s task to act on.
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
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        uploadFailCallback();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellation both take the failure path, which stores the
                // result in the local database.
                uploadFailCallback();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                uploadFailCallback();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * One row of the unit list: the subject id, the score used directly as progress, and the
     * display name.
     */
    class SubjectScoreArrayInfo {
        public String paper_subject;
        public int subjectScore;
        public String paperSubectName;

        public SubjectScoreArrayInfo(String paper_subject, int subjectScore, String paperSubectName) {
            this.paper_subject = paper_subject;
            this.subjectScore = subjectScore;
            this.paperSubectName = paperSubectName;
        }
    }


    /**
     * Shows one row per SubjectScoreArrayInfo, binding the name and score into item_unit_accuracy
     * rows.
     */
    public class UnitAccuracyAdapter extends RecyclerView.Adapter<UnitAccuracyAdapter.UnitAccuracyHolder> {
        private UnitAccuracyAdapter() {

        }

        private ArrayList<SubjectScoreArrayInfo> subjectScoreArrayInfos;

        /**
         * Keeps the given list itself, so later changes to it appear after a notify call.
         */
        public UnitAccuracyAdapter(ArrayList<SubjectScoreArrayInfo> subjectScoreArrayInfos) {
            this.subjectScoreArrayInfos = subjectScoreArrayInfos;
        }


        @Override
        public UnitAccuracyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(EvaluationReportActivity2.this).inflate(R.layout.item_unit_accuracy, parent, false);
            return new UnitAccuracyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(UnitAccuracyHolder holder, final int position) {
            holder.tvUnitName.setText(subjectScoreArrayInfos.get(position).paperSubectName);
            // The score goes to setProgress unchanged, so its meaning depends on the bar's max in
            // the row layout; resultt's scores are 100.
            holder.pbUnitAccuracy.setProgress(subjectScoreArrayInfos.get(position).subjectScore);
        }

        @Override
        public int getItemCount() {
            return subjectScoreArrayInfos.size();
        }

        /**
         * ButterKnife.bind fills tvUnitName and pbUnitAccuracy from the row view through the
         * matching binding class.
         */
        public class UnitAccuracyHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_unit_name)
            TextView tvUnitName;
            @BindView(R.id.pb_unit_accuracy)
            ProgressBar pbUnitAccuracy;

            public UnitAccuracyHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @OnClick({R.id.iv_yellow_back, R.id.v_wechar_friend, R.id.v_wechar_moments})
    public void onViewClicked(View view) {
        // The friend button passes 1 and the moments button passes 0 to beginShare, which hands
        // the value to ShareUtil; each click is also counted as an analytics event.
        switch (view.getId()) {
            case R.id.iv_yellow_back:
                finish();
                break;
            case R.id.v_wechar_friend:
                MobclickAgent.onEvent(App.ctx, "me_test_report_weixin_click");
                beginShare(1);
                break;
            case R.id.v_wechar_moments:
                MobclickAgent.onEvent(App.ctx, "me_test_report_pengyouquan_click");
                beginShare(0);
                break;
        }
    }

    /**
     * Without WeChat installed, only a toast shows. Otherwise the back button is hidden and the QR
     * row shown while llOne is captured to a bitmap, and then both are restored.
     */
    private void beginShare(int type) {
        MobclickAgent.onEvent(this, "me_testing_share_click");
        boolean isInstall = ShareUtil.isWeChatAppInstalled(this);
        if (!isInstall) {
            ToastUtil.showShortToast("您的手机没有安装微信");
        } else {
            ivYellowBack.setVisibility(View.INVISIBLE);
            rlQrCode.setVisibility(View.VISIBLE);
            Bitmap reportBitmap = getViewGroupBitmap(llOne);

            ShareUtil.shareImageToWeChat(this, reportBitmap, type);
            // The bitmap is recycled as soon as shareImageToWeChat returns, so that call must be
            // done with it by then.
            reportBitmap.recycle();
            ivYellowBack.setVisibility(View.VISIBLE);
            rlQrCode.setVisibility(View.INVISIBLE);
        }
    }
}
