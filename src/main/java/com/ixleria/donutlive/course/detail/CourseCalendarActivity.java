/*
 * Shows a month calendar that marks the days with lessons for one of the user's courses, with that
 * course's class and teacher header above it. openActivity fetches the course list and hands it
 * over through the static courses array. onCreate turns that array into listCourses and requests
 * the schedule of the first entry. The class info request is then started from the schedule
 * request's onFinished, so the loading dialog opened before the first request is closed by the
 * second. Parsed lesson days are split into unfinished (dates1) and finished (dates2) sets,
 * published to the MyBean singleton and drawn as calendar decorators. On each month change a flag
 * panel slides up or down depending on whether MyBean reports lessons in that month, and the two
 * animation methods hand off to each other when the month changes mid-animation.
 */
package com.ixleria.donutlive.course.detail;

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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanCalendarClassSchedule;
import com.ixleria.donutlive.course.report.OneCourseBean;
import com.ixleria.donutlive.customview.ScrollViewInterceptVertical;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.CourseChooseDialog;
import com.ixleria.donutlive.dialog.LearningReportChooseDialog;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.business.LoadDialogUtil;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 课表
 */

@SuppressLint("NewApi")
public class CourseCalendarActivity extends BaseActivity implements OnDateSelectedListener,
        OnMonthChangedListener {


    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.tv_change_course)
    TextView tvChangeCourse;
    @BindView(R.id.actionBar_kebiao)
    RelativeLayout actionBarKebiao;
    @BindView(R.id.tv_teacher_name_kebiao)
    TextView tvTeacherNameKebiao;
    @BindView(R.id.tv_chakanxiangqing)
    TextView tvChakanxiangqing;
    @BindView(R.id.iv_teacher_icon_kebiao)
    ImageView ivTeacherIconKebiao;
    @BindView(R.id.course_report_header)
    RelativeLayout courseReportHeader;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_shangke)
    TextView tvShangke;
    @BindView(R.id.ll_bg_class)
    RelativeLayout llBgClass;
    @BindView(R.id.tv_end_class)
    TextView tvEndClass;
    @BindView(R.id.ll_class_schedule)
    RelativeLayout llClassSchedule;


    /**
     * Days of the last successfully parsed schedule, each with its dateGroup string and lessons;
     * stays null until the first schedule with code 0 arrives, which onDateSelected checks before
     * searching it.
     */
    private List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean> monthcoachs;
    @BindView(R.id.ll_bg_flag)
    LinearLayout llBgFlag;
    @BindView(R.id.v_fake_header_bg)
    View vFakeHeaderBg;
    @BindView(R.id.scroll_view)
    ScrollViewInterceptVertical scrollView;


    //当前课程中还未上完的课的日期
    private ArrayList<CalendarDay> dates1 = new ArrayList<>();
    //当前课程中已经上完的课的日期
    private ArrayList<CalendarDay> dates2 = new ArrayList<>();
    /**
     * Display height in pixels, read in initCalendarView; it scales the tile height and is passed
     * to the lesson picker dialog.
     */
    private int heightActivity;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    /**
     * 所有课程
     */
    List<OneCourseBean> listCourses = new ArrayList<>();
    /**
     * Index into listCourses of the course whose schedule is shown; it starts at 0 and is changed
     * only by the course picker.
     */
    private int CURRENT_COURSE = 0;//当前所在课程标识
    /**
     * Course list handed from openActivity to onCreate; it is static because the Intent carries no
     * extras, and handleOneOne finishes the activity when it is null.
     */
    private static JSONArray courses;
    /**
     * Distance in pixels that the flag panel moves, set once after the first layout to an eighth
     * of the calendar height; e.g. a 960 px calendar gives 120 px. It is 0 until then.
     */
    public int flagLayoutMoveDistance;
    /**
     * Updated on every month change, even while an animation runs, so the animation end callbacks
     * can compare it with yuanDiFlag.
     */
    private boolean mouthFlag = true;//当前显示的月份有课的标志
    /**
     * True while the flag panel sits at its lowered, original position; each animation method
     * flips it before its animation starts.
     */
    private boolean yuanDiFlag = true;//小旗子实际的位置
    /**
     * Set when an animation is scheduled and cleared when it ends, so onMonthChanged leaves any
     * further movement to the end callback in the meantime.
     */
    private boolean isAnimRun = false;//动画正在执行

    /**
     * Fetches the full course list, and only when the code is "0" and the courses array is
     * non-empty stores it in courses and starts this activity; otherwise a toast reports the
     * failure. The loading dialog shown here is closed in onFinished for every outcome.
     */
    public static void openActivity(final Activity activity, String c_id, String u_id, int
            page_size, int page_no) {
        LoadDialogUtil.showLoadingDialog(activity, false);
        CourseService.getAllCourseList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获得所有课程成功reuslt1=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optString("code").equals("0")) {
                        // getJSONObject and getJSONArray throw when obj or courses is missing,
                        // which lands in the catch below as a failure toast.
                        JSONArray jsonArray = jsonObject.getJSONObject("obj").getJSONArray
                                ("courses");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            CourseCalendarActivity.courses = jsonArray;
                            Intent intent = new Intent(activity, CourseCalendarActivity.class);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showShort("当前没有课程！");
                        }
                    } else {
                        NetConfig.codeErrorToast(activity, jsonObject.optString("code"));
                        ToastUtils.showShort("获取课表失败!");
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("获取课表失败!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError1");
                ToastUtils.showShort("获取课表失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e(" onCancelled1");
                ToastUtils.showShort("获取课表失败!");
            }

            @Override
            public void onFinished() {
                LoadDialogUtil.dismissLoadingDialog();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_calendar);
        ButterKnife.bind(this);
        CURRENT_COURSE = 0;
        publicHeaderTitle.setText("课表");
        // handleOneOne builds listCourses and starts the schedule request for index 0; it calls
        // finish when no course list was handed over, but onCreate still continues with the
        // calendar setup.
        handleOneOne();
        initCalendarView();
        try {
            // measureWidgetHeight only registers a one-shot layout listener, so this try guards
            // the registration, not the later measurement.
            measureWidgetHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies orderNo, productId, userProductId and productName of each JSON entry into a
     * OneCourseBean at the same index. A missing or mistyped field throws JSONException, which
     * skips the remaining entries and the schedule request and leaves the calendar undecorated.
     */
    private void handleOneOne() {
        if (courses == null) {
            finish();
            return;
        }
        try {
            for (int i = 0; i < courses.length(); i++) {
                JSONObject jsonObject = courses.getJSONObject(i);
                OneCourseBean bean = new OneCourseBean();
                bean.orderNo = jsonObject.getString("orderNo");
                bean.productId = jsonObject.getInt("productId");
                bean.userProductId = jsonObject.getInt("userProductId");
                bean.productName = jsonObject.getString("productName");
                listCourses.add(i, bean);
            }
            requestOneCourseInfo(CURRENT_COURSE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the lesson days of the course at the given index for a window of about three years,
     * rebuilds dates1 and dates2 from them and redecorates the calendar. Its onFinished always
     * chains to requestClass, which closes the loading dialog opened here.
     */
    private void requestOneCourseInfo(final int current_course) {
        //计算请求课表的起止日期
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        //上个月第一天,再往前一年
        calendar.add(Calendar.MONTH, -1);
        // Subtracting the day of month minus one lands on the 1st; from the 15th it subtracts 14
        // days.
        calendar.add(Calendar.DAY_OF_MONTH, -calendar.get(Calendar.DAY_OF_MONTH) + 1);
        calendar.add(Calendar.YEAR, -1);
        // With today in month M, startTime is the 1st of month M-1 one year earlier, formatted as
        // yyyy/MM/dd.
        String startTime = sdf.format(calendar.getTime());
        LogUtil.e("requestOneCourseInfo: startTime = " + startTime);
        //在开始日期基础上往后推算结束日期
        calendar.add(Calendar.MONTH, 2);
        // getActualMaximum is read while the calendar sits on the 1st of month M+1, so adding that
        // many days lands on the 1st of month M+2; e.g. the 1st of a 30-day month plus 30 days is
        // the 1st of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.YEAR, 2);
        // endTime is therefore the 1st of month M+2 one year after the current year.
        String endTime = sdf.format(calendar.getTime());
        LogUtil.e("requestOneCourseInfo: endTime = " + endTime);
        final OneCourseBean oneCourse = listCourses.get(current_course);
        showLoadingDialog(this, true);
        // Cleared before each request so days of the previously shown course are not merged into
        // the new course's sets.
        dates1.clear();
        dates2.clear();
        CourseService.getCurrentCourseInfo(oneCourse.productId, oneCourse.userProductId, oneCourse
                .orderNo, startTime, endTime, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The product name is shown whenever the transport succeeds, even if the response
                // code later turns out to be non-zero.
                tvProductName.setText(listCourses.get(current_course).productName);
                LogUtil.e("一个课程的课表请求组成功result=" + result);
                Gson gson = new Gson();
                try {
                    JsonBeanCalendarClassSchedule bean = gson.fromJson(result,
                            JsonBeanCalendarClassSchedule.class);
                    String code = bean.getCode();
                    // A null code or a null obj throws here and ends in the catch, which skips
                    // decoration.
                    if (code.equals("0")) {
                        monthcoachs = bean.getObj().getMonthcoachs();
                        LogUtil.e("for循环,一天monthcoachs  = " + monthcoachs.size());
                        for (JsonBeanCalendarClassSchedule.ObjBean.OneDayBean day : monthcoachs) {
                            LogUtil.e("for循环,一天");
                            String dateGroup = day.getDateGroup();
                            List<JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean>
                                    scheduleCoachs = day.getScheduleCoachs();
                            // Each day is classified into dates1 or dates2; an exception on one
                            // day aborts the loop and skips the trimAndFlagCourseDay call after
                            // it.
                            parseOneDayLesson(dateGroup, scheduleCoachs);
                        }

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
                ToastUtils.showLong("课表请求失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled1!");
                ToastUtils.showLong("课表请求失败!");
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the class header is always
                // refreshed and the loading dialog always reaches the dismissal in requestClass.
                requestClass(oneCourse);
            }
        });
    }

    /**
     * 请求班级信息
     */
    private void requestClass(OneCourseBean oneCourseBean) {
        // Header fields are reset to hidden or default first, so a course whose class info lacks
        // them, or whose request fails, does not show the previous course's class and teacher.
        tvClassName.setVisibility(View.INVISIBLE);
        tvClass.setVisibility(View.INVISIBLE);
        ivTeacherIconKebiao.setBackgroundResource(R.mipmap.default_teacher_icon);
        tvChakanxiangqing.setVisibility(View.GONE);

        CourseService.getClassInfo(oneCourseBean.productId, oneCourseBean.userProductId, oneCourseBean.orderNo, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("班级信息查询成功result=" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing obj or classInfo makes the optString calls below throw, ending in
                    // the catch with the reset header left in place.
                    if (json.getString("code").equals("0")) {
                        JSONObject obj = json.optJSONObject("obj");
                        JSONObject classInfo = obj.optJSONObject("classInfo");
                        String className = classInfo.optString("name");
                        if (!ObjectUtils.isEmpty(className)) {
                            tvClassName.setVisibility(View.VISIBLE);
                            tvClassName.setText(className);
                            tvClass.setVisibility(View.VISIBLE);
                        }
                        // Stays empty when there is no teacher name, so displayCircular below then
                        // receives an empty photo string.
                        String teacherPhoto = "";
                        String teacherName = classInfo.optString("teacherName");
                        if (!ObjectUtils.isEmpty(teacherName)) {
                            teacherPhoto = classInfo.optString("teacherPhoto");
                            String teacherPicture = classInfo.optString("teacherPicture");
                            final String teacherVideo = classInfo.optString("teacherVideo");
                            tvTeacherNameKebiao.setVisibility(View.VISIBLE);
                            tvTeacherNameKebiao.setText(teacherName);
                            // The details link appears only when a picture or a video address
                            // exists; on click the video takes precedence over the picture.
                            if (!ObjectUtils.isEmpty(teacherPicture) || !ObjectUtils.isEmpty(teacherVideo)) {
                                tvChakanxiangqing.setVisibility(View.VISIBLE);
                                // This listener replaces the one ButterKnife bound to the same
                                // view, whose case in onClick does nothing.
                                tvChakanxiangqing.setOnClickListener(v -> {
                                    if (!ObjectUtils.isEmpty(teacherVideo)) {
                                        WebViewActivityForTeacherDetails.openActivity(CourseCalendarActivity.this, teacherVideo);
                                    } else {
                                        WebViewActivityForTeacherDetails.openActivity(CourseCalendarActivity.this, teacherPicture);
                                    }
                                });
                            }
                        } else {
                            // The reset at the start of this method does not touch this view, so
                            // this branch is what hides the previous course's teacher name.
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
                ToastUtils.showLong("班级信息查询失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showLong("班级信息查询失败");
            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in requestOneCourseInfo, whose onFinished leads here.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Sizes the calendar tiles from the display, then sets the calendar's listeners, text styles,
     * month and weekday labels and arrow images, and adds over-scroll bounce to the scroll view.
     */
    private void initCalendarView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final int width = wm.getDefaultDisplay().getWidth();
        heightActivity = wm.getDefaultDisplay().getHeight();
        LogUtil.e("initCalendarView: width = " + width);
        // Scales against a 1080 px reference width: a 720 px display gives 720*118/1080 = 78 px
        // tiles, because integer division rounds down.
        calendarView.setTileWidth(width * 118 / 1080);
        // Same scaling for height against 1920 px: a 1280 px display gives 86 px, and the fake
        // header background gets the same height.
        final int heightTile = heightActivity * 130 / 1920;
        calendarView.setTileHeight(heightTile);
        vFakeHeaderBg.getLayoutParams().height = heightTile;

        // Days outside the current month and range are drawn too, including disabled ones that
        // carry decorators.
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE
                | MaterialCalendarView.SHOW_OTHER_MONTHS | MaterialCalendarView
                .SHOW_DECORATED_DISABLED);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        // A red today dot is shown until the schedule arrives; trimAndFlagCourseDay removes it and
        // adds its own.
        calendarView.addDecorator(new TodayDecorator(false));
        calendarView.setHeaderTextAppearance(R.style.TextHead);
        calendarView.setWeekDayTextAppearance(R.style.TextWeek);
        calendarView.setDateTextAppearance(R.style.TextDay_moren);
        // A transparent selection keeps a tapped day from painting a selection circle over the
        // lesson backgrounds; taps are handled in onDateSelected.
        calendarView.setSelectionColor(Color.TRANSPARENT);
        calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources()
                .getTextArray(R.array.custom_months_lib)));
        calendarView.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources()
                .getTextArray(R.array.custom_weekdays_lib)));
        calendarView.setArrowColor(getResources().getColor(R.color
                .transparent));
        calendarView.setLeftArrowMask(getResources().getDrawable(R.drawable.arrow_left));
        calendarView.setRightArrowMask(getResources().getDrawable(R.drawable.arrow_right));

        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        VerticalOverScrollBounceEffectDecorator decor = new
                VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter
                (scrollView), 1.5f, 1.5f, 2.0f);
    }

    /**
     * 布局完成后固定课表区域的高度,并计算小旗子的移动距离
     */
    private void measureWidgetHeight() {
        // Once, after the first layout, pins the schedule area and the class area to their
        // measured pixel heights so later content changes cannot resize them, and derives
        // flagLayoutMoveDistance from the calendar height. If MyBean reports no lessons in today's
        // month at that point, the flag panel starts raised through a negative top margin rather
        // than a translation, with yuanDiFlag false, so the next animation moves it back down.
        calendarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                //只需执行一次,先移除自身监听
                calendarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int monthViewHeight = llClassSchedule.getHeight();
                LinearLayout.LayoutParams monthLayoutParams = (LinearLayout.LayoutParams)
                        llClassSchedule.getLayoutParams();
                monthLayoutParams.height = monthViewHeight;
                llClassSchedule.setLayoutParams(monthLayoutParams);
                flagLayoutMoveDistance = (calendarView.getHeight() / 8);

                mouthFlag = getMouthFlag(CalendarDay.today());
                if (!mouthFlag) {
                    RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) llBgFlag.getLayoutParams());
                    lp.topMargin = -flagLayoutMoveDistance;
                    llBgFlag.setLayoutParams(lp);
                    yuanDiFlag = false;
                }

                int classHeight = llBgClass.getHeight();
                LinearLayout.LayoutParams classLayoutParams = (LinearLayout.LayoutParams)
                        llBgClass.getLayoutParams();
                classLayoutParams.height = classHeight;
                llBgClass.setLayoutParams(classLayoutParams);
            }
        });
    }

    /**
     * 解析一天的所有课程信息,按完成状态加入dates1或dates2集合中
     */
    private void parseOneDayLesson(String dateGroup, List<JsonBeanCalendarClassSchedule
            .ObjBean.OneDayBean.OneLessonBean> scheduleCoachs) {

        // Throws IndexOutOfBoundsException on an empty lesson list, and the caller's catch then
        // stops parsing. The loop starts with the first lesson and swaps to a later one only while
        // the held lesson is finished and that one is not, so the day counts as unfinished if any
        // lesson is; e.g. finished, unfinished, finished yields the unfinished one.
        JsonBeanCalendarClassSchedule.ObjBean.OneDayBean.OneLessonBean oneLessonBean =
                scheduleCoachs.get(0);
        for (int i = 1; i < scheduleCoachs.size(); i++) {
            //这一天只要有一节课未完成,就按未完成处理
            boolean finished = oneLessonBean.isFinished();
            boolean finished1 = scheduleCoachs.get(i).isFinished();
            if (finished && !finished1) {
                oneLessonBean = scheduleCoachs.get(i);
            }
        }

        //将这节课的状态解析后加入日历控件
        String[] dates = dateGroup.split("-");
        // dateGroup is split on '-' into year, month and day, and the month is lowered by one for
        // the zero-based CalendarDay month; e.g. parts 03 and 07 give month index 2 and day 7. A
        // non-numeric part throws NumberFormatException into the caller's catch.
        CalendarDay calendarDay = CalendarDay.from(Integer.valueOf(dates[0]),
                Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
        //未完成直播的日期
        if (!oneLessonBean.isFinished()) {
            dates1.add(calendarDay);
            //已完成直播的日期
        } else {
            dates2.add(calendarDay);
        }
    }


    /**
     * 挂载时间装饰器,将上过课和未上过课进行标识
     */
    private void trimAndFlagCourseDay() {
        LogUtil.e("dates1.toString()  == " + dates1.toString());
        LogUtil.e("dates2.toString()  == " + dates2.toString());
        // Publishes both sets to the MyBean singleton, which getMouthFlag queries, before the
        // decorators are rebuilt.
        MyBean.getInstance().setDates1(dates1);
        MyBean.getInstance().setDates2(dates2);
        calendarView.initDateTextAppearance(R.style.TextDay_moren);
        calendarView.setMyAppearance();
        // Dropping every decorator, the initial today decorator included, keeps a course switch
        // from stacking the previous course's backgrounds.
        calendarView.removeDecorators();
        Drawable shangkeDrawable = getResources().getDrawable(R.drawable
                .shangke_circle_background);
        calendarView.addDecorator(new EventDecorator(shangkeDrawable, dates1));
        Drawable endClassDrawable = getResources().getDrawable(R.drawable
                .end_class_circle_background);
        calendarView.addDecorator(new EventDecorator(endClassDrawable, dates2));

        //如果今天有未上的课,今日标记为其他颜色
        if (dates1.contains(CalendarDay.today())) {
            // contains relies on CalendarDay equality to match today's date: a white dot when
            // today has an unfinished lesson, a red dot otherwise.
            calendarView.addDecorator(new TodayDecorator(true));
        } else {
            calendarView.addDecorator(new TodayDecorator(false));
        }
    }

    /**
     * Both the back key and the header back button end here, which also resets the chooser
     * dialog's static switchChoosed to 0.
     */
    private void goBack() {
        finish();
        LearningReportChooseDialog.switchChoosed = 0;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @OnClick({R.id.public_header_back, R.id.tv_change_course, R.id.tv_chakanxiangqing})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                goBack();
                break;
            case R.id.tv_change_course:
                // listCourses stays empty when handleOneOne failed on the first entry.
                if (listCourses.size() == 0) {
                    ToastUtils.showLong("还没有报课/排课");
                } else {
                    LearningReportChooseDialog choose_dialog = new LearningReportChooseDialog(CourseCalendarActivity.this, listCourses, new LearningReportChooseDialog.ReportDialogOnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //点击的不是当前正在显示的课程时才重新请求
                            if (CURRENT_COURSE != position) {
                                // Before switching, the old course's pageNo goes back to 1 and the
                                // new course is marked as on its last page; then the new course's
                                // schedule and class info are reloaded.
                                listCourses.get(CURRENT_COURSE).pageNo = 1;
                                CURRENT_COURSE = position;
                                listCourses.get(CURRENT_COURSE).isLastPage = true;
                                requestOneCourseInfo(CURRENT_COURSE);
                            }
                        }
                    });
                    choose_dialog.setCanceledOnTouchOutside(true);
                    choose_dialog.show();
                }
                break;
            case R.id.tv_chakanxiangqing:
                // Clicks here are handled by the listener set in requestClass, which replaces this
                // binding once the link is shown.
                break;
        }
    }


    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date,
                               boolean selected) {
        // A day with lessons lists them in the lesson picker.
        if (monthcoachs == null) return;
        for (JsonBeanCalendarClassSchedule.ObjBean.OneDayBean day : monthcoachs) {
            // Matches on the zero-padded yyyy-MM-dd text built by getFormatCalendarString, so only
            // a dateGroup in that form matches; only the first matching day opens a dialog.
            if (getFormatCalendarString(date).equals(day.getDateGroup())) {
                new CourseChooseDialog(this, heightActivity, day.getScheduleCoachs(), "").show();
                return;
            }
        }
    }

    @NonNull
    public String getFormatCalendarString(@NonNull CalendarDay date) {
        // Builds year-month-day with the month turned 1-based, and month and day padded to two
        // digits; month index 2 and day 7 give year-03-07. The year is not padded.
        String s = "";
        String day;
        int mouth = date.getMonth() + 1;
        if (mouth <= 9) {
            s += "0" + mouth;
        } else {
            s += mouth;
        }
        int day1 = date.getDay();
        if (day1 <= 9) {
            day = "0" + day1;
        } else {
            day = "" + day1;
        }
        return date.getYear() + "-" + s + "-" + day;
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // The analytics event is sent for every month change, before any early return.
        MobclickAgent.onEvent(this, "home_schedule_changemonth");
        mouthFlag = getMouthFlag(date);
        // While a move is running only mouthFlag is updated; the end callback compares it with
        // yuanDiFlag and moves the panel again if needed, and setMyAppearance is skipped for this
        // change.
        if (isAnimRun) {
            return;
        }
        // The panel is lowered for months with lessons and raised for months without, and only
        // when it is not already there.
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

    public boolean getMouthFlag(CalendarDay date) {
        // Builds the MyBean key as the year followed by an unpadded month number, where month is
        // (index+1)%12 and a result of 0 moves to the next year: for year Y, index 2 gives Y3 and
        // index 11 gives (Y+1)0.
        int month = (date.getMonth() + 1) % 12;
        int year = date.getYear();
        if (month == 0) {
            year = year + 1;
        }
        String monthText = month + "";
        String key = year + monthText;
        return MyBean.getInstance().getMouthFlag(key);
    }


    /**
     * 小旗子背景向上移动的动画
     */
    public void animationUp() {
        // Both flags change before the animation runs, so a month change in the meantime sees
        // isAnimRun set and the panel already counted as raised.
        isAnimRun = true;
        yuanDiFlag = false;
        LogUtil.e("向上动画执行  mouseFlag =" + mouthFlag + "  yuanDiFlag = " + yuanDiFlag);
        // Waits for the panel's next layout pass through a listener that removes itself, then
        // moves the panel by -flagLayoutMoveDistance over 300 ms with a bounce.
        llBgFlag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBgFlag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewCompat.animate(llBgFlag)
                        .setDuration(300)
                        .setInterpolator(new BounceInterpolator())
                        .translationYBy(-flagLayoutMoveDistance)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                isAnimRun = false;
                                // A month change during the animation can leave mouthFlag out of
                                // step with the new position, and then the opposite animation
                                // runs. runOnUiThread only calls run on the Thread object, which
                                // is never started, and super.run does nothing because no target
                                // was given.
                                if (mouthFlag != yuanDiFlag) {
                                    LogUtil.e("不一致了啊,执行强制向下");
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
                        })
                        .start();
            }
        });

    }

    /**
     * 小旗子背景向下移动的动画
     */
    public void animationDown() {
        // Mirrors animationUp: marks yuanDiFlag true up front, moves the panel down by
        // flagLayoutMoveDistance with a decelerating curve, and hands off to animationUp at the
        // end if the shown month no longer matches.
        isAnimRun = true;
        yuanDiFlag = true;
        llBgFlag.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBgFlag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // translationYBy is relative, so when the panel started raised through the
                // negative top margin, this move brings it back to where the margin had lifted it
                // from.
                ViewCompat.animate(llBgFlag)
                        .setDuration(300)
                        .translationYBy(flagLayoutMoveDistance)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override
                            public void onAnimationStart(View view) {
                            }

                            @Override
                            public void onAnimationEnd(View view) {
                                isAnimRun = false;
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
                        })
                        .start();
            }
        });
    }


    /**
     * Decorate today with a dot
     */
    private class TodayDecorator implements DayViewDecorator {
        /**
         * Chooses the dot colour: true gives white, false gives red.
         */
        private boolean isToday = true;
        /**
         * Captured at construction, so a decorator keeps marking that date even if the screen
         * stays open past midnight.
         */
        private final CalendarDay today;

        public TodayDecorator(Boolean flag) {
            isToday = flag;
            today = CalendarDay.today();
        }

        /**
         * Only the one day equal to the captured date is decorated.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return today.equals(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            LogUtil.e("isToday  == " + isToday);
            if (isToday)

            {
                LogUtil.e("白点");
                // Dot of radius 5 in white, used when today has an unfinished lesson.
                view.addSpan(new DotSpan(5, Color.WHITE));
            } else

            {
                LogUtil.e("红点");
                view.addSpan(new DotSpan(5, Color.RED));
            }

        }
    }
}
