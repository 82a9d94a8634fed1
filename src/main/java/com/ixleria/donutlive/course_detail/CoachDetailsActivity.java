/*
 * Shows the detail screen for one lesson, using data passed in by whichever screen opened it and,
 * for a signed-in non-anonymous user, two network responses. onCreate binds the views, shows a
 * loading dialog, reads the caller's data in getTransmitData, and then requestNet sends the
 * lesson-evaluation and lesson-goal requests. Those two callbacks share loadingCount, and the
 * dialog closes only when both have finished. The goal text is measured after layout and, when
 * long, is folded to six lines. A button then animates it open or closed. A second button
 * translates the teacher's comment on demand.
 */
package com.ixleria.donutlive.course_detail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.BasicCoachInfo;
import com.ixleria.donutlive.bean.JsonBeanCalendarClassSchedule;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.WorkChooseDialogWithCallback;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.util.business.AppTimeUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.donutlive.util.business.YouDaoTrancelator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CoachDetailsActivity extends BaseActivity {


    private static final String TAG = "CoachDetailsActivity";
    /**
     * Dismissed in onResume whenever it is showing; no code here assigns it.
     */
    private ProgressDialog cocosDialog = null;
    @BindView(R.id.iv_teacher_icon)
    ImageView ivTeacherIcon;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.ll_teacher_info)
    LinearLayout llTeacherInfo;
    @BindView(R.id.tv_service_name)
    TextView tvServiceName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_class_end)
    TextView tvClassEnd;
    @BindView(R.id.tv_buke_text)
    TextView tvBukeText;
    @BindView(R.id.ll_date_and_time)
    LinearLayout llDateAndTime;
    @BindView(R.id.tv_course_name)
    LinearLayout tvCourseName;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_look_translate)
    TextView tvLookTranslated;
    @BindView(R.id.tv_comment_translated)
    TextView tvCommentTranslated;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_translate_result)
    TextView tvTranslateResult;
    @BindView(R.id.ll_teacher_comment)
    LinearLayout llTeacherComment;
    @BindView(R.id.tv_study_target)
    TextView tvStudyTarget;
    @BindView(R.id.tv_goal_text)
    TextView tvGoalText;
    @BindView(R.id.tv_all_and_part)
    TextView tvAllAndPart;
    @BindView(R.id.ll_word_sentence_story)
    LinearLayout llWordSentenceStory;
    @BindView(R.id.course_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    /**
     * Holds the FROM_FLAG extra; -1 means the intent carried none and no lesson fields are filled.
     */
    private int fromFlag = -1;

    /**
     * Counts finished requests in dissmissOne; it is never reset, so requestNet must run once per
     * instance.
     */
    int loadingCount = 0;
    private int lessonRecordId;
    private String serviceName;
    private String serviceTime;
    private String originTime;
    private boolean finished;
    /**
     * Starts from the caller (3 when originTime is non-empty, otherwise 1, for list and home
     * entries). handleJson1 overwrites it with the server's evaluate.type.
     */
    private int type;
    private int serviceSubjectId;
    private JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean lesson;


    private WorkChooseDialogWithCallback workChooseDialogWithCallback;

    /**
     * 通过首页跳转传过来
     */
    private static BasicCoachInfo coachInfo = null;

    public static void setCoachInfo(BasicCoachInfo coachInfo) {
        CoachDetailsActivity.coachInfo = coachInfo;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the title and dialog touch them. init must run before
        // requestNet, because getTransmitData fills the two ids the requests use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        ButterKnife.bind(this);
        publicHeaderTitle.setText("课节详情");
        showLoadingDialog(this, true);
        init();
        requestNet();
    }

    private void init() {

        // Adds a bounce over-scroll effect to the scroll view; the decorator built on the next
        // line is not attached to anything else.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        VerticalOverScrollBounceEffectDecorator decor = new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView), 1.5f, 1.5f, 2f);

        getTransmitData();

    }

    @Override
    protected void onResume() {
        // Closes the dialog if it is still up when the activity returns to the foreground.
        if (cocosDialog != null && cocosDialog.isShowing()) {
            cocosDialog.dismiss();

        }
        super.onResume();

    }

    private void getTransmitData() {
        Intent intent = getIntent();
        fromFlag = intent.getIntExtra("FROM_FLAG", -1);
        // Each entry point delivers the same lesson fields in a different container; any flag not
        // listed leaves every field at its default.
        switch (fromFlag) {
            case FromWhereToCourseDetail.isFromNotification://从推送来的
                // Keys are read in order, so a missing key throws and leaves the keys after it at
                // their defaults. For example, without originTime the finished flag stays false
                // and both ids stay 0. The type field is not read here and stays 0 until
                // handleJson1 sets it.
                try {
                    String json = intent.getStringExtra("json");
                    JSONObject jsonObject = new JSONObject(json);
                    serviceName = jsonObject.getString("serviceName");
                    serviceTime = jsonObject.getString("serviceTime");
                    originTime = jsonObject.getString("originTime");
                    finished = jsonObject.getBoolean("finished");
                    lessonRecordId = jsonObject.getInt("lessonRecordId");
                    serviceSubjectId = jsonObject.getInt("serviceSubjectId");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case FromWhereToCourseDetail.isFromCourseCalendar:
                // The calendar supplies a parcelable lesson that already carries a type, so no
                // type is derived here.
                lesson = intent.getParcelableExtra("lesson");
                serviceName = lesson.getServiceName();
                serviceTime = lesson.getServiceTime();
                originTime = lesson.getOriginTime();
                finished = lesson.isFinished();
                type = lesson.getType();
                lessonRecordId = lesson.getLessonRecordId();
                serviceSubjectId = lesson.getServiceSubjectId();
                break;
            case FromWhereToCourseDetail.isFromAllCourse:
                BasicCoachInfo coachInfo2 = intent.getParcelableExtra("coachInfo");
                serviceName = coachInfo2.serviceName;
                serviceTime = coachInfo2.serviceTime;
                originTime = coachInfo2.originTime;
                finished = coachInfo2.finished;
                // Derives type from originTime. "2017-03-21 13:00:00" gives 3, while null or ""
                // gives 1, because TextUtils.isEmpty treats both as empty.
                if (!TextUtils.isEmpty(originTime)) {
                    type = 3;
                } else {
                    type = 1;
                }

                lessonRecordId = coachInfo2.lessonRecordId;
                serviceSubjectId = coachInfo2.serviceSubjectId;
                break;
            case FromWhereToCourseDetail.isFromHome:
                LogUtil.e("getTransmitData: 首页进来的数据");
                // Reads the static coachInfo set by setCoachInfo. If it is null, all lesson fields
                // keep their defaults and the requests go out with id 0.
                if (coachInfo != null) {
                    serviceName = coachInfo.serviceName;
                    serviceTime = coachInfo.serviceTime;
                    originTime = coachInfo.originTime;
                    finished = coachInfo.finished;
                    if (!TextUtils.isEmpty(originTime)) {
                        type = 3;
                    } else {
                        type = 1;
                    }

                    lessonRecordId = coachInfo.lessonRecordId;
                    serviceSubjectId = coachInfo.serviceSubjectId;
                }

                break;
            case -1:


                break;
        }

    }


    private void setTransmitDataView() {
        tvServiceName.setText(serviceName);
        // Builds the date label from the array as element 0, "/", element 1, "周" and element 3.
        // Element 2 goes on its own into the time label.
        String[] shooleTimeInfo = AppTimeUtil.getCalendarFieldArray(serviceTime, true);
        tvDate.setText(shooleTimeInfo[0] + "/" + shooleTimeInfo[1] + "周" + shooleTimeInfo[3]);
        tvTime.setText(shooleTimeInfo[2]);

        // A finished lesson gets yellow text, the ended background and the end label. An open
        // lesson uses white text and hides the label with INVISIBLE, so its space stays reserved.
        // The other label is hidden in both cases.
        if (finished) {
            tvDate.setTextColor(getResources().getColor(R.color.text_yellow));
            tvTime.setTextColor(getResources().getColor(R.color.text_yellow));
            llDateAndTime.setBackgroundResource(R.drawable.end_class_circle_background);
            tvClassEnd.setVisibility(View.VISIBLE);
            tvBukeText.setVisibility(View.GONE);
        } else {
            tvDate.setTextColor(Color.WHITE);
            tvTime.setTextColor(Color.WHITE);
            llDateAndTime.setBackgroundResource(R.drawable.shangke_circle_background);
            tvClassEnd.setVisibility(View.INVISIBLE);
            tvBukeText.setVisibility(View.GONE);
        }


    }

    private void requestNet() {
        User user = (User) User.getCurrentUser();
        // Both requests are sent only for a signed-in, non-anonymous user. Otherwise the dialog is
        // closed and the header is filled from the transmitted data alone.
        if (user != null && !user.isAnonymous()) {
            String parentId = user.getObjectId();


            // The two requests run independently and either may finish first. setTransmitDataView
            // runs in this onFinished, so the header is drawn after the evaluation response
            // whether it succeeded, failed or was cancelled.
            CourseService.getCourseDetials(lessonRecordId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleJson1(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showLongToast("json1获取失败!");
                    ex.printStackTrace();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    ToastUtil.showLongToast("json1获取失败!");
                }

                @Override
                public void onFinished() {
                    dissmissOne();
                    setTransmitDataView();
                }
            });

            CourseService.getCourseDetialsGoal(serviceSubjectId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleJson2(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showLongToast("json2获取失败!");
                    // On failure or cancellation the goal section is hidden, so the screen does
                    // not show an empty goal area.
                    goalIsNone();
                    ex.printStackTrace();

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    ToastUtil.showLongToast("json2获取失败!");
                    goalIsNone();
                }

                @Override
                public void onFinished() {
                    // Counts only toward closing the dialog; the goal views were already handled
                    // in onSuccess or onError.
                    dissmissOne();
                }
            });

        } else {
            dismissLoadingDialog();
            setTransmitDataView();
        }
    }

    // 两个请求都结束后才关闭加载框
    private void dissmissOne() {
        // Pre-increment means the first finished request moves the count to 1 and the second moves
        // it to 2 and closes the dialog, in either order.
        if (++loadingCount == 2) {
            dismissLoadingDialog();
        }
    }


    private void handleJson1(String json1) {
        LogUtil.e("handleJson1: " + json1);
        try {
            JSONObject jsonObject = new JSONObject(json1);
            // Only a "code" of "0" counts as success; any other value just shows a toast and
            // leaves the views untouched.
            if (jsonObject.getString("code").equals("0")) {
                JSONObject jsonObjectObject = jsonObject.getJSONObject("obj");
                JSONObject evaluateObj = jsonObjectObject.getJSONObject("evaluate");
                // A missing obj, evaluate, type or teacherName throws and is caught by the outer
                // catch, so the teacher name stays as laid out.
                type = evaluateObj.getInt("type");
                LogUtil.e("handleJson1: 啊啊啊啊啊type = " + type);
                String teacherName = evaluateObj.getString("teacherName");
                tvTeacherName.setText(teacherName);
                // The advice key is optional. If it is missing or empty, tvComment keeps its
                // layout text, and that text is what the translate button would send.
                try {
                    String advice = evaluateObj.getString("advice");
                    if (!advice.equals("")) {
                        tvComment.setText(advice);
                    }
                } catch (JSONException e) {
                    LogUtil.e("handleJson1: advice字段又没有");
                }


            } else {
                ToastUtil.showLongToast("json1的返回码不对!");
            }
        } catch (Exception e) {
            ToastUtil.showLongToast("json1解析异常!");
            e.printStackTrace();
        }

    }

    private void handleJson2(String json2) {
        LogUtil.e("handleJson2: " + json2);
        try {
            JSONObject jsonObject = new JSONObject(json2);
            // On code "0", the goal text is shown or hidden. initAllAndPartAnimation is then
            // called even when the goal is empty, so the fold measurement always runs.
            if (jsonObject.getString("code").equals("0")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                String goal;
                try {
                    goal = jsonObjectData.getString("goal");
                    LogUtil.e("handleJson2   goal = " + goal);
                    // Both checks test for the same empty string; a goal made only of whitespace
                    // still counts as present.
                    if (goal.length() == 0 || goal.equals("")) {
                        goalIsNone();
                    } else {
                        tvGoalText.setText(goal);
                        tvStudyTarget.setVisibility(View.VISIBLE);
                        tvGoalText.setVisibility(View.VISIBLE);
                        tvAllAndPart.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    LogUtil.e("handleJson2:学习目标是没有的");
                    goalIsNone();
                }
                // "pic" is optional; a missing value reads as an empty string.
                String pic = jsonObjectData.optString("pic");
                // Registers the layout listener that decides whether the goal text needs folding;
                // it must follow the setText above so that the measured line count reflects the
                // new text.
                initAllAndPartAnimation();
            } else {
                ToastUtil.showLongToast("json2的返回码不对!");
            }
        } catch (JSONException e) {
            ToastUtil.showLongToast("json2解析异常!");
            e.printStackTrace();
        }
    }

    private void goalIsNone() {
        // The heading becomes INVISIBLE and keeps its space, while the text and the fold button
        // become GONE and collapse.
        tvStudyTarget.setVisibility(View.INVISIBLE);
        tvGoalText.setVisibility(View.GONE);
        tvAllAndPart.setVisibility(View.GONE);
    }

    /**
     * Line count of the goal text from the last layout; -1 until the layout listener has measured
     * it.
     */
    private int textMaxLine = -1;
    private boolean isTextNeedFold = false;
    /**
     * Height in pixels of the collapsed goal text: six lines when folding is needed, otherwise all
     * lines.
     */
    private float startHight = -1;
    /**
     * True while the goal text is collapsed; it is flipped only when an animation reaches its last
     * frame.
     */
    private boolean textISFold = false;
    /**
     * Guards the fold button so a tap during the one-second animation is ignored.
     */
    private boolean isTextHeightChanging = false;
    private int textTotalHeight;


    /**
     * A notification payload in the shape getTransmitData reads. Its ids and finished flag are
     * quoted strings, which Android's JSONObject getInt and getBoolean coerce.
     */
    String FromNotificationJson2 = "{\n" +
            "  \"alert\": \"来上课了 \",\n" +
            "  \"title\": \"快来上课啊\",\n" +
            "  \"serviceSubjectId\":\"4182\",\n"+
            "  \"lessonRecordId\":\"982\",\n" +
            "  \"serviceTime\":\"2017-03-21 15:00:00\",\n" +

            "  \"type\":\"2\",\n" +
            "  \"finished\":\"true\",\n" +
            "  \"serviceName\":\"Unit1 Under the SeaSeSea Lesson2\",\n" +
            "  \"originTime\":\"2017-03-21 13:00:00\",\n" +
            "  \"pushEffect\":\"2|lessonInfo\",\n" +
            "  \"data\": {\n" +
            "        \"action\": \"com.ixleria.donutpush.action\",\n" +
            "        \"name\": \"leancloud\"\n" +
            "    }\n" +
            "}\n";

    /**
     * A lesson-evaluation response with code "0" and obj.evaluate holding the advice, teacherName
     * and type fields that handleJson1 reads.
     */
    String result1 = "{\n" +
            "    \"code\": \"0\",\n" +
            "    \"message\": \"success\",\n" +
            "    \"obj\": {\n" +
            "        \"evaluate\": {\n" +
            "            \"advice\": \" 我是老师的评语,暂时没有评价.我是你这节课的外教老师，课程结束后我将会在这里记录下你的精彩表现，不要忘记来看哦！\",\n" +
            "            \"status\": 3,\n" +
            "            \"teacherName\": \"陈老师\",\n" +
            "            \"type\": 1\n" +
            "        }\n" +
            "    }\n" +
            "}";

    /**
     * A goal response with code "0" and data.goal and data.pic, the two keys handleJson2 reads.
     */
    String result2 = "{\n" +
            "    \"code\": \"0\",\n" +
            "    \"msg\": \"查询成功\",\n" +
            "    \"data\": {\n" +
            "        \"goal\": \"本课需要掌握的四会单词（听，说，认读，拼写）：\\nred,yellow,green,pink,orange,purple,blue\\n\\n本课需要掌握的三会内容（听，说，认读）：\\n1 Red and yellow make orange. (红色和黄色混合成桔黄色。)\\n2 Yellow and blue make green. (黄色和蓝色混合成绿色。)\\n3 Blue and red make purple. (蓝色和红色混合成紫色。)\\n\\n本课重点句型：\\n1 -What colour is it? (它是什么颜色？)\\n  -It is red. (它是红色的。)\\n2 –What’s your favourite colour? (你最喜欢什么颜色？)\\n-My favourite colour‘s red. (我最喜欢的颜色是红色。)\\n\\n能力要求：\\n孩子学习本课后，能够描述颜色以及自己最喜欢的颜色。\\n能够了解三原色和三间色。会用语言描述两种颜色混合在一起变成另外一种颜色。\",\n" +
            "        \"pic\": \"http://images.example/ac65da16e4bd9c06d6af.png\"\n" +
            "    }\n" +
            "}\n";

    /**
     * A response with preWork, homeWork and cardboard flags under data; nothing in this class
     * parses it.
     */
    String result3 = "{\n" +
            "    \"code\": \"0\",\n" +
            "    \"msg\": \"响应成功\",\n" +
            "    \"data\": {\n" +
            "        \"preWork\": {\n" +
            "            \"complete\": false,\n" +
            "            \"exist\": true\n" +
            "        },\n" +
            "        \"homeWork\": {\n" +
            "            \"complete\": false,\n" +
            "            \"exist\": true\n" +
            "        },\n" +
            "        \"cardboard\": {\n" +
            "            \"exist\": true\n" +
            "        },\n" +
            "        \"musicExist\": true,\n" +
            "        \"serviceSubjectId\": \"3975\"\n" +
            "    }\n" +
            "}";

    /**
     * Pixel distance between the full and collapsed heights; it is recomputed on every fold tap.
     */
    private float tempHight;


    private void initAllAndPartAnimation() {
        // Line count is only known after layout, so the measurement waits for a global layout
        // pass.
        tvGoalText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                textMaxLine = tvGoalText.getLineCount();
                // Full height is computed as line height times line count. For example, 12 lines
                // at 40 px each give 480.
                textTotalHeight = tvGoalText.getLineHeight() * textMaxLine;
                // The listener removes itself only once lines exist. A layout pass that reports 0
                // lines leaves it registered for the next pass. removeOnGlobalLayoutListener needs
                // API 16, hence the annotation.
                if (textMaxLine > 0) {
                    tvGoalText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Text longer than eight lines is cut to six. With 12 lines of 40 px, the height
                // becomes 240 px, textISFold becomes true and the button is shown. Text of seven
                // or eight lines is shown in full with no button.
                if (textMaxLine > 8) {
                    isTextNeedFold = true;
                    tvAllAndPart.setVisibility(View.VISIBLE);
                    startHight = tvGoalText.getLineHeight() * 6;
                    tvGoalText.setHeight((int) startHight);
                    textISFold = true;
                } else {
                    isTextNeedFold = false;
                    tvAllAndPart.setVisibility(View.GONE);
                    startHight = tvGoalText.getLineHeight() * textMaxLine;
                    tvGoalText.setHeight((int) startHight);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. A screen opened from a notification
        // first starts HomeActivity30, so the user does not leave the app with nothing behind this
        // screen.
        super.onBackPressed();
        // Leaving a push-opened detail starts HomeActivity before this activity finishes.
        if (fromFlag == FromWhereToCourseDetail.isFromNotification) {//从推送来的
            startActivity(new Intent(this, HomeActivity30.class));
        }
        CoachDetailsActivity.this.finish();

    }


    @OnClick({R.id.public_header_back, R.id.tv_look_translate, R.id.tv_all_and_part})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                // Mirrors onBackPressed: a push-opened screen starts HomeActivity30 first, and
                // every entry point then finishes this activity.
                if (fromFlag == FromWhereToCourseDetail.isFromNotification) {//从推送来的
                    startActivity(new Intent(this, HomeActivity30.class));
                }
                CoachDetailsActivity.this.finish();
                break;
            case R.id.tv_look_translate:
                // Records an analytics event, then sends whatever text tvComment currently holds,
                // which may be the layout's default text if no advice arrived.
                MobclickAgent.onEvent(this, "home_schedule_detail_translate");
                String teachCommen = tvComment.getText().toString();
                LogUtil.e("onClick: 妈妈妈妈妈妈吗的");
                YouDaoTrancelator.getInstance().getTrancelated(teachCommen, new YouDaoTrancelator.TranslateResultListener() {
                    @Override
                    public void translateSuccess(String translatedText) {
                        // Success shows the translation, divider and result label, and hides the
                        // translate button with INVISIBLE so the layout does not shift.
                        tvCommentTranslated.setText(translatedText);

                        tvCommentTranslated.setVisibility(View.VISIBLE);
                        tvLookTranslated.setVisibility(View.INVISIBLE);
                        viewLine.setVisibility(View.VISIBLE);
                        tvTranslateResult.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void translateFail(String failText) {
                        // Failure shows the message as a toast, restores the button and hides the
                        // translation and divider; the result label keeps its current visibility.
                        ToastUtil.showShortToast(failText);
                        tvCommentTranslated.setVisibility(View.GONE);
                        tvLookTranslated.setVisibility(View.VISIBLE);
                        viewLine.setVisibility(View.GONE);
                    }
                });


                break;
            case R.id.tv_all_and_part:
                //全文或者收起
                if (!isTextHeightChanging && isTextNeedFold) {
                    // Runs only when folding applies and no animation is in progress. With a full
                    // height of 480 and a collapsed height of 240, the distance is 240.
                    tempHight = textTotalHeight - startHight;


                    ValueAnimator animator = new ValueAnimator();
                    animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                            final float value = (float) valueAnimator.getAnimatedValue();
                            // Opening grows the height from startHight, so at value 0.5 it is 240
                            // + 240 × 0.5 = 360. Closing shrinks it from the full height, which
                            // also gives 360 at 0.5.
                            if (textISFold) {
                                tvGoalText.setHeight((int) (startHight + tempHight * value));
                            } else {
                                tvGoalText.setHeight((int) (textTotalHeight - tempHight * value));
                            }

                            // The state flips only on the frame where the value equals exactly
                            // 1.0. If that frame never comes, isTextHeightChanging stays true and
                            // later taps are ignored. After the flip, a collapsed text offers "全文"
                            // and an expanded text offers "收起".
                            if (value == 1.0f) {
                                isTextHeightChanging = false;
                                textISFold = !textISFold;
                                if (textISFold) {
                                    tvAllAndPart.setText("全文");
                                } else {
                                    tvAllAndPart.setText("收起");
                                }
                            }
                        }
                    });
                    animator.setDuration(1000);
                    // Set before start so a second tap during the first frame is already blocked.
                    isTextHeightChanging = true;
                    animator.start();
                }

                break;
        }
    }

    public static void display(ImageView imageView, String url, boolean isCircular) {


        // Centre-cropped image, optionally circular, with one drawable for both the loading and
        // the failure state. xUtils binds it to the view asynchronously.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(isCircular)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.end_class_circle_background)
                .setFailureDrawableId(R.drawable.end_class_circle_background)
                .build();

        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * Values callers put under the FROM_FLAG extra to choose the branch in getTransmitData. They
     * are compile-time constants, so the switch can use them even though the class is an inner
     * class.
     */
    public final class FromWhereToCourseDetail {
        public final static int isFromNotification = 123;//从通知栏进入
        public final static int isFromCourseCalendar = 861;//从课表中进入
        public final static int isFromAllCourse = 615;//从"全部课程列表中进入"
        public final static int isFromHome = 369;//从家长首页
    }
}
