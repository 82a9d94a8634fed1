/*
 * Shows a per-lesson learning report for the user's courses by chaining three requests: the course
 * list, the lessons of the chosen course, then the report for those lessons. onCreate starts the
 * course list request. Its success calls requestOneCourseBeanInfo, which fills listCoachs and
 * calls requestWorkInfo, which fills listWorkInfos and either refreshes the list or opens
 * StatisticsActivity in chart mode. The callbacks and ReportAdapter share CURRENT_COURSE, both
 * lists and the isBorkenLine and isLookPast flags. The adapter pairs the two lists by index and
 * adds a footer that loads past pages, and loadingCount closes the loading dialog after three
 * finished requests.
 */
package com.ixleria.donutlive.course.report;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanLessWorkInfo;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.LearningReportChooseDialog;
import com.ixleria.donutlive.dialog.LearningReportLookContentDialog;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.StaticOverScrollDecorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 学习报告
 */
@Deprecated
public class LearningReportActivity extends BaseActivity {
    private String TAG = "LearningReportActivity";
    @BindView(R.id.tv_change_course)
    TextView tvChangeCourse;
    @BindView(R.id.rv_learning_report)
    RecyclerView rvLearningReport;
    @BindView(R.id.iv_broken_line_icon)
    ImageView ivBrokenLineIcon;
    @BindView(R.id.ll_no_start)
    LinearLayout llNoStart;
    @BindView(R.id.header_one)
    PercentRelativeLayout headerOne;
    @BindView(R.id.header_two)
    RelativeLayout headerTwo;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.iv_no_start_image)
    ImageView ivNoStartImage;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    private LinearLayoutManager linearLayoutManager;
    private ReportAdapter reportAdapter;

    /**
     * Index into listCourses of the course being shown; it starts at the first course and is
     * changed only by the course chooser.
     */
    private int CURRENT_COURSE = 0;
    /**
     * Filled from the course list response. Each entry also carries the paging state (pageNo,
     * isLastPage) used by that course's lesson requests.
     */
    List<OneCourseBean> listCourses = new ArrayList<>();
    /**
     * Lessons of the current course in request order. Pages fetched through the past-reports
     * footer are appended, and a course switch clears the list. jonitParames sends these lessons
     * to the report service, and ReportAdapter reads serviceName at the same index as
     * listWorkInfos.
     */
    List<OneCourseBean.OneCoach> listCoachs = new ArrayList<>();

    /**
     * Declared as ArrayList because it is passed to StatisticsActivity with
     * putParcelableArrayList; each successful report response replaces its whole content.
     */
    ArrayList<JsonBeanLessWorkInfo.DataBean> listWorkInfos = new ArrayList<>();

    private static final int NONE_VISIBLE = 101;//一周已过
    private static final int NEXT_WEEK_COMPLIMENT = 102;//下一周的评价结果
    private static final int THIS_WEEK_COMPLIMENT = 103;//本周报告

    private User user = null;
    private String userId = null;

    /**
     * Set by initTime: the current time, and the coming Sunday at 19:00:00 as the target.
     */
    private Calendar nowCalendar = null;
    //周日19点
    private Calendar nextCalendar = null;

    /**
     * True while a past-page request runs, so that refresh keeps the scroll position instead of
     * jumping back to the top.
     */
    private boolean isLookPast = false;
    /**
     * Chart mode. It is set by the chart icon and cleared when StatisticsActivity is started or
     * when visiableDefaultView runs. While it is set and lessons are loaded, lesson responses
     * leave listCoachs unchanged.
     */
    private boolean isBorkenLine = false;

    /**
     * Finished requests in the current load; see dissmissOne.
     */
    int loadingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_report);
        ButterKnife.bind(this);
        // The dialog stays until dissmissOne has counted three finished requests, or until
        // visiableDefaultView closes it on a failure or empty result.
        showLoadingDialog(this, true);


        CourseService.getAllCourseList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获得所有课程:reuslt1=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    listCourses.clear();
                    // Both message "success" and code "0" are required. Otherwise NetConfig shows
                    // the server code and the empty view appears.
                    if (jsonObject.getString("message").equals("success") && jsonObject.getString("code").equals("0")) {
                        JSONArray jsonArray = jsonObject.optJSONObject("obj").optJSONArray("courses");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject simpleJson = jsonArray.optJSONObject(i);
                                OneCourseBean oneCourseBean = new OneCourseBean();
                                oneCourseBean.orderNo = simpleJson.optString("orderNo");
                                oneCourseBean.productId = simpleJson.optInt("productId");
                                oneCourseBean.productName = simpleJson.optString("productName");
                                // Kept in server order, because CURRENT_COURSE and the chooser's
                                // position are both used as indexes into this list.
                                listCourses.add(i, oneCourseBean);
                            }
                            // Only the course at CURRENT_COURSE, the first one at start, is
                            // loaded.
                            requestOneCourseBeanInfo(CURRENT_COURSE, false);
                        } else {
                            visiableDefaultView();
                        }
                    } else {
                        visiableDefaultView();
                        NetConfig.codeErrorToast(LearningReportActivity.this, jsonObject.optString("code"));
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("数据解析错误!");
                    visiableDefaultView();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError1");
                Toast.makeText(LearningReportActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                visiableDefaultView();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled1");
                Toast.makeText(LearningReportActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                visiableDefaultView();
            }

            @Override
            public void onFinished() {
                // Counts the course list request as one of the three completions.
                dissmissOne();
            }
        });
    }


    //初始化时间
    public void initTime() {
        // Computes nextCalendar as the coming Sunday at 19:00:00 by adding offsets to the current
        // time; milliseconds are left as they are. transformWeekOfDay numbers Monday 1 to Sunday
        // 7. Example: Wednesday 10:25:40 is day 3, so the offsets are +4 days, +9 hours, -25
        // minutes and -40 seconds, which lands on Sunday 19:00:00.
        nowCalendar = Calendar.getInstance();

        int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int nowWeekOfDay = transformWeekOfDay(nowCalendar.get(Calendar.DAY_OF_WEEK));
        int nowMinute = nowCalendar.get(Calendar.MINUTE);
        int nowSecond = nowCalendar.get(Calendar.SECOND);

        //本周日19点；周日15点以后取下周日19点
        nextCalendar = Calendar.getInstance();
        // On Sunday from 16:00 on, the target moves a whole week ahead, while Sunday up to 15:59
        // still targets the same day's 19:00. Example: Sunday 21:10 gives +7 days, -2 hours and
        // -10 minutes, which is next Sunday 19:00.
        if (nowWeekOfDay == 7 && nowHour > 15) {
            nextCalendar.add(Calendar.DAY_OF_YEAR, 7);
        } else {
            nextCalendar.add(Calendar.DAY_OF_YEAR, 7 - nowWeekOfDay);
        }
        nextCalendar.add(Calendar.HOUR_OF_DAY, 19 - nowHour);
        nextCalendar.add(Calendar.MINUTE, -nowMinute);
        nextCalendar.add(Calendar.SECOND, -nowSecond);
    }

    /**
     * 没有数据时，默认视图内容
     */
    public void visiableDefaultView() {
        // Used on the failure and empty paths. It closes the dialog directly instead of waiting
        // for the three-request count, and clears chart mode so the next response is handled as a
        // list refresh.
        dismissLoadingDialog();
        isBorkenLine = false;
        llNoStart.setVisibility(View.VISIBLE);
        // Gives the empty view the same bounce overscroll as the list; a new decorator is created
        // on each call.
        new VerticalOverScrollBounceEffectDecorator(new StaticOverScrollDecorAdapter(llNoStart), 1.5f, 1.5f, -2.0f);
        // INVISIBLE, unlike GONE, keeps the list's layout space.
        rvLearningReport.setVisibility(View.INVISIBLE);
    }

    /**
     * 有数据时，默认视图内容
     */
    public void visiableRVview() {
        llNoStart.setVisibility(View.GONE);
        rvLearningReport.setVisibility(View.VISIBLE);
    }

    /**
     * 加载进程计数器，三个请求都结束后关闭加载框。
     */
    private void dissmissOne() {
        // Three completions mean the course list, lesson and report requests of a full load are
        // done. Loads that skip the course list set the count to 1 before they start.
        loadingCount++;
        if (loadingCount == 3) {
            dismissLoadingDialog();
        }
    }

    /**
     * Requests the lessons of the course at courseIndex, using that course's pageNo as the page,
     * then chains into requestWorkInfo. isFromCache is passed on to CourseService; only the chart
     * path passes true.
     */
    private void requestOneCourseBeanInfo(int courseIndex, boolean isFromCache) {
        OneCourseBean oneCourseBean = listCourses.get(courseIndex);
        tvProductName.setText(oneCourseBean.productName);
        CourseService.getCoachs(oneCourseBean.orderNo, oneCourseBean.pageNo, oneCourseBean.productId, isFromCache, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result2) {
                LogUtil.e("onShareSuccess: result2 = " + result2);
                try {
                    JSONObject jsonObject = new JSONObject(result2);
                    JSONArray array = jsonObject.optJSONObject("obj").optJSONArray("coachs");
                    LogUtil.e("CURRENT_COURSE=看索引===: " + CURRENT_COURSE);
                    // The chart reuses the lessons already loaded.
                    boolean keepCoachs = isBorkenLine && !listCoachs.isEmpty();

                    // In chart mode with lessons already loaded, keepCoachs leaves listCoachs and
                    // isLastPage untouched and drops the parsed lessons, so the chart report
                    // covers the lessons already on screen. Otherwise listCoachs is cleared only
                    // when isLastPage was true before this response, which a course switch forces.
                    // A past-page request comes from a footer shown only when isLastPage was
                    // false, so its lessons are appended.
                    if (!keepCoachs && listCourses.get(CURRENT_COURSE).isLastPage) {
                        listCoachs.clear();//如果切换课程，这里就是清空基础数据
                        LogUtil.e("handleJson2: 清除了,.");
                    }
                    if (!keepCoachs) {
                        // Stored after the clear check. It decides whether the footer offers
                        // another past page, and whether the next response clears the list.
                        listCourses.get(CURRENT_COURSE).isLastPage = jsonObject.optJSONObject("obj").optBoolean("lastPage");
                    }
                    LogUtil.e("-------课节的长度是: == " + array.length());

                    // An empty page shows the empty view and skips the report request. Only two
                    // completions are counted then, so visiableDefaultView closes the dialog
                    // itself.
                    if (array.length() == 0) {
                        visiableDefaultView();
                        ToastUtils.showShort("没有课程!");
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject oneCoach = array.optJSONObject(i);
                            OneCourseBean.OneCoach oneCoach1 = new OneCourseBean.OneCoach();
                            oneCoach1.serviceTime = oneCoach.optString("serviceTime");
                            oneCoach1.serviceSubjectId = oneCoach.optInt("serviceSubjectId");
                            oneCoach1.serviceName = oneCoach.optString("serviceName");
                            if (!keepCoachs) {
                                listCoachs.add(oneCoach1);
                            }
                        }
                        // Called once after all lessons are parsed, even in chart mode where none
                        // were added.
                        requestWorkInfo();
                    }
                } catch (Exception e) {
                    // Also reached when obj or coachs is missing, because optJSONObject and
                    // optJSONArray return null and the next call on them throws.
                    ToastUtils.showShort("数据解析错误!");
                    visiableDefaultView();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError2");
                Toast.makeText(LearningReportActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                visiableDefaultView();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled2");
                Toast.makeText(LearningReportActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                visiableDefaultView();
            }

            @Override
            public void onFinished() {
                // Counts the lesson request as the second of the three completions.
                dissmissOne();
            }
        });
    }


    /**
     * 获得学习报告
     */
    private void requestWorkInfo() {
        // Builds the request body from all of listCoachs, including appended past pages.
        String coachJson = jonitParames();

        CourseService.getLearningReport(coachJson, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result3) {

                LogUtil.e("onShareSuccess: result3 = " + result3);

                // nowCalendar is set on the first report response only; switchTime recomputes the
                // times itself.
                if (nowCalendar == null) {
                    initTime();
                }

                // Gson maps the whole response into JsonBeanLessWorkInfo, and only code "0" is
                // accepted.
                JsonBeanLessWorkInfo jsonBeanLessWorkInfo = new Gson().fromJson(result3, JsonBeanLessWorkInfo.class);

                if (jsonBeanLessWorkInfo.getCode().equals("0")) {
                    listWorkInfos.clear();
                    for (JsonBeanLessWorkInfo.DataBean dataBean : jsonBeanLessWorkInfo.getData()) {
                        listWorkInfos.add(dataBean);
                    }

                    //折线图
                    if (isBorkenLine) {

                        // Chart path: the whole list is passed as parcelables under the key "LWI".
                        // The flag is then reset, so later responses refresh the list again.
                        Intent intent = new Intent(LearningReportActivity.this, StatisticsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("LWI", listWorkInfos);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        isBorkenLine = false;
                        if (reportAdapter != null) {
                            reportAdapter.notifyDataSetChanged();
                        }

                    } else {
                        visiableRVview();
                        //只有在第一次进入的时候是空,
                        // 这里是学习报告的视图
                        if (reportAdapter == null && linearLayoutManager == null) {
                            // First list load: the layout manager, overscroll bounce and adapter
                            // are created here once and reused by every later load.
                            linearLayoutManager = new LinearLayoutManager(LearningReportActivity.this);
                            rvLearningReport.setLayoutManager(linearLayoutManager);
                            new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvLearningReport), 1.5f, 1.5f, 2.0f);
                            reportAdapter = new ReportAdapter();
                            rvLearningReport.setAdapter(reportAdapter);
                        } else {
                            // A course switch or chart return scrolls back to the top, while a
                            // past-page load keeps the position. The flag is cleared afterwards
                            // for the next load.
                            if (isLookPast == false) {
                                LogUtil.e("handleJson3: 切换回0");
                                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                            }
                            reportAdapter.notifyDataSetChanged();
                            isLookPast = false;
                        }
                    }
                } else {

                    visiableDefaultView();
                    // A non-zero code shows the empty view and the code in a toast.
                    ToastUtils.showShort("网络返回错误code=" + jsonBeanLessWorkInfo.getCode());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError3");
                Toast.makeText(LearningReportActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                visiableDefaultView();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled3");
                Toast.makeText(LearningReportActivity.this, "网络请求失败!", Toast.LENGTH_SHORT).show();
                visiableDefaultView();
            }

            @Override
            public void onFinished() {
                // Counts the report request as the third completion.
                dissmissOne();
            }
        });
    }

    /**
     * 拼接字符串，传给学习报告接口
     */
    private String jonitParames() {
        //拼接参数，时间，哪节课的id数组。
        StringBuilder coachsStr = new StringBuilder();
        // Builds a JSON array text with one {"date","id"} object per lesson, with id quoted as a
        // string. Each object is followed by a comma, and the delete before the return removes the
        // last one. Example: for "[{..},{..},]" of length n, deleting from n-2 to n-1 removes the
        // comma before "]".
        coachsStr.append("[");
        for (int i = 0; i < listCoachs.size(); i++) {
            OneCourseBean.OneCoach oneCoach = listCoachs.get(i);
            coachsStr.append("{\"date\":\"").append(oneCoach.serviceTime).append("\"").append(",");
            coachsStr.append("\"id\":\"").append(oneCoach.serviceSubjectId).append("\"},");
        }
        coachsStr.append("]");
        //去掉最后一个逗号
        return coachsStr.delete(coachsStr.length() - 2, coachsStr.length() - 1).toString();
    }


    /**
     * Handles the back button, the course chooser and the chart icon.
     */
    @OnClick({R.id.public_header_back, R.id.tv_change_course, R.id.iv_broken_line_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
            case R.id.tv_change_course://切换按钮
                int count = listCoachs.size();
                // Picking the course already shown does nothing.
                LearningReportChooseDialog learningReportChooseDialog = new LearningReportChooseDialog(this, listCourses, new LearningReportChooseDialog.ReportDialogOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //上次课程位置和本次的不一样。
                        if (CURRENT_COURSE != position) {
                            //上次课程的页数恢复
                            listCourses.get(CURRENT_COURSE).pageNo = 1;
                            // The old course is set back to page 1, and the new one gets
                            // isLastPage true so that the next lesson response clears listCoachs
                            // instead of appending to it.
                            CURRENT_COURSE = position;
                            listCourses.get(CURRENT_COURSE).isLastPage = true;
                            loadingCount = 1;//不再请求课程列表，计数从1开始
                            showLoadingDialog(LearningReportActivity.this, true);
                            requestOneCourseBeanInfo(CURRENT_COURSE, false);

                        }
                    }
                });
                learningReportChooseDialog.setCanceledOnTouchOutside(true);
                learningReportChooseDialog.show();
                break;
            case R.id.iv_broken_line_icon://折线图
                // Chart mode reloads the current lessons with isFromCache true. When listCoachs
                // already holds lessons, the response keeps them, and requestWorkInfo then opens
                // StatisticsActivity. The course list is not requested, so the count starts at 1.
                isBorkenLine = true;
                loadingCount = 1;
                showLoadingDialog(LearningReportActivity.this, false);
                requestOneCourseBeanInfo(CURRENT_COURSE, true);
                break;
        }
    }

    /**
     * 输出六日七日有关的评价结果显示
     *
     * @param nowCalendar
     * @param nextCalendar
     * @param serViceDate
     */
    public int switchTime(Calendar nowCalendar, Calendar nextCalendar, String serViceDate) {
        // Parses serViceDate as yyyy-MM-dd HH:mm:ss and adds 7 days; if the result is still before
        // nextCalendar, the answer is NONE_VISIBLE. Otherwise the gap from nowCalendar to
        // nextCalendar decides: more than 586800000 ms (163 hours) gives NEXT_WEEK_COMPLIMENT,
        // anything else gives THIS_WEEK_COMPLIMENT. The comparisons use the parameters, not the
        // fields that initTime refreshes.
        initTime();
        Calendar fateDaysCalendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If parsing fails, the calendar keeps the current time before the 7 days are added.
            fateDaysCalendar.setTime(sdf.parse(serViceDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fateDaysCalendar.add(Calendar.DAY_OF_YEAR, 7);

        // Calendar.compareTo returns -1 only when the date plus 7 days is strictly earlier than
        // nextCalendar.
        if (fateDaysCalendar.compareTo(nextCalendar) == -1) {
            return NONE_VISIBLE;
        } else {
            long differTimes = nextCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis();
            if (differTimes > 586800000) {
                return NEXT_WEEK_COMPLIMENT;
            } else {
                return THIS_WEEK_COMPLIMENT;
            }
        }
    }


    /**
     * Turns a homework score into a displayed share of classmates beaten, picked at random within
     * a band. randomHelp is 0 to 6 and is added to a base fixed by the score's five-point band.
     * Example: 72 falls in 70–74, so the result is 67 plus 0–6, that is 67 to 73. Scores of 100 or
     * more give 100, and 0 or less give 0. Repeated calls with the same score can return different
     * values.
     */
    public static int getPercent(int num) {
        int random = 0;
        Random randomId = new java.util.Random();
        int randomHelp = randomId.nextInt(7);
        if (num >= 100) {
            random = 100;
        } else if (num >= 95 && num <= 99) {
            random = 93 + randomHelp;
        } else if (num >= 90 && num <= 94) {
            random = 90 + randomHelp;
        } else if (num >= 85 && num <= 89) {
            random = 85 + randomHelp;
        } else if (num >= 80 && num <= 84) {
            random = 80 + randomHelp;
        } else if (num >= 75 && num <= 79) {
            random = 75 + randomHelp;
        } else if (num >= 70 && num <= 74) {
            random = 67 + randomHelp;
        } else if (num >= 65 && num <= 69) {
            random = 59 + randomHelp;
        } else if (num >= 60 && num <= 64) {
            random = 51 + randomHelp;
        } else if (num >= 55 && num <= 59) {
            random = 43 + randomHelp;
        } else if (num >= 50 && num <= 54) {
            random = 33 + randomHelp;
        } else if (num >= 45 && num <= 49) {
            random = 23 + randomHelp;
        } else if (num >= 40 && num <= 44) {
            random = 13 + randomHelp;
        } else if (num >= 35 && num <= 39) {
            random = 10 + randomHelp;
        } else if (num >= 30 && num <= 34) {
            random = 7 + randomHelp;
        } else if (num >= 25 && num <= 29) {
            random = 4 + randomHelp;
        } else if (num >= 20 && num <= 24) {
            random = 2 + randomHelp;
        } else if (num >= 15 && num <= 19) {
            // nextInt(1) always returns 0, so every score from 1 to 19 gives 1.
            random = 1 + randomId.nextInt(1);
        } else if (num >= 10 && num <= 14) {
            random = 1 + randomId.nextInt(1);
        } else if (num >= 5 && num <= 9) {
            random = 1 + randomId.nextInt(1);
        } else if (num >= 1 && num <= 4) {
            random = 1 + randomId.nextInt(1);
        } else if (num <= 0) {
            random = 0;
        }
        return random;
    }

    /**
     * Shows one row per entry of listWorkInfos plus a final footer row; the position equal to the
     * list size is the footer.
     */
    class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            int type;
            if (position == listWorkInfos.size()) {
                type = ITEM_LAST;
                LogUtil.e("最后一行: " + position);
            } else {
                type = ITEM_NORMAL;
                LogUtil.e("正常: " + position);
            }
            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Normal rows inflate item_learnint_report. The footer is a centred white TextView
            // with a height of _150px, built in code.
            if (viewType == ITEM_NORMAL) {
                View mInflater = LayoutInflater.from(LearningReportActivity.this).inflate(R.layout.item_learnint_report, parent, false);
                return new ReportHolder(mInflater);
            } else if (viewType == ITEM_LAST) {
                TextView view = new TextView(LearningReportActivity.this);
                view.setGravity(Gravity.CENTER);
                int pxHeight = (int) getResources().getDimension(R.dimen._150px);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pxHeight);

                view.setText("查看往期报告");
                view.setTextColor(Color.parseColor("#ffffff"));
                view.setLayoutParams(params);
                return new TextHolder(view);
            }
            // getItemViewType returns only the two types handled above.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (holder instanceof ReportHolder) {
                final ReportHolder oHolder = (ReportHolder) holder;
                // A recycled holder may still run the previous row's animation, which would keep
                // overwriting the new progress.
                if (oHolder.animator != null) {
                    oHolder.animator.cancel();
                }
                // listWorkInfos and listCoachs are read at the same position. The report must
                // therefore return entries in the order jonitParames sent the lessons, and no more
                // entries than there are lessons.
                JsonBeanLessWorkInfo.DataBean dataBean = listWorkInfos.get(position);
                oHolder.tvLessonTitle.setText(listCoachs.get(position).serviceName);

                if (dataBean.isPreWork()) {
                    //已预习
                    oHolder.ivPreview.setBackground(getResources().getDrawable(R.drawable.learning_report_pre_bg_finished));
                } else {
                    oHolder.ivPreview.setBackground(getResources().getDrawable(R.drawable.learning_report_pre_bg_unfinished));
                }
                if (dataBean.getHomeWork() == 0) {
                    //没做作业, 不展现圆圈，字体要更改。
                    oHolder.ivWorkRightRate.setCurrentProgress(0.0f);
                    oHolder.ivWorkRightRate.setUnfnishText();
                } else {
                    //作业正确率
                    if (oHolder.isfirst == true) {
                        //从零到真实数据变化动画
                        oHolder.ivWorkRightRate.setCurrentProgress(0.0f);
                        // Animates from 0 to the score over 1.5 s the first time this holder shows
                        // a score. isfirst belongs to the holder, so a recycled holder shows a
                        // later row's score at once.
                        ValueAnimator animator = ValueAnimator.ofInt(0, dataBean.getHomeWork());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int current = (int) valueAnimator.getAnimatedValue();
                                oHolder.ivWorkRightRate.setCurrentProgress(current);
                            }
                        });
                        animator.setDuration(1500);
                        animator.start();
                        oHolder.animator = animator;
                        oHolder.isfirst = false;
                    } else {
                        //非首次绑定时直接显示
                        oHolder.ivWorkRightRate.setCurrentProgress(dataBean.getHomeWork());
                    }
                }

                // Takes the part before the space, and parseInt drops leading zeros: month "03"
                // and day "05" give "3月5日".
                String[] dates = dataBean.getDate().split(" ");
                String[] dete = dates[0].split("-");
                String date = Integer.parseInt(dete[1]) + "月" + Integer.parseInt(dete[2]) + "日";
                oHolder.tvDate.setText(date);

                String overtopText = null;
                if (dataBean.getHomeWork() != 0) {
                    // getPercent is random, so each rebind can show a different figure. The same
                    // text is passed to the content dialog, and it stays null when there is no
                    // homework score.
                    overtopText = "目前已经超过<font color='#FF6B1B'>" + getPercent(dataBean.getHomeWork()) + "%</small></font>的同学";
                    oHolder.tvOvertop.setText(Html.fromHtml(overtopText));
                } else {
                    oHolder.tvOvertop.setText("");
                }

                final String finalPercent = overtopText;
                // The listener captures this bind's position and reads both lists only when
                // clicked.
                oHolder.tvLookContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LearningReportLookContentDialog learningReportLookContentDialog = new LearningReportLookContentDialog(LearningReportActivity.this, listWorkInfos.get(position), listCoachs.get(position).serviceName, finalPercent);
                        learningReportLookContentDialog.setCanceledOnTouchOutside(true);
                        learningReportLookContentDialog.show();
                    }
                });
            }

            //最后一类
            if (holder instanceof TextHolder) {
                final TextHolder oHolder = (TextHolder) holder;
                //已是最后一页时不再显示往期报告入口
                if (listCourses.get(CURRENT_COURSE).isLastPage) {
                    // On the last page the footer stays in the list, but it is empty and not
                    // clickable.
                    oHolder.tvLast.setText("");
                    oHolder.tvLast.setOnClickListener(null);
                } else {
                    oHolder.tvLast.setText("查看往期报告");
                    oHolder.tvLast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //往期报告
                            showLoadingDialog(LearningReportActivity.this, true);
                            // Past page: the course list is not requested, so the count starts at
                            // 1. pageNo moves to the next page, and isLookPast keeps the scroll
                            // position when the list refreshes.
                            loadingCount = 1;
                            listCourses.get(CURRENT_COURSE).pageNo++;
                            isLookPast = true;
                            requestOneCourseBeanInfo(CURRENT_COURSE, false);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            LogUtil.e("-------listWorkInfos.size() === " + listWorkInfos.size());
            // The +1 is the footer, so an empty report still has one row.
            return listWorkInfos.size() + 1;
        }

        public class ReportHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_lesson_title)
            TextView tvLessonTitle;
            @BindView(R.id.rl_preview)
            ImageView ivPreview;
            @BindView(R.id.iv_slide_listen)
            TextView tvPreview;
            @BindView(R.id.rl_work)
            ProgressCircleNumber ivWorkRightRate;
            @BindView(R.id.iv_valuation)
            TextView tvWorkRightRate;
            @BindView(R.id.tv_overtop)
            TextView tvOvertop;
            @BindView(R.id.tv_look_content)
            TextView tvLookContent;
            public boolean isfirst = true;
            /**
             * The running score animation, kept so the next bind of this holder can cancel it.
             */
            ValueAnimator animator;

            public ReportHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        public class TextHolder extends RecyclerView.ViewHolder {
            TextView tvLast;

            public TextHolder(View view) {
                super(view);
                // The footer root view is itself the TextView created in onCreateViewHolder.
                tvLast = (TextView) view;
            }
        }

    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    private final int ITEM_NORMAL = 10000;
    private final int ITEM_LAST = 20000;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // switchChoosed is a static field of LearningReportChooseDialog and outlives this
        // activity, so it is reset to 0 here.
        LearningReportChooseDialog.switchChoosed = 0;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (SUNDAY 1 to SATURDAY 7) to Monday 1 to Sunday 7: values 2–7 drop
     * by one, 1 becomes 7, and anything else gives -1.
     */
    private int transformWeekOfDay(int calenderDayofWeek) {
        if (calenderDayofWeek >= 2 && calenderDayofWeek <= 7) {
            return calenderDayofWeek - 1;
        } else if (calenderDayofWeek == 1) {
            return 7;
        } else
            return -1;
    }
}
