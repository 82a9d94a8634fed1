/*
 * Shows a per-lesson learning report for the user's courses. onCreate fetches the course list,
 * requestOneCourseBeanInfo fetches a page of lessons for the course at CURRENT_COURSE, and
 * requestWorkInfo posts those lessons to get scores, which ReportAdapter lists with a footer that
 * loads the next page. listCourses, listCoachs and listWorkInfos are shared across these
 * callbacks, and the adapter reads listCoachs and listWorkInfos by the same index. The header
 * buttons switch course or, through isBorkenLine, fetch all lessons and send their scores to
 * StatisticsActivity instead of the list. One loading dialog spans each request chain and is
 * closed when loadingCount reaches 3.
 */
package com.ixleria.donutlive.course_report;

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
import android.widget.FrameLayout;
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
import com.ixleria.donutlive.bean.JsonBeanLessWorkInfo;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.LearningReportChooseDialog;
import com.ixleria.donutlive.dialog.LearningReportLookContentDialog;
import com.ixleria.donutlive.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import me.everything.android.ui.overscroll.adapters.StaticOverScrollDecorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

@Deprecated
public class LearningReportActivity extends BaseActivity{

    private String TAG = "LearningReportActivity";
    @BindView(R.id.public_header_back)
    android.widget.RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.tv_product_name)
    TextView tvProductName;
    @BindView(R.id.tv_change_course)
    TextView tvChangeCourse;
    @BindView(R.id.rv_learning_report)
    RecyclerView rvLearningReport;
    @BindView(R.id.iv_broken_line_icon)
    ImageView ivBrokenLineIcon;
    @BindView(R.id.header_one)
    PercentRelativeLayout headerOne;
    @BindView(R.id.header_two)
    RelativeLayout headerTwo;
    @BindView(R.id.ll_no_start)
    LinearLayout llNoStart;
    /**
     * Index into listCourses of the course being shown. Every request callback and the footer read
     * this field rather than their own position argument.
     */
    private int CURRENT_COURSE = 0;

    /**
     * 当前用户的所有课程
     */
    List<OneCourseBean> listCourses = new ArrayList<>();
    /**
     * 一个课程的所有的所有报告 OneCourseBean 每个实例里面 有集合coachs课程
     */
    List<OneCourseBean.OneCoach> listCoachs = new ArrayList<>();
    /**
     * 成绩集合
     */
    ArrayList<JsonBeanLessWorkInfo.DataBean> listWorkInfos = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private ReportAdapter reportAdapter;

    private User user = null;
    private String userId = null;
    /**
     * 现在的时间
     */
    private Calendar nowCalendar = null;
    //下个礼拜的分界时间.(周日的晚上 19:00)
    private Calendar nextCalendar = null;
    /**
     * Return codes of switchTime.
     */
    private static final int NONE_VISIBLE = 101;
    //当前上课时间是下个周的上课时间
    private static final int NEXT_WEEK_COMPLIMENT = 102;
    //当前上课时间是这周的上课时间
    private static final int THIS_WEEK_COMPLIMENT = 103;
    // 是否是 查看往期报告
    private boolean isLookPast = false;
    @BindView(R.id.iv_no_start_image)
    ImageView ivNoStartImage;
    // 是否进入统计界面
    private boolean isBorkenLine = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_report);
        ButterKnife.bind(this);
        showLoadingDialog(this, true);
        // First request of the chain. On success it fills listCourses and loads lessons for
        // CURRENT_COURSE, which is still 0 here, so the first course is shown.
        CourseService.getAllCourseList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获得所有课程:" + "reuslt1=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    listCourses.clear();
                    // Only message "success" together with code "0" counts as success. Any other
                    // reply shows the empty view and lets NetConfig report the code.
                    if (jsonObject.getString("message").equals("success") && jsonObject.getString("code").equals("0")) {
                        JSONArray courses = jsonObject.optJSONObject("obj").optJSONArray("courses");
                        if (courses != null && courses.length() > 0) {

                            for (int i = 0; i < courses.length(); i++) {
                                JSONObject course = courses.optJSONObject(i);
                                OneCourseBean oneCourse = new OneCourseBean();
                                oneCourse.orderNo = course.optString("orderNo");
                                oneCourse.productId = course.optInt("productId");
                                oneCourse.productName = course.optString("productName");
                                // listCourses was just cleared, so inserting at i appends the
                                // courses in server order.
                                listCourses.add(i, oneCourse);
                            }

                            requestOneCourseBeanInfo(CURRENT_COURSE, false);

                        } else {
                            visiableDefaultView();
                        }
                    } else {
                        visiableDefaultView();
                        NetConfig.codeErrorToast(LearningReportActivity.this, jsonObject.optString("code"));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast("数据解析错误!");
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
                // Counts toward the three finishes that close the initial loading dialog.
                dissmissOne();
            }
        });
    }

    /**
     * Sets nowCalendar to the current time and nextCalendar to the coming Sunday at 19:00, with
     * minutes and seconds zeroed; milliseconds keep their current value. For a Wednesday at
     * 10:30:15, dayOfWeek is 3, so 4 days and 9 hours are added and the minutes and seconds
     * removed, giving Sunday 19:00:00. On Sunday before 16:00 it targets today at 19:00; from
     * 16:00 on, the first branch adds a full week.
     */
    public void initTime() {
        nowCalendar = Calendar.getInstance();
        int hourOfDay = nowCalendar.get(Calendar.HOUR_OF_DAY);
        int dayOfWeek = transformWeekOfDay(nowCalendar.get(Calendar.DAY_OF_WEEK));
        int minute = nowCalendar.get(Calendar.MINUTE);
        int second = nowCalendar.get(Calendar.SECOND);

        // 时间不用一模一样,误差就可以
        nextCalendar = Calendar.getInstance();
        if (dayOfWeek == 7 && hourOfDay > 15) {
            // 今天是周日 已经过了15点
            nextCalendar.add(Calendar.DAY_OF_YEAR, 7);
        } else {
            nextCalendar.add(Calendar.DAY_OF_YEAR, 7 - dayOfWeek);
        }

        // Adding the hour difference instead of setting the field also handles hours past 19: at
        // 21:00 it adds -2 and lands on 19:00 of the target day.
        nextCalendar.add(Calendar.HOUR_OF_DAY, (19 - hourOfDay));
        nextCalendar.add(Calendar.MINUTE, -minute);
        nextCalendar.add(Calendar.SECOND, -second);

    }

    /**
     * Fallback for every failure and empty result. It closes the loading dialog regardless of
     * loadingCount and clears the statistics flag, so a later reply is not routed to
     * StatisticsActivity. It then shows the no-start view, with a vertical bounce effect, in place
     * of the list.
     */
    public void visiableDefaultView() {

        dismissLoadingDialog();
        isBorkenLine = false;
        llNoStart.setVisibility(View.VISIBLE);
        VerticalOverScrollBounceEffectDecorator decorator = new VerticalOverScrollBounceEffectDecorator(
                new StaticOverScrollDecorAdapter(llNoStart), 1.5f, 1.5f, -2f);
        rvLearningReport.setVisibility(View.INVISIBLE);
    }

    /**
     * Called once scores have arrived, so the list replaces the empty view.
     */
    public void visiableRVview() {

        llNoStart.setVisibility(View.GONE);
        rvLearningReport.setVisibility(View.VISIBLE);

    }

    /**
     * Finished requests in the current loading chain. The first load runs three requests, so three
     * onFinished calls close the dialog. Later reloads start at 1 because they skip the
     * course-list request and run only the lesson and score requests.
     */
    int loadingCount = 0;

    /**
     * Only the call that makes the count exactly 3 closes the dialog; later counts do nothing. A
     * chain that stops early relies on visiableDefaultView to close it.
     */
    private void dissmissOne() {
        ++loadingCount;
        if (loadingCount == 3) {
            dismissLoadingDialog();
        }
    }

    /**
     * Fetches the lessons of the course at position using that course's orderNo, productId and
     * current pageNo; isAll is passed through to CourseService. The product name is set before the
     * request, so the header changes even if the request fails.
     */
    private void requestOneCourseBeanInfo(int position, boolean isAll) {
        // 获得现在的位置
        OneCourseBean oneCourse = listCourses.get(position);
        tvProductName.setText(oneCourse.productName);

        CourseService.getCoachs(oneCourse.orderNo, oneCourse.pageNo, oneCourse.productId, isAll, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onShareSuccess: " + "result2 = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject jon_obj = jsonObject.optJSONObject("obj");
                    JSONArray coachs = jon_obj.optJSONArray("coachs");
                    LogUtil.e("CURRENT_COURSE=看索引===: " + CURRENT_COURSE);
                    // isLastPage is true when the earlier response was the final page or a course
                    // switch set it. In that case, or on the statistics path, this response
                    // replaces listCoachs; otherwise the new page is appended after the lessons
                    // already held.
                    if (listCourses.get(CURRENT_COURSE).isLastPage || isBorkenLine) {
                        LogUtil.e("handleJson2: " + "清除了,.");
                        listCoachs.clear();
                    }
                    // 重新赋值
                    listCourses.get(CURRENT_COURSE).isLastPage = jon_obj.optBoolean("lastPage");
                    LogUtil.e("-------课节的长度是: " + "== " + coachs.length());

                    // An empty lesson list ends the chain here, without a score request.
                    if (coachs.length() != 0) {

                        for (int i = 0; i < coachs.length(); i++) {
                            JSONObject jsonLesson = coachs.optJSONObject(i);
                            OneCourseBean.OneCoach oneLess = new OneCourseBean.OneCoach();
                            oneLess.serviceTime = jsonLesson.optString("serviceTime");
                            oneLess.serviceSubjectId = jsonLesson.optInt("serviceSubjectId");
                            oneLess.serviceName = jsonLesson.optString("serviceName");
                            listCoachs.add(oneLess);
                        }
                        // The score request sends every lesson now held in listCoachs, including
                        // pages appended earlier, not only the new page.
                        requestWorkInfo();
                    } else {
                        visiableDefaultView();
                        ToastUtil.showShortToast("没有课程!");
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast("数据解析错误!");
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
                dissmissOne();
            }
        });

    }

    /**
     * Posts the JSON built by jonitParames. On code "0" it either refreshes the report list or, on
     * the statistics path, opens StatisticsActivity with the scores.
     */
    private void requestWorkInfo() {

        String data = jonitParames();

        CourseService.getLearningReport(data, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onShareSuccess: " + "result3 = " + result);

                // nowCalendar is set up only on the first reply; later replies keep the first
                // computed boundary.
                if (nowCalendar == null) {
                    initTime();
                }

                JsonBeanLessWorkInfo jsonBeanLessWorkInfos = new Gson().fromJson(result, JsonBeanLessWorkInfo.class);
                if (jsonBeanLessWorkInfos.getCode().equals("0")) {

                    // 先清空成绩,就是点击切换其他课程 ,点击查看往期报告
                    ArrayList<JsonBeanLessWorkInfo.DataBean> workInfos = isBorkenLine ? new ArrayList<JsonBeanLessWorkInfo.DataBean>() : listWorkInfos;
                    workInfos.clear();
                    for (JsonBeanLessWorkInfo.DataBean db : jsonBeanLessWorkInfos.getData()) {
                        workInfos.add(db);
                    }

                    if (isBorkenLine) {
                        Intent intent = new Intent(LearningReportActivity.this, StatisticsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("LWI", workInfos);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Reset so that the next lesson reply appends or replaces according to
                        // isLastPage alone.
                        isBorkenLine = false;
                    } else {
                        visiableRVview();
                        // Both are null only before the first successful reply. The layout
                        // manager, bounce effect and adapter are therefore set up once, and later
                        // replies only notify the adapter.
                        if (reportAdapter == null && linearLayoutManager == null) {
                            // 第一次进入, 创建列表

                            linearLayoutManager = new LinearLayoutManager(LearningReportActivity.this);
                            rvLearningReport.setLayoutManager(linearLayoutManager);
                            VerticalOverScrollBounceEffectDecorator overScrollDecorator = new VerticalOverScrollBounceEffectDecorator(
                                    new RecyclerViewOverScrollDecorAdapter(rvLearningReport), 1.5f, 1.5f, 2f);
                            reportAdapter = new ReportAdapter();
                            rvLearningReport.setAdapter(reportAdapter);

                        } else {
                            // 有数据刷新
                            if (!isLookPast) {
                                // 往期报告 不滚回顶部
                                LogUtil.e("handleJson3: " + "切换到0");
                                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                            }
                            reportAdapter.notifyDataSetChanged();
                            // isLookPast lasts for one refresh: the footer sets it, and it is
                            // cleared once the data is shown.
                            isLookPast = false;
                        }
                    }

                } else {

                    visiableDefaultView();
                    ToastUtil.showShortToast("网络返回错误code=" + jsonBeanLessWorkInfos.getCode());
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
                dissmissOne();
            }
        });

    }

    /**
     * Builds a JSON array of {"date": serviceTime, "id": serviceSubjectId} objects from listCoachs
     * in order, with the id written as a quoted string.
     */
    private String jonitParames() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < listCoachs.size(); i++) {
            OneCourseBean.OneCoach oneCoach = listCoachs.get(i);
            sb.append("{\"date\":\"");
            sb.append(oneCoach.serviceTime);
            sb.append("\",");
            sb.append("\"id\":\"");
            sb.append(oneCoach.serviceSubjectId);
            sb.append("\"},");

        }
        sb.append("]");
        // 去掉最后一个元素后面的逗号
        return sb.delete(sb.length() - 2, sb.length() - 1).toString();

    }

    /**
     * Lists one row for each entry in listWorkInfos, plus a final footer row. Each row takes its
     * title from listCoachs at the same index.
     */
    class ReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes; the values only need to differ from each other.
         */
        private final int ITEM_NORMAL = 10000;
        private final int ITEM_LAST = 20000;

        @Override
        public int getItemViewType(int position) {
            int site = ITEM_NORMAL;
            // The row just past the last score is the footer; with 5 scores, that is position 5.
            if (position == listWorkInfos.size()) {
                LogUtil.e("最后一行: " + position);
                site = ITEM_LAST;
            } else {
                LogUtil.e("正常: " + position);
            }
            return site;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LinearLayout.LayoutParams params = null;

            if (viewType == ITEM_NORMAL) {
                View view = LayoutInflater.from(LearningReportActivity.this).inflate(R.layout.item_learnint_report, parent, false);
                holder = new ReportHolder(view);
            } else if (viewType == ITEM_LAST) {

                // The footer is a plain, centered, white TextView of fixed height, wrapped in a
                // TextHolder.
                TextView textView = new TextView(LearningReportActivity.this);
                textView.setGravity(Gravity.CENTER);
                int footerHeight = (int) getResources().getDimension(R.dimen._150px);
                params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, footerHeight);
                textView.setText("查看往期报告");
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setLayoutParams(params);
                holder = new TextHolder(textView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
            if (baseHolder instanceof ReportHolder) {
                String finalPercent = null;
                final ReportHolder holder = (ReportHolder) baseHolder;
                // A recycled holder may still be running the animation from its previous row.
                // Cancelling it stops that animation from overwriting the progress set below.
                if (holder.animator != null) {
                    holder.animator.cancel();
                }
                JsonBeanLessWorkInfo.DataBean dataBean = listWorkInfos.get(position);
                holder.tvLessonTitle.setText(listCoachs.get(position).serviceName);
                if (dataBean.isPreWork()) {
                    // 预习是否完成
                    holder.ivPreview.setBackground(getResources().getDrawable(R.drawable.learning_report_pre_bg_finished));
                } else {
                    holder.ivPreview.setBackground(getResources().getDrawable(R.drawable.learning_report_pre_bg_unfinished));
                }

                // A homework value of 0 shows the unfinished state and, further down, no
                // comparison text.
                if (dataBean.getHomeWork() == 0) {
                    holder.ivWorkRightRate.setCurrentProgress(0);
                    holder.ivWorkRightRate.setUnfnishText();
                } else {
                    // Only the first bind of each holder animates from 0 to the score over 1.5 s.
                    // Later binds, including those after notifyDataSetChanged, set the value
                    // directly.
                    if (holder.isfirst) {
                        holder.ivWorkRightRate.setCurrentProgress(0);
                        ValueAnimator animator = ValueAnimator.ofInt(0, dataBean.getHomeWork());
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animatedValue = (int) animation.getAnimatedValue();
                                holder.ivWorkRightRate.setCurrentProgress(animatedValue);
                            }
                        });
                        animator.setDuration(1500);
                        animator.start();
                        holder.animator = animator;
                        holder.isfirst = false;
                    } else {
                        holder.ivWorkRightRate.setCurrentProgress(dataBean.getHomeWork());
                    }
                }
                // The part of getDate before the first space is split on '-', and parseInt drops
                // leading zeros, so a month "03" and day "07" become 3月7日.
                String[] ss = dataBean.getDate().split(" ")[0].split("-");
                String result = Integer.parseInt(ss[1]) + "月" + Integer.parseInt(ss[2]) + "日";
                holder.tvDate.setText(result);

                // 重新显示
                if (dataBean.getHomeWork() == 0) {
                    holder.tvOvertop.setText("");
                } else {
                    // getPercent adds a random offset, so the shown percent can change on every
                    // bind of the row.
                    int percent = getPercent(dataBean.getHomeWork());
                    String text = "目前已经超过<font color='#FF6B1B'>" + percent + "%</small></font>的同学";
                    finalPercent = text;
                    holder.tvOvertop.setText(Html.fromHtml(text));
                }

                // Copied to a final local so the click listener can capture it. It stays null when
                // homework is 0.
                final String finalPercent1 = finalPercent;
                holder.tvLookContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LearningReportLookContentDialog contentDialog = new LearningReportLookContentDialog(
                                LearningReportActivity.this, listWorkInfos.get(position), listCoachs.get(position).serviceName,
                                finalPercent1);
                        contentDialog.setCanceledOnTouchOutside(true);
                        contentDialog.show();
                    }
                });

            }

            if (baseHolder instanceof TextHolder) {
                TextHolder holder = (TextHolder) baseHolder;

                // The footer reads the current course's isLastPage. On the last page it is blank
                // and has no click handler; otherwise a click loads the next page.
                if (listCourses.get(CURRENT_COURSE).isLastPage) {
                    // 最后一页
                    holder.tvLast.setText("");
                    holder.tvLast.setOnClickListener(null);
                } else {
                    holder.tvLast.setText("查看往期报告");
                    holder.tvLast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoadingDialog(LearningReportActivity.this, true);
                            // Set to 1 because this chain runs only the lesson and score requests,
                            // whose two finishes bring the count to 3.
                            loadingCount = 1;
                            // Raising pageNo before the request, while isLastPage is false, makes
                            // the lesson reply append to listCoachs. isLookPast keeps the list
                            // from jumping back to the top.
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
            // One extra slot for the footer, so an empty score list still shows one row.
            return listWorkInfos.size() + 1;
        }

        public class TextHolder extends RecyclerView.ViewHolder {
            TextView tvLast;

            public TextHolder(View itemView) {
                super(itemView);
                tvLast = (TextView) itemView;
            }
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
            ValueAnimator animator;

            public ReportHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }



    /**
     * Header actions. Switching course and opening statistics each restart the loading count at 1
     * and reload lessons for CURRENT_COURSE.
     */
    @OnClick({R.id.public_header_back, R.id.tv_change_course, R.id.iv_broken_line_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.public_header_back:
            finish();
            break;
        case R.id.tv_change_course:
            int size = listCoachs.size();
            LearningReportChooseDialog chooseDialog = new LearningReportChooseDialog(
                    LearningReportActivity.this, listCourses, new LearningReportChooseDialog.ReportDialogOnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // Choosing the course already shown does nothing. Otherwise the old course's
                    // page resets to 1, and the new course is marked isLastPage so its first reply
                    // replaces listCoachs instead of appending.
                    if (CURRENT_COURSE != position) {
                        listCourses.get(CURRENT_COURSE).pageNo = 1;
                        CURRENT_COURSE = position;
                        listCourses.get(CURRENT_COURSE).isLastPage = true;
                        // 加载中
                        loadingCount = 1;
                        showLoadingDialog(LearningReportActivity.this, true);
                        requestOneCourseBeanInfo(CURRENT_COURSE, false);
                    }
                }
            });
            chooseDialog.setCanceledOnTouchOutside(true);
            chooseDialog.show();

            break;
        case R.id.iv_broken_line_icon:
            // isBorkenLine makes the lesson reply replace listCoachs and sends the score reply to
            // StatisticsActivity; the lesson request gets isAll true.
            isBorkenLine = true;
            loadingCount = 1;
            showLoadingDialog(this, false);
            requestOneCourseBeanInfo(CURRENT_COURSE, true);

            break;
        }

    }

    /**
     * Classifies a lesson time against the Sunday 19:00 boundary. It returns NONE_VISIBLE when the
     * lesson plus 7 days is still before the boundary. Otherwise it returns NEXT_WEEK_COMPLIMENT
     * or THIS_WEEK_COMPLIMENT, depending on whether the boundary is more than desiredDate
     * milliseconds after now. initTime refreshes the fields, while the comparisons use the
     * Calendar arguments, which shadow those fields.
     */
    public int switchTime(Calendar nowCalendar, Calendar nextCalendar, String seviceTime) {
        initTime();
        Calendar coachTime = Calendar.getInstance();
        String sss = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sf = new SimpleDateFormat(sss);
        try {
            // If seviceTime does not match yyyy-MM-dd HH:mm:ss, the exception is only printed and
            // coachTime keeps the current time.
            Date d1 = sf.parse(seviceTime);
            coachTime.setTime(d1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 课程时间加上7天 是下周
        coachTime.add(Calendar.DAY_OF_YEAR, 7);

        // Calendar.compareTo returns -1 when coachTime is earlier than the boundary.
        if (coachTime.compareTo(nextCalendar) == -1) {
            // 课程时间加7天仍早于下周分界时间(周日 19点)
            return NONE_VISIBLE;
        } else {
            long desiredDate = 97800000 * 6;
            long millis = nextCalendar.getTimeInMillis() - nowCalendar.getTimeInMillis();
            if (millis > desiredDate) {
                // 距离分界点超过 desiredDate
                return NEXT_WEEK_COMPLIMENT;
            } else {
                return THIS_WEEK_COMPLIMENT;
            }
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 through Saturday 7) to a Monday-first week of 1 to 7:
     * Monday 2 becomes 1, Saturday 7 becomes 6 and Sunday 1 becomes 7. Any value outside 1..7
     * gives -1.
     */
    private int transformWeekOfDay(int day_of_week) {

        if (day_of_week < 2 || day_of_week > 7) {
            if (day_of_week == 1) {
                return 7;
            } else {
                return -1;
            }
        }
        return day_of_week - 1;
    }

    /**
     * 根据作业正确率得出超过同学的百分比(带随机偏移)
     */
    public static int getPercent(int rate) {
        // percent starts as a random offset from 0 to 6, which most bands add to a base. For
        // example, rate 92 gives 90 to 96 and rate 72 gives 67 to 73.
        Random random = new Random();
        int percent = random.nextInt(7);


        // Bands are checked from the top: a rate of 100 or more gives exactly 100, and a rate of 0
        // or less gives 0.
        if (rate >= 100) {
            percent = 100;
        } else if (rate >= 95 && rate <= 99) {
            percent += 93;
        } else if (rate >= 90 && rate <= 94) {
            percent += 90;
        } else if (rate >= 85 && rate <= 89) {

            percent += 85;

        } else if (rate >= 80 && rate <= 84) {

            percent += 80;

        } else if (rate >= 75 && rate <= 79) {

            percent += 75;

        } else if (rate >= 70 && rate <= 74) {

            percent += 67;

        } else if (rate >= 65 && rate <= 69) {

            percent += 59;

        } else if (rate >= 60 && rate <= 64) {
            percent += 51;
        } else if (rate >= 55 && rate <= 59) {

            percent += 43;

        } else if (rate >= 50 && rate <= 54) {

            percent += 33;

        } else if (rate >= 45 && rate <= 49) {


            percent += 23;

        } else if (rate >= 40 && rate <= 44) {
            percent += 13;
        } else if (rate >= 35 && rate <= 39) {

            percent += 10;

        } else if (rate >= 30 && rate <= 34) {

            percent += 7;

        } else if (rate >= 25 && rate <= 29) {

            percent += 4;

        } else if (rate >= 20 && rate <= 24) {
            percent += 2;
        } else if (rate >= 15 && rate <= 19) {

            // nextInt(1) always returns 0, so every rate from 1 to 19 gives exactly 1.
            percent = random.nextInt(1) + 1;

        } else if (rate >= 10 && rate <= 14) {

            percent = random.nextInt(1) + 1;


        } else if (rate >= 5 && rate <= 9) {

            percent = random.nextInt(1) + 1;

        } else if (rate >= 1 && rate <= 4) {

            percent = random.nextInt(1) + 1;

        } else if (rate <= 0) {
            percent = 0;
        }

        return percent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // switchChoosed is a static field of the dialog, so it outlives this activity; it is reset
        // to 0 when the screen is destroyed.
        LearningReportChooseDialog.switchChoosed = 0;
    }
}
