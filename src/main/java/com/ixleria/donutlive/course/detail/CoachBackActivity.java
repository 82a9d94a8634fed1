/*
 * Shows a lesson review screen for one lesson record. openActivity initializes the YouDao SDK on
 * its first call only, then starts the activity with the record id, time and name as extras.
 * onCreate reads those extras, binds views, fills the header, name and time, and then requests the
 * course details. The reply's "evaluate" object supplies the teacher's name, photo, advice and
 * playback URL. Clicks either translate the displayed advice, open the playback URL in a web view,
 * or close the screen. playbackUrl is the state shared between the network callback, which writes
 * it, and the click handler, which reads it.
 */
package com.ixleria.donutlive.course.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.live_classroom.CircleTransform;
import com.ixleria.donutlive.util.business.AppTimeUtil;
import com.ixleria.donutlive.util.business.YouDaoTrancelator;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.youdao.sdk.app.YouDaoApplication;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 教练回顾页面（课程详情页面）
 */
public class CoachBackActivity extends BaseActivity {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.tv_coach_name_back)
    TextView tvCoachNameBack;
    @BindView(R.id.tv_coach_time_back)
    TextView tvCoachTimeBack;
    @BindView(R.id.iv_teacher_icon_back)
    ImageView ivTeacherIconBack;
    @BindView(R.id.rl_teacher_icon)
    RelativeLayout rlTeacherIcon;
    @BindView(R.id.tv_teacher_pingyu)
    TextView tvTeacherPingyu;
    @BindView(R.id.tv_translate_once)
    TextView tvTranslateOnce;
    @BindView(R.id.tv_translated_text)
    TextView tvTranslatedText;
    @BindView(R.id.rl_translated_text)
    RelativeLayout rlTranslatedText;
    @BindView(R.id.btn_look_back)
    Button btnLookBack;
    @BindView(R.id.tv_teacher_name_back)
    TextView tvTeacherNameBack;

    /**
     * Falls back to 0 when the launching intent carries no "lessonRecordId" extra, and that value
     * is still sent to the server.
     */
    int lessonRecordId;
    String serviceTime;
    String serviceName;

    /**
     * Stays null until a successful reply contains an evaluate object. After that it holds the
     * server string, which is "" when the key is absent. The click handler treats both null and ""
     * as "replay not ready".
     */
    private String playbackUrl;

    /**
     * The static isLoadYouDao flag makes YouDaoApplication.init run only on the first call in the
     * process. Every later call just builds the intent with the three extras and starts the
     * activity.
     */
    public static void openActivity(Activity context, int lessonRecordId, String serviceTime, String serviceName){
        if(!isLoadYouDao){
            isLoadYouDao = true;
            YouDaoApplication.init(context, "YOUR_YOUDAO_APP_KEY");
        }
        Intent intent = new Intent(context, CoachBackActivity.class);
        intent.putExtra("lessonRecordId",lessonRecordId);
        intent.putExtra("serviceTime",serviceTime);
        intent.putExtra("serviceName",serviceName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_back);
        // Must follow setContentView and precede initView, because the bound view fields stay null
        // until ButterKnife assigns them here.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        lessonRecordId = intent.getIntExtra("lessonRecordId", 0);
        serviceTime = intent.getStringExtra("serviceTime");
        serviceName = intent.getStringExtra("serviceName");
        // initView fills the local, intent-based values first. loadDate then fires the request
        // whose callback later overwrites the teacher fields and the button state.
        initView();
        loadDate();
    }

    private void initView() {
        publicHeaderTitle.setText("课堂回顾");
        //初始化翻译布局
        rlTranslatedText.setVisibility(View.GONE);
        if (!ObjectUtils.isEmpty(serviceName)){
            tvCoachNameBack.setText(serviceName);
        }

        if (!ObjectUtils.isEmpty(serviceTime)){
            // The array's slots are laid out as year [4], month [0], day [1], weekday [3], then
            // [2] last. For example {m, d, t, w, y} becomes "y年 m月d日 周w t". The code assumes the
            // returned array has at least five entries.
            String[] dateArray = AppTimeUtil.getCalendarFieldArray(serviceTime, true);
            String date = dateArray[4] + "年 " + dateArray[0] + "月" + dateArray[1] + "日 " + "周" + dateArray[3] + " " + dateArray[2];
            tvCoachTimeBack.setText(date);
        }
    }

    String teacherPingyu = "Hi，我是你这节课的外教老师，课程结束后我将会在这里记录下你的精彩表现，不要忘记来看哦！！";
    /**
     * Sends a request for the course details of lessonRecordId. The screen is updated only inside
     * onSuccess, and only when the reply's code is "0".
     */
    private void loadDate() {
        //请求网络数据，获取教师信息
        CourseService.getCourseDetials(lessonRecordId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取教师信息和评语result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // optString returns "" for a missing key, so equals cannot throw. Any code
                    // other than "0" is ignored without a message, and the screen keeps its
                    // initial state.
                    if (code.equals("0")){
                        JSONObject obj = jsonObject.optJSONObject("obj");
                        // If "obj" is missing, obj is null and this line throws. The catch below
                        // swallows that exception, just as it swallows malformed JSON.
                        JSONObject evaluate = obj.optJSONObject("evaluate");
                        if(evaluate!=null){
                            playbackUrl = evaluate.optString("playbackUrl");
                            String name = evaluate.optString("teacherName");
                            String advice = evaluate.optString("advice");
                            String image = evaluate.optString("teacherImage");

                            //设置立即回放按钮状态
                            if (!ObjectUtils.isEmpty(playbackUrl)){
                                btnLookBack.setText("查看回放");
                                btnLookBack.setTextColor(Color.parseColor("#ff9000"));
                                btnLookBack.setBackgroundResource(R.drawable.shape_corner_up_and_down_stroke_white_orange_20dp_2px);
                            }else {
                                btnLookBack.setText("回放生成中");
                                btnLookBack.setTextColor(Color.parseColor("#b6b6b6"));
                                btnLookBack.setBackgroundResource(R.drawable.shape_corner_up_and_down_stroke_white_gray_20dp_2px);
                            }
                            //设置头像
                            if (!ObjectUtils.isEmpty(image)){
                                Picasso.with(CoachBackActivity.this)
                                        .load(image)
                                        .transform(new CircleTransform())
                                        .placeholder(R.mipmap.user_default_head)
                                        .error(R.mipmap.user_default_head)
                                        .into(ivTeacherIconBack);
                            }

                            //设置姓名
                            if (!ObjectUtils.isEmpty(name)){
                                tvTeacherNameBack.setText(name);
                            }

                            //设置评语
                            if (!ObjectUtils.isEmpty(advice)){
                                tvTeacherPingyu.setText(advice);
                            }
                        }else {
                            LogUtil.e("evaluate==null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellations show the same long toast. The views keep
                // whatever initView set.
                ToastUtils.showLong("网络加载失败!");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtils.showLong("网络加载失败!");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * A static field lives for the whole process, so SDK initialization is shared across all
     * instances of this activity.
     */
    static boolean isLoadYouDao = false;

    @OnClick({R.id.tv_translate_once, R.id.btn_look_back, R.id.public_header_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_translate_once:
                MobclickAgent.onEvent(this, "home_schedule_detail_translate");
                //调用有道翻译
                final String text = tvTeacherPingyu.getText().toString();
                YouDaoTrancelator.getInstance().getTrancelated(text, new YouDaoTrancelator.TranslateResultListener() {
                    @Override
                    public void translateSuccess(String translateText) {
                        tvTranslatedText.setText(translateText);
                        rlTranslatedText.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the layout space. Once a translation
                        // succeeds the button stays hidden, so each screen translates at most
                        // once.
                        tvTranslateOnce.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void translateFail(String msg) {
                        ToastUtils.showShort(msg);
                        // On failure the button is made visible again so the user can retry.
                        tvTranslateOnce.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.btn_look_back:
                // Uses the same emptiness check as the button styling, so a "" or null URL shows a
                // toast instead of opening a page.
                if (!ObjectUtils.isEmpty(playbackUrl)){
                    MobclickAgent.onEvent(this, "home_playback_click");
                    // Pauses music playback before the replay page opens.
                    MusicPlayerActivity.pauseMusic();
                    WebViewActivity.openActivity(this, playbackUrl);
                }else {
                    ToastUtils.showShort("回放生成中");
                }
                break;
            case R.id.public_header_back:
                finish();
                break;
        }
    }
}
