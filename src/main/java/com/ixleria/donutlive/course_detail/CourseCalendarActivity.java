/*
 * Shows a month calendar of one course's lesson days, picked from the user's list of courses.
 * onCreate starts loadAllCourseList, and handleJson1 fills listCourses and requests the schedule
 * of CURRENT_COURSE. parseOneDayLesson sorts each returned day into dates1 (some lesson
 * unfinished) or dates2 (all finished), and trimAndFlagCourseDay hands both lists to the MyBean
 * singleton and the calendar decorators. The schedule request's onFinished always chains
 * requestClass, whose own onFinished closes the loading dialog. Month changes slide llBgFlag up or
 * down by flagLayoutMoveDistance, and isAnimRun, mouthFlag and yuanDiFlag keep that slide in step
 * with the shown month.
 */
package com.ixleria.donutlive.course_detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanCalendarClassSchedule;
import com.ixleria.donutlive.course_report.OneCourseBean;
import com.ixleria.donutlive.customview.ScrollViewInterceptVertical;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.LearningReportChooseDialog;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.donutlive.webview.WebViewActivityForTeacherDetails;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.MyBean;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.decorators.EventDecorator;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 内部, 课表
 */
@SuppressLint("NewApi")
public class CourseCalendarActivity extends BaseActivity implements
        OnDateSelectedListener, OnMonthChangedListener {
    private static final String TAG = "CourseCalendarActivity";
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.course_report_header)
    RelativeLayout courseReportHeader;

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.ll_class_schedule)
    RelativeLayout llClassSchedule;
    @BindView(R.id.tv_change_course)
    TextView tvChangeCourse;
    @BindView(R.id.tv_shangke)
    TextView tvShangke;
    @BindView(R.id.tv_end_class)
    TextView tvEndClass;
    @BindView(R.id.scroll_view)
    ScrollViewInterceptVertical scrollView;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.iv_teacher_icon_kebiao)
    ImageView ivTeacherIconKebiao;
    @BindView(R.id.tv_teacher_name_kebiao)
    TextView tvTeacherNameKebiao;
    @BindView(R.id.actionBar_kebiao)
    RelativeLayout actionBarKebiao;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.ll_bg_class)
    RelativeLayout llBgClass;
    @BindView(R.id.v_fake_header_bg)
    View vFakeHeaderBg;
    @BindView(R.id.tv_chakanxiangqing)
    TextView tvChakanxiangqing;
    @BindView(R.id.ll_bg_flag)
    LinearLayout llBgFlag;

    /**
     * Screen height in pixels, read in initCalendarView and used to scale the calendar tile
     * height.
     */
    private int heightActivity;
    /**
     * Days on which at least one lesson is unfinished; cleared before every schedule request and
     * decorated with the first circle background.
     */
    private ArrayList<CalendarDay> dates1 = new ArrayList<>();
    /**
     * Days on which every lesson is finished; cleared together with dates1 and decorated with the
     * second circle background.
     */
    private ArrayList<CalendarDay> dates2 = new ArrayList<>();
    /**
     * 包含所有课程的列表
     */
    List<OneCourseBean> listCourses = new ArrayList<>();

    private String productName;
    private String orderNo;
    private int productId;
    private int userProductId;

    /**
     * Per-day entries from the last schedule response whose code was "0"; it is replaced on each
     * such response.
     */
    private List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean> monthcoachs;
    /**
     * 目前显示的是第几个课程
     */
    private int CURRENT_COURSE = 0;
    /**
     * mouthFlag表示当前显示月份的标记
     */
    private boolean mouthFlag = true;
    /**
     * 初始位置建立的标记
     */
    private boolean yuanDiFlag = true;
    /**
     * 动画是否正在执行
     */
    private boolean isAnimRun = false;
    /**
     * 运动的距离
     */
    public int flagLayoutMoveDistance;

    /**
     * @param activity      当前上下文
     * @param productName   课程名称
     * @param orderNo       是课程的所有订单号
     * @param productId     是课程的id号
     * @param userProductId 是标识用户在某个特定课程的唯一id号
     */
    public static void openActivity(Activity activity, String productName, String orderNo,
                                    int productId, int userProductId) {
        // Puts the four values under keys equal to the parameter names and starts the activity
        // from the caller.
        Intent intent = new Intent(activity, CourseCalendarActivity.class);
        intent.putExtra("productName", productName);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("productId", productId);
        intent.putExtra("userProductId", userProductId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_calendar);
        ButterKnife.bind(this);

        // Starts with the first course, so the list's first entry is requested after it loads.
        CURRENT_COURSE = 0;
        publicHeaderTitle.setText("课表");
        // The request is asynchronous, so the calendar is set up right away with no schedule data;
        // its marks arrive later in trimAndFlagCourseDay.
        loadAllCourseList();
        initCalendarView();
        // Only registering the layout listener happens inside this try; the listener body runs
        // later, outside it.
        try {
            measureWidgetHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有课程的网络请求,步骤1,
     */
    private void loadAllCourseList() {
        // The dialog is dismissed in onSuccess, onError and onCancelled below, so every outcome
        // closes it.
        showLoadingDialog(this,false);
        CourseService.getAllCourseList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获得所有课程成功reuslt1=" + result);
                dismissLoadingDialog();
                // Parsing here also starts the request for the first course's schedule.
                handleJson1(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError1");
                dismissLoadingDialog();
                // On failure listCourses stays empty, so no schedule is requested and the
                // change-course dialog receives an empty list.
                Toast.makeText(CourseCalendarActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled1");
                dismissLoadingDialog();
                Toast.makeText(CourseCalendarActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化日历
     */
    private void initCalendarView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        heightActivity = wm.getDefaultDisplay().getHeight();
        LogUtil.e("initCalendarView: width = " + width);

        // Tiles are scaled against a 1080 by 1920 reference. A 720 px wide screen gives
        // 720*118/1080 = 78 after integer division. Multiplying before dividing keeps the fraction
        // from truncating to zero.
        calendarView.setTileWidth(width * 118 / 1080);
        // Example: a 1280 px tall screen gives 1280*130/1920 = 86.
        int tileHeight = heightActivity * 130 / 1920;
        calendarView.setTileHeight(tileHeight);
        //设置fakeHeader高度
        ViewGroup.LayoutParams layoutParams = vFakeHeaderBg.getLayoutParams();
        // The fake header is given the same height as one tile by changing the existing params
        // object in place.
        layoutParams.height = tileHeight;
        // Days of other months, days outside the range, and decorated disabled days are all drawn
        // rather than hidden.
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE | MaterialCalendarView.SHOW_OTHER_MONTHS | MaterialCalendarView.SHOW_DECORATED_DISABLED);


        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        // Until schedule data arrives, today carries a red dot; trimAndFlagCourseDay removes this
        // decorator and adds a new one.
        calendarView.addDecorator(new TodayDecorator(false));
        calendarView.setHeaderTextAppearance(R.style.TextHead);
        calendarView.setWeekDayTextAppearance(R.style.TextWeek);
        calendarView.setDateTextAppearance(R.style.TextDay_moren);
        // A transparent selection colour shows no highlight when a day is tapped, which matches
        // the empty onDateSelected.
        calendarView.setSelectionColor(Color.TRANSPARENT);
        calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months_lib)));
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays_lib)));

        calendarView.setArrowColor(getResources().getColor(R.color.transparent));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.arrow_left));
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.arrow_right));
        // 设置view的过度滚动效果
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // Builds a vertical bounce decorator on the same scroll view, with forward and backward
        // drag ratios of 1.5 and a deceleration factor of 2; no reference to it is kept.
        new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView),1.5f,1.5f,2f);
    }

    private void measureWidgetHeight() {
        // Heights are read only after the first layout pass, when views have real sizes; the
        // listener removes itself so this runs once.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        // 移除布局监听器，以免再次得到宽高
                        calendarView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        //根据calendarView的高度设置logolayout距离顶部的距离

                        int height = llClassSchedule.getHeight();
                        // Pins the schedule area at the height it had on first layout, so later
                        // content changes don't resize it.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llClassSchedule.getLayoutParams();
                        params.height = height;
                        llClassSchedule.setLayoutParams(params);


                        // The flag layout moves by one eighth of the calendar height, so a 640 px
                        // calendar gives 80 px.
                        flagLayoutMoveDistance = calendarView.getHeight() / 8;
                        // The flag for today's month decides where llBgFlag starts.
                        mouthFlag = getMouthFlag(CalendarDay.today());

                        // When the flag is false, llBgFlag starts raised through a negative top
                        // margin, with no animation, and yuanDiFlag records that raised state.
                        // Later animations move it with translationY on top of this margin.
                        if (!mouthFlag ) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBgFlag.getLayoutParams();
                            layoutParams.topMargin = -flagLayoutMoveDistance;
                            llBgFlag.setLayoutParams(layoutParams);
                            yuanDiFlag = false;
                        }

                        // Pins llBgClass at its first-layout height in the same way.
                        int height2 = llBgClass.getHeight();
                        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) llBgClass.getLayoutParams();
                        params2.height = height2;
                        llBgClass.setLayoutParams(params2);
                    }
                });
    }

    /**
     * Besides closing the screen, resets the dialog's static switchChoosed to 0.
     */
    private void goBack() {
        finish();
        LearningReportChooseDialog.switchChoosed = 0;
    }

    @Override
    public void onBackPressed() {
        // The back key goes through goBack, so the static reset also happens there.
        goBack();
    }

    @OnClick({R.id.public_header_back, R.id.tv_change_course, R.id.tv_chakanxiangqing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                goBack();
                break;
            case R.id.tv_change_course:
                // Picking the course already shown does nothing. Otherwise the old course's pageNo
                // goes back to 1, the new one is marked isLastPage, and its schedule is requested.
                LearningReportChooseDialog chooseDialog = new LearningReportChooseDialog(this, listCourses, new LearningReportChooseDialog.ReportDialogOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (CURRENT_COURSE != position) {
                            listCourses.get(CURRENT_COURSE).pageNo = 1;
                            CURRENT_COURSE = position;
                            listCourses.get(CURRENT_COURSE).isLastPage = true;
                            requestOneCourseInfo(CURRENT_COURSE);
                        }
                    }
                });
                chooseDialog.setCanceledOnTouchOutside(true);
                chooseDialog.show();
                break;
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView calendarView, @NonNull CalendarDay data, boolean selected) {

    }


    @NonNull
    public String getFormatCalendarString(@NonNull CalendarDay data) {
        // Formats as year-month-day with zero-padded fields, converting the zero-based month. For
        // year Y, month index 2 and day 5, it returns "Y-03-05".
        return "" + data.getYear() + "-" + (data.getMonth() + 1 <= 9 ? "0" + (data.getMonth() + 1) : "" + (data.getMonth() + 1)) + "-" + (data.getDay() <= 9 ? "0" + data.getDay() : "" + data.getDay());
    }

    /**
     * Marks only today's cell with a dot of radius 5: white when built with true, red when built
     * with false.
     */
    private class TodayDecorator implements DayViewDecorator {

        private final CalendarDay today;
        private boolean isToday = true;

        /**
         * The argument is a boxed Boolean, so passing null throws a NullPointerException when it
         * is unboxed.
         */
        public TodayDecorator(Boolean isToday) {
            this.isToday = isToday;
            // Today is captured once at construction, so a decorator kept past midnight keeps
            // marking the earlier day.
            today = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return today.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {


            LogUtil.e("isToday  == " + isToday);
            // trimAndFlagCourseDay passes true only when today is in dates1, so white means today
            // has an unfinished lesson.
            if (isToday) {
                LogUtil.e("白点");
                view.addSpan(new DotSpan(5, Color.WHITE));
            } else {
                LogUtil.e("红点");
                view.addSpan(new DotSpan(5, Color.RED));
            }
        }


    }

    /**
     * 月份切换监听
     */
    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Records an analytics event each time the shown month changes.
        MobclickAgent.onEvent(this, "home_schedule_changemonth");
        // mouthFlag is updated even while an animation runs, so the animation's end handler can
        // compare it against yuanDiFlag and catch up.
        mouthFlag = getMouthFlag(date);

        // While a slide is running, no new one starts and the appearance refresh is skipped; the
        // end handler settles any mismatch.
        if (!isAnimRun) {
            // A true flag wants llBgFlag in its original spot (yuanDiFlag true), and a false flag
            // wants it raised; a slide runs only when the current spot differs.
            if (mouthFlag) {
                if (!yuanDiFlag) {
                    animationDown();
                }
            } else {
                if (yuanDiFlag) {
                    animationUp();
                }
            }
            widget.setMyAppearance();
        }
    }

    /**
     * 根据日期获得月份标记是true还是false
     */
    public boolean getMouthFlag(CalendarDay date) {


        // Builds the MyBean key from the month after the given one, without zero padding. Month
        // index 2 of year Y becomes "Y3". For December, index 11 wraps to 0 and the year advances,
        // so the key is "(Y+1)0".
        int tempMouth = (date.getMonth() + 1) % 12;
        int tempYear = date.getYear();
        if (tempMouth == 0) {
            tempYear = tempYear + 1;
        }
        String dateString = tempYear + "" + tempMouth;
        // Returns whatever flag the MyBean singleton holds for that key, so the key format here
        // must match the one used when the flags were stored.
        return MyBean.getInstance().getMouthFlag(dateString);
    }


    /**
     * 向上的平移动画
     */
    public void animationUp() {
        // The state flags are set before the slide starts, so isAnimRun blocks new slides and
        // yuanDiFlag already names the target position.
        isAnimRun = true;
        yuanDiFlag = false;
        LogUtil.e("向上动画执行  " + "mouseFlag =" + mouthFlag + "  yuanDiFlag = " + yuanDiFlag);

        // The animation starts inside the next global layout callback of llBgFlag, and that
        // listener removes itself so it fires once.
        llBgFlag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                llBgFlag.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // translationYBy moves relative to the current offset, so one upward slide
                // followed by one downward slide returns the view exactly to its start.
                ViewCompat.animate(llBgFlag).setDuration(300)
                        .setInterpolator(new BounceInterpolator())
                        .translationYBy(-flagLayoutMoveDistance)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                // isAnimRun is cleared first so that the catch-up animationDown
                                // below is free to set it again.
                                isAnimRun = false;

                                if (mouthFlag != yuanDiFlag) {
                                    LogUtil.e("不一致了啊,执行强制向下");
                                    // The Thread object is only used as a Runnable and is never
                                    // started, so run executes on the UI thread. super.run() does
                                    // nothing here because the thread has no target.
                                    runOnUiThread(new Thread() {
                                        @Override
                                        public void run() {
                                            animationDown();
                                            super.run();
                                        }
                                    });
                                }

                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start();
            }
        });
    }

    /**
     * 向下的平移动画
     */
    public void animationDown() {
        // Mirrors animationUp, moving down by the same distance with a decelerating interpolator
        // instead of a bounce.
        isAnimRun = true;
        yuanDiFlag = true;

        llBgFlag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                llBgFlag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewCompat.animate(llBgFlag).setDuration(300).
                        translationYBy(flagLayoutMoveDistance)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {

                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                isAnimRun = false;
                                // If the month changed during the slide, the view goes straight
                                // back up to match it.
                                if (mouthFlag != yuanDiFlag) {
                                    runOnUiThread(new Thread() {
                                        @Override
                                        public void run() {
                                            animationUp();
                                            super.run();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onAnimationCancel(View view) {

                            }
                        }).start();
            }
        });
    }

    /**
     * 将请求的json字符串解析出来,并提取出来,设置课表日历显示
     *
     * @param result
     */
    private void handleJson1(String result) {
        // listCourses is cleared inside the try, so a parse failure leaves it empty, not stale.
        try {
            JSONObject jsonObject = new JSONObject(result);
            listCourses.clear();
            // getString throws when message or code is missing, and the catch below turns that
            // into the parse-error toast.
            if (jsonObject.getString("message").equals("success") && jsonObject.getString("code").equals("0")) {
                JSONObject obj = jsonObject.getJSONObject("obj");
                JSONArray jsonArray = obj.getJSONArray("courses");
                // An empty course array requests nothing, so the calendar keeps only its initial
                // today dot.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sub = jsonArray.getJSONObject(i);
                        OneCourseBean bean = new OneCourseBean();
                        bean.orderNo = sub.getString("orderNo");
                        bean.productId = sub.getInt("productId");
                        bean.userProductId = sub.getInt("userProductId");
                        bean.productName = sub.getString("productName");

                        // The list was just cleared, so inserting at index i simply appends in
                        // response order.
                        listCourses.add(i, bean);
                    }
                    // CURRENT_COURSE is 0 here from onCreate, so the first course's schedule is
                    // loaded.
                    requestOneCourseInfo(CURRENT_COURSE);
                }
            } else {
                NetConfig.codeErrorToast(this, jsonObject.getString("code"));
            }
        } catch (Exception e) {
            ToastUtil.showShortToast("数据解析错误!");
            e.printStackTrace();
        }
    }

    /**
     * 请求单个课程的课表
     *
     * @param current_course
     */
    private void requestOneCourseInfo(int current_course) {
        // Computes the request window. If today is day 15 of month M in year Y, subtracting a
        // month gives day 15 of M-1, subtracting 14 days gives day 1 of M-1, and subtracting a
        // year gives day 1 of M-1 in year Y-1. Starting past the 28th also works, because the
        // month step clamps to the last valid day before the walk back to day 1.
        Calendar calendar = Calendar.getInstance();
        // The request dates use the yyyy/MM/dd pattern, unlike the hyphenated day strings that
        // parseOneDayLesson reads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        calendar.add(Calendar.MONTH, -1);//上个月
        int mouthDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DATE, -mouthDay + 1);
        calendar.add(Calendar.YEAR, -1);//向前一年
        String startTime = sdf.format(calendar.getTime());
        LogUtil.e("requestOneCourseInfo: startTime = " + startTime);

        // From day 1 of M-1 in year Y-1: adding 2 months gives day 1 of M+1, adding that month's
        // length gives day 1 of M+2, and adding 2 years gives the end date, day 1 of M+2 in year
        // Y+1.
        calendar.add(Calendar.MONTH, 2);//两个月后
        int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.DATE, actualMaximum);
        calendar.add(Calendar.YEAR, 2);//向后两年
        String endTime = sdf.format(calendar.getTime());
        LogUtil.e("requestOneCourseInfo: endTime = " + endTime);
        // The index must be valid for listCourses; callers reach this only with a non-empty list
        // or a position chosen from it.
        final OneCourseBean oneCourse = listCourses.get(current_course);
        // This dialog is closed by requestClass's onFinished, not by any callback of this request.
        showLoadingDialog(this,true);

        // Clearing here keeps the previous course's days from mixing into the new course's marks.
        dates1.clear();
        dates2.clear();
        CourseService.getCurrentCourseInfo(oneCourse.productId, oneCourse.userProductId, oneCourse.orderNo,
                startTime, endTime, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {

                        // The course name is shown as soon as any successful response arrives,
                        // before the body is checked.
                        tvProductName.setText(listCourses.get(current_course).productName);

                        LogUtil.e("一个课程的课表请求组成功result=" + result);
                        try {
                            Gson gson = new Gson();
                            JsonBeanCalendarClassSchedule mybean = gson.fromJson(result, JsonBeanCalendarClassSchedule.class);
                            String code = mybean.getCode();
                            if (code.equals("0")) {
                                JsonBeanCalendarClassSchedule.ObjBean obj = mybean.getObj();
                                monthcoachs = obj.getMonthcoachs();
                                LogUtil.e("for循环,一天monthcoachs  = " + monthcoachs.size());
                                // Every day is parsed before decorating, so the calendar is
                                // redrawn once with the full lists. An exception on any day aborts
                                // the loop and skips the redraw.
                                for (JsonBeanCalendarClassSchedule.ObjBean.OneDayBean oneDay : monthcoachs) {
                                    LogUtil.e("for循环,一天");
                                    String day = oneDay.getDateGroup();
                                    List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons = oneDay.getScheduleCoachs();
                                    parseOneDayLesson(day, lessons);
                                }
                                // Only runs on code "0". On any other code or on an exception,
                                // removeDecorators is never called, so the previous course's marks
                                // stay on the calendar.
                                trimAndFlagCourseDay();
                            } else {
                                NetConfig.codeErrorToast(CourseCalendarActivity.this, code);
                            }
                        } catch (Exception e) {
                            LogUtil.e("出现异常了!");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e("onError1!");
                        // The loading dialog still closes, because onFinished below runs after
                        // this and chains requestClass.
                        ToastUtil.showLongToast("课表请求失败!");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        LogUtil.e("onCancelled1!");
                        ToastUtil.showLongToast("课表请求失败!");
                    }

                    @Override
                    public void onFinished() {
                        // Runs after whichever outcome callback fired, so class info is requested
                        // and the dialog closed even when the schedule failed.
                        requestClass(oneCourse);
                    }
                });
    }

    /**
     * 请求班级信息 学员班级姓名和助教信息
     *
     * @param oneCourse
     */
    private void requestClass(OneCourseBean oneCourse) {
        // Class and teacher views are reset before the request so the previous course's values
        // don't linger while it loads or if it fails.
        tvClassName.setVisibility(View.INVISIBLE);
        tvClass.setVisibility(View.INVISIBLE);
        ivTeacherIconKebiao.setBackgroundResource(R.mipmap.default_teacher_icon);
        tvChakanxiangqing.setVisibility(View.GONE);
        CourseService.getClassInfo(oneCourse.productId, oneCourse.userProductId,
                oneCourse.orderNo, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("班级信息查询成功result=" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                // optJSONObject returns null when a key is missing, so the next
                                // call would throw; the catch then leaves the views in their reset
                                // state.
                                JSONObject obj = jsonObject.optJSONObject("obj");
                                JSONObject classInfo = obj.optJSONObject("classInfo");
                                String className = classInfo.optString("name");
                                // optString yields an empty string for a missing name, which keeps
                                // both class labels hidden.
                                if (!TextUtils.isEmpty(className)) {
                                    tvClassName.setVisibility(View.VISIBLE);
                                    tvClassName.setText(className);
                                    tvClass.setVisibility(View.VISIBLE);
                                }

                                String teacherName = classInfo.optString("teacherName");
                                // The photo is read only when a teacher name exists; otherwise the
                                // default icon set before the request stays in place, subject to
                                // what displayCircular does with this value.
                                String teacherPhoto = "";
                                if (!TextUtils.isEmpty(teacherName)) {
                                    teacherPhoto = classInfo.optString("teacherPhoto");
                                    String teacherPicture = classInfo.optString("teacherPicture");
                                    String teacherVideo = classInfo.optString("teacherVideo");
                                    tvTeacherNameKebiao.setVisibility(View.VISIBLE);
                                    tvTeacherNameKebiao.setText(teacherName);

                                    // The details link appears if either a picture or a video
                                    // exists, and a click opens the video when both are present.
                                    if (!TextUtils.isEmpty(teacherPicture) || !TextUtils.isEmpty(teacherVideo)) {
                                        tvChakanxiangqing.setVisibility(View.VISIBLE);
                                        tvChakanxiangqing.setOnClickListener(view -> {
                                            if (!TextUtils.isEmpty(teacherVideo)) {
                                                WebViewActivityForTeacherDetails.openActivity(CourseCalendarActivity.this, teacherVideo);
                                            } else {
                                                WebViewActivityForTeacherDetails.openActivity(CourseCalendarActivity.this, teacherPicture);
                                            }
                                        });
                                    }
                                } else {
                                    tvTeacherNameKebiao.setVisibility(View.INVISIBLE);

                                }

                                CommonUtil.displayCircular(ivTeacherIconKebiao, teacherPhoto);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A class-info failure only shows a toast; the reset views from the start
                        // of this method remain.
                        ToastUtil.showLongToast("班级信息查询失败");
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        ToastUtil.showLongToast("班级信息查询失败");
                    }

                    @Override
                    public void onFinished() {
                        // The loading dialog shown for the schedule request is dismissed here.
                        dismissLoadingDialog();
                    }
                });

    }

    /**
     * 解析一天课程,如果有未上完结束 就加入 dates1 如果全部完成就加入dates2
     *
     * @param dayString 日期 
     * @param lessons   课程列表
     */
    private void parseOneDayLesson(String dayString, List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean> lessons) {
        // Keeps the first unfinished lesson if there is one. [finished, finished, unfinished] ends
        // on index 2, and a list starting unfinished stays on index 0, so aimlesson is unfinished
        // exactly when any lesson is. An empty list throws, and the caller's catch ends the whole
        // parse.
        JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean aimlesson = lessons.get(0);

        for (int i = 1; i < lessons.size(); i++) {
            boolean finished2 = lessons.get(i).isFinished();
            boolean finished1 = aimlesson.isFinished();
            if (finished1 && !finished2) {
                aimlesson = lessons.get(i);

            }
        }
        // Expects year-month-day parts and converts the month to the zero-based form CalendarDay
        // uses. A non-numeric part throws NumberFormatException to the caller's catch.
        String[] split = dayString.split("-");
        CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(split[0]), Integer.valueOf(split[1]) - 1, Integer.valueOf(split[2]));

        // A day that has both finished and unfinished lessons goes into dates1 only.
        if (!aimlesson.isFinished()) {
            dates1.add(calendarDay);
        } else {
            dates2.add(calendarDay);
        }
    }

    /**
     * 提取出课表日历时间整理并设置日历显示
     */
    private void trimAndFlagCourseDay() {

        LogUtil.e("dates1.toString()  == " + dates1.toString());
        LogUtil.e("dates2.toString()  == " + dates2.toString());
        // Both lists are stored in the MyBean singleton before the appearance calls below.
        MyBean.getInstance().setDates1(dates1);
        MyBean.getInstance().setDates2(dates2);


        // The text appearance is reset and all decorators are removed, including the initial today
        // decorator, before the schedule decorators are added again.
        calendarView.initDateTextAppearance(R.style.TextDay_moren);
        calendarView.setMyAppearance();
        calendarView.removeDecorators();

        Drawable shangkeDrawable = getResources().getDrawable(R.drawable.shangke_circle_background);
        // Days with an unfinished lesson get the first circle background.
        calendarView.addDecorator(new EventDecorator(shangkeDrawable, dates1));

        Drawable endClassDrawable = getResources().getDrawable(R.drawable.end_class_circle_background);
        // Days whose lessons are all finished get the second circle background.
        calendarView.addDecorator(new EventDecorator(endClassDrawable, dates2));

        // CalendarDay compares by value, so today gets a white dot only if it is in dates1. A
        // finished or empty today gets a red dot.
        if (dates1.contains(CalendarDay.today())) {
            calendarView.addDecorator(new TodayDecorator(true));
        } else {
            calendarView.addDecorator(new TodayDecorator(false));
        }
    }
}
