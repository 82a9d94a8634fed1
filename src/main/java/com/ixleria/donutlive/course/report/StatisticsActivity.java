/*
 * Shows per-month homework statistics for one course at a time, and lets the user switch courses
 * through a chooser dialog. openActivity fetches the course list first and starts the screen only
 * when that list is non-empty, passing the JSON array through the static courses field. onCreate
 * turns the array into listCourses and loads the first course. A coach request returns the
 * course's sessions, and jonitParames serializes them into the parameter for a learning-report
 * request. That response is grouped by month in createStatisticsBeanList and shown by
 * StatisticsAdapter as a title row followed by one histogram row per month. Errors reported by
 * either request replace the list with an error panel.
 */
package com.ixleria.donutlive.course.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanLessWorkInfo;
import com.ixleria.donutlive.bean.StatisticsBean;
import com.ixleria.donutlive.customview.HistogramView;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.dialog.LearningReportChooseDialog;
import com.ixleria.donutlive.util.business.LoadDialogUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class StatisticsActivity extends BaseActivity {
    /**
     * Index into listCourses of the course on screen; it starts at the first course and changes
     * only when a different entry is picked in the chooser dialog.
     */
    private int CURRENT_COURSE = 0;
    /**
     * Carries the course array from openActivity to the instance it starts; being static, it keeps
     * the last non-empty array until the next successful openActivity replaces it.
     */
    private static JSONArray courses;

    /**
     * Filled in the same order as courses, so chooser positions and CURRENT_COURSE index it
     * directly.
     */
    List<OneCourseBean> listCourses = new ArrayList<>();
    /**
     * Sessions of the current course, refilled on each coach response and serialized by
     * jonitParames for the report request.
     */
    List<OneCourseBean.OneCoach> listCoachs = new ArrayList<>();
    ArrayList<JsonBeanLessWorkInfo.DataBean> listWorkInfos = new ArrayList<>();
    /**
     * One bean per month in display order; adapter row n shows element n-1.
     */
    ArrayList<StatisticsBean> listStatisticsBeans = new ArrayList<>();
    private StatisticsAdapter statisticsAdapter;

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_statistics)
    RecyclerView rvStatistics;
    @BindView(R.id.tv_change_course)
    TextView tvChangeCourse;
    @BindView(R.id.iv_no_start_image)
    ImageView ivNoStartImage;
    @BindView(R.id.ll_no_start)
    LinearLayout llNoStart;
    @BindView(R.id.actionBar_zuoyebaogao)
    PercentRelativeLayout actionBarZuoyebaogao;
    @BindView(R.id.tv_error_info)
    TextView tvErrorInfo;
    @BindView(R.id.course_report_header)
    PercentRelativeLayout courseReportHeader;
    /**
     * Set false when a course request starts and back to true only when the learning report loads
     * successfully; the touch listener reads it to block scrolling.
     */
    boolean isRecyclerCanSlide=true;
    public static void openActivity(final Activity activity) {
        // The dialog is dismissed in onFinished, which the callback runs after success, error or
        // cancel alike.
        LoadDialogUtil.showLoadingDialog(activity,false);
        CourseService.getAllCourseList(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获得所有课程成功reuslt1=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Only code "0" counts as success; any other code goes to NetConfig and also
                    // gets a generic failure toast.
                    if (code.equals("0")) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        JSONArray coursesArray = obj.getJSONArray("courses");
                        if(coursesArray!=null&&coursesArray.length()>0){
                            // Stored before the activity starts because onCreate reads it back
                            // from this static field; an empty array starts nothing.
                            courses=coursesArray;
                            Intent intent = new Intent(activity, StatisticsActivity.class);
                            activity.startActivity(intent);
                        }else {
                            ToastUtils.showShort("当前没有学习报告！");
                        }
                    } else {
                        NetConfig.codeErrorToast(activity,jsonObject.optString("code"));
                        ToastUtils.showShort("获取失败!");
                    }

                } catch (Exception e) {
                    // Also reached when obj or courses is missing, since getJSONObject and
                    // getJSONArray throw on absent keys, and when the text is not JSON at all.
                    ToastUtils.showShort("获取失败!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError1");
                ToastUtils.showShort("获取失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled1");
                ToastUtils.showShort("获取失败!");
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
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);

        listStatisticsBeans.clear();
        // Called before the adapter exists; the request callbacks that fill the lists run later on
        // the main thread, by which time statisticsAdapter has been assigned.
        handlerCourses();

        rvStatistics.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvStatistics), 1.5f,
                1.5f, 2f);
        statisticsAdapter = new StatisticsAdapter();
        rvStatistics.setAdapter(statisticsAdapter);

        // Returning true consumes the touch, so the list cannot be scrolled while a request is in
        // flight; returning false lets the RecyclerView handle it normally.
        rvStatistics.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //处于加载中状态(isRecyclerCanSlide==false),则不允许滑动
                return !isRecyclerCanSlide;
            }
        });
    }

    private void handlerCourses() {
        // courses is set only by openActivity; when it is null there is nothing to load and the
        // screen closes.
        if (courses == null) {
            finish();
            return;
        }
        for (int i = 0; i < courses.length(); i++) {
            JSONObject courseObj = courses.optJSONObject(i);

            OneCourseBean oneCourseBean = new OneCourseBean();
            oneCourseBean.orderNo = courseObj.optString("orderNo");
            oneCourseBean.productId = courseObj.optInt("productId");
            oneCourseBean.productName = courseObj.optString("productName");
            // Index i matches the array position, so listCourses mirrors courses one to one.
            listCourses.add(i, oneCourseBean);
        }

        requestOneCourseInfo(CURRENT_COURSE,true);
    }

    private void requestOneCourseInfo(final int courseIndex,boolean showLoadAnim) {
        LogUtil.e("动画:显示");
        // Clearing both lists here means each course's report is rebuilt from scratch instead of
        // being merged with the previous course's data.
        final OneCourseBean oneCourseBean = listCourses.get(courseIndex);
        listWorkInfos.clear();
        listStatisticsBeans.clear();

        isRecyclerCanSlide=false;
        showLoadingDialog(StatisticsActivity.this,true);
        // Sends the course's order number, its pageNo (reset to 1 when the user leaves a course)
        // and productId; showLoadAnim is forwarded unchanged.
        CourseService.getCoachs(oneCourseBean.orderNo, oneCourseBean.pageNo, oneCourseBean.productId,showLoadAnim, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获得某个课程的具体coachs数据:result2=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        JSONObject obj = jsonObject.optJSONObject("obj");
                        // A missing coachs array makes the length call below throw, which lands in
                        // the catch as a parse error.
                        JSONArray coachs = obj.optJSONArray("coachs");
                        listCoachs.clear();
                            LogUtil.e("coachs.length="+coachs.length());
                            // Only a non-empty coach list moves on to the report request, which
                            // jonitParames relies on; an empty list shows the no-report message in
                            // the panel instead.
                            if(coachs.length()!=0){
                                for (int j = 0; j < coachs.length(); j++) {
                                    JSONObject coachObj = coachs.optJSONObject(j);

                                    OneCourseBean.OneCoach oneCoach = new OneCourseBean.OneCoach();
                                    oneCoach.serviceTime = coachObj.optString("serviceTime");
                                    oneCoach.serviceSubjectId = coachObj.optInt("serviceSubjectId");
                                    oneCoach.serviceName = coachObj.optString("serviceName");
                                    listCoachs.add(oneCoach);
                                }
                                requestWorkInfo();
                            }else{
                                netError2("该课程没有作业报告");
                            }

                    } else {
                        // A non-zero code shows the server's msg in the panel and lets NetConfig
                        // handle the code itself.
                        netError2(jsonObject.optString("msg"));
                        NetConfig.codeErrorToast(StatisticsActivity.this,code);
                    }

                } catch (Exception e) {
                    netError("数据解析错误!");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError2");
                netError("网络加载失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled2");
                netError("网络加载失败!");
            }

            @Override
            public void onFinished() {
                StatisticsActivity.this.dismissLoadingDialog();
            }
        });
    }

    private void requestWorkInfo() {
        // Built from listCoachs, which the coach response has just filled.
        String param = jonitParames();
        showLoadingDialog(StatisticsActivity.this,false);
        CourseService.getLearningReport(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("请求作业信息result3=" + result);

                Gson gson = new Gson();
                JsonBeanLessWorkInfo jsonBeanLessWorkInfo = gson.fromJson(result, JsonBeanLessWorkInfo.class);
                if (jsonBeanLessWorkInfo.getCode().equals("0")) {
                    listWorkInfos.clear();
                    List<JsonBeanLessWorkInfo.DataBean> data = jsonBeanLessWorkInfo.getData();
                    for (JsonBeanLessWorkInfo.DataBean dataBean : data) {
                        listWorkInfos.add(dataBean);
                    }

                    // Order matters here. createStatisticsBeanList groups the entries after
                    // reversing them, and the month list is then reversed back. For entries in
                    // months A, A, B, the reversed pass creates B and then A, and the second
                    // reversal yields rows A, B, which matches the server's month order.
                    createStatisticsBeanList();
                    LogUtil.e("listStatisticsBeans.size()="+listStatisticsBeans.size());
                    visiableRVview();
                    reverseList(listStatisticsBeans);
                    // Scrolling is re-enabled only on this success path.
                    isRecyclerCanSlide=true;
                    statisticsAdapter.notifyDataSetChanged();
                } else {
                    netError("网络错误code=" + jsonBeanLessWorkInfo.getCode());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(" onError3");
                netError("网络加载失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(" onCancelled3");
                netError("网络加载失败!");
            }

            @Override
            public void onFinished() {
                LogUtil.e("动画:消失");
                StatisticsActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Used for transport, cancel and parse failures. It hides the list while keeping its space
     * (INVISIBLE), shows the error panel and also toasts the message.
     */
    public void netError(String errorInfo) {
        llNoStart.setVisibility(View.VISIBLE);
        rvStatistics.setVisibility(View.INVISIBLE);
        ToastUtils.showShort(errorInfo);
        tvErrorInfo.setText(errorInfo);
    }

    /**
     * Shows the same panel as netError, but without a toast, and dismisses the loading dialog
     * right away.
     */
    public void netError2(String errorInfo) {
        dismissLoadingDialog();
        llNoStart.setVisibility(View.VISIBLE);
        rvStatistics.setVisibility(View.INVISIBLE);
        tvErrorInfo.setText(errorInfo);
    }
    /**
     * GONE removes the error panel from the layout so the list takes its place.
     */
    public void visiableRVview(){
        llNoStart.setVisibility(View.GONE);
        rvStatistics.setVisibility(View.VISIBLE);
    }
    private String jonitParames() {

        // Builds the array text by hand: one coach with serviceTime T and subject id 5 gives
        // [{"date":"T","id":"5"}], with the id written as a quoted string.
        StringBuilder jsonString = new StringBuilder("[");
        for (int i = 0; i < listCoachs.size(); i++) {
            OneCourseBean.OneCoach oneCoach = listCoachs.get(i);
            jsonString.append("{\"date\":\"").append(oneCoach.serviceTime).append("\",\"id\":\"").append(oneCoach.serviceSubjectId).append("\"},");
        }
        // Every element ends with a comma, so the text now ends in ",]"; deleting from length-2 to
        // length-1 removes just that comma. With no coaches the same deletion would remove the "["
        // of "[]", so this relies on the caller having parsed at least one coach.
        jsonString.append("]");

        // 去掉最后一个元素后的逗号
        return jsonString.delete(jsonString.length() - 2, jsonString.length() - 1).toString();
    }



    /**
     * 组装统计的数据
     */
    private void createStatisticsBeanList() {
        // Reverses listWorkInfos in place, so afterwards that field holds the entries in the
        // opposite order to the server's.
        reverseList(listWorkInfos);
        for (int i = 0; i < listWorkInfos.size(); i++) {
            JsonBeanLessWorkInfo.DataBean dataBean = listWorkInfos.get(i);

            // Each date must be at least ten characters in year-month-day form, because both the
            // month key and the two-character day (characters 8 and 9) are cut from fixed
            // positions.
            String onemonth = convertToDate(dataBean.getDate());
            //如果已经存在
            if (isOldMonth(onemonth)) {
                // At most one bean can match, because a new bean is added only for a month not
                // seen before.
                for (int j = 0; j < listStatisticsBeans.size(); j++) {
                    //如果月份已存在，直接赋值
                    if (onemonth.equals(listStatisticsBeans.get(j).date)) {

                        String day = dataBean.getDate().substring(8, 10);

                        listStatisticsBeans.get(j).myMap.put(day, dataBean.getHomeWork());
                    }
                }

            } else {// 新增一个月
                StatisticsBean statisticsBean = new StatisticsBean(true);
                //创建新月份的数据类
                statisticsBean.date = onemonth;

                String day = dataBean.getDate().substring(8, 10);
                statisticsBean.myMap.put(day, dataBean.getHomeWork());

                listStatisticsBeans.add(statisticsBean);
            }
        }
    }

    /**
     * 反转数据
     */
    private void reverseList(List list) {
        // Swaps element i with its mirror across the first half. For size 5 it swaps 0 with 4 and
        // 1 with 3 and leaves 2 in place; lists of size 0 or 1 stay unchanged.
        for (int i = 0; i < list.size() / 2; i++) {
            Object temp = list.get(list.size() - 1 - i);
            list.set(list.size() - 1 - i, list.get(i));
            list.set(i, temp);
        }
    }

    /**
     * 取日期的前几位：2017-11-21----->2017年11月
     */
    private String convertToDate(String oldDate) {
        // Integer.parseInt drops a leading zero, so a month part of 03 becomes 3月; a non-numeric
        // month part throws NumberFormatException.
        return oldDate.substring(0, 4)+"年"+String.valueOf(Integer.parseInt(oldDate.substring(5,7)))+"月";//得到2017年11月
    }


    /**
     * 判断是否是旧月份
     *
     * @param onemonth 形如：2017年11月
     */
    private boolean isOldMonth(String onemonth) {
        // Linear scan over the months built so far, compared by their formatted month string.
        for (StatisticsBean listStatisticsBean : listStatisticsBeans) {
            if (onemonth.equals(listStatisticsBean.date)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through goBack, so both ways out reset the dialog state.
        goBack();
    }

    @OnClick({R.id.public_header_back, R.id.tv_change_course})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                goBack();
                break;
            case R.id.tv_change_course:

                LearningReportChooseDialog learningReportChooseDialog = new LearningReportChooseDialog(StatisticsActivity.this, listCourses, new LearningReportChooseDialog.ReportDialogOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Picking the course already shown does nothing. Otherwise the old
                        // course's pageNo is reset to 1 before switching, and the new course is
                        // requested with its loading animation.
                        if (CURRENT_COURSE != postion) {
                            listCourses.get(CURRENT_COURSE).pageNo = 1;
                            CURRENT_COURSE = postion;
                            requestOneCourseInfo(CURRENT_COURSE,true);
                        }

                    }
                });
                learningReportChooseDialog.setCanceledOnTouchOutside(true);
                learningReportChooseDialog.show();
                break;
        }
    }

    private void goBack() {
        finish();
        // switchChoosed is static on the dialog and so outlives this activity; both exits set it
        // back to 0.
        LearningReportChooseDialog.switchChoosed=0;
    }

    class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These two values only tag the view types and need only differ from each other.
         */
        private int item_titile = 22;
        private int item_normal = 33;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The title row is built in code as a centred TextView whose height comes from the
            // _124px dimension; it is not inflated from a layout.
            if (viewType == item_titile) {
                TextView textView = new TextView(StatisticsActivity.this);
                textView.setTextColor(Color.parseColor("#a9abbe"));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) StatisticsActivity.this.getResources().getDimension(R.dimen._124px));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                textView.setLayoutParams(layoutParams);

                return new TitleHolder(textView);
            }
            View view = LayoutInflater.from(StatisticsActivity.this).inflate(R.layout.item_statistics, parent, false);
            return new StatisticsHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int itemViewType = getItemViewType(position);
            if (itemViewType == item_titile) {
                LogUtil.e("position  item_titile=" + position);

                TitleHolder titleHolder = (TitleHolder) holder;
                String courseName="";
                // With no courses the title stays empty; otherwise it shows the current course
                // name between double dashes.
                if(listCourses!=null&&listCourses.size()!=0){
                    courseName = "--" + listCourses.get(CURRENT_COURSE).productName + "--";
                }
                titleHolder.textView.setText(courseName);

            } else {
                LogUtil.e("position  item_normal=" + position);

                StatisticsHolder statisticsHolder = (StatisticsHolder) holder;

                // Position 0 is the title, so data rows are offset by one: row 1 shows the first
                // month bean.
                StatisticsBean statisticsBean = listStatisticsBeans.get(position - 1);
                statisticsHolder.tvMonth.setText(statisticsBean.date);
                statisticsHolder.histogram.start(2,statisticsBean.myMap);

            }

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return item_titile;
            } else {
                return item_normal;
            }
        }

        @Override
        public int getItemCount() {
            LogUtil.e("listStatisticsBeans.size() + 1="+(listStatisticsBeans.size() + 1));
            // The extra 1 is the title row, which is shown even when there are no months.
            return listStatisticsBeans.size() + 1;
        }

        class TitleHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public TitleHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }
        }

        class StatisticsHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_month)
            TextView tvMonth;
            @BindView(R.id.histogram)
            HistogramView histogram;

            public StatisticsHolder(View itemView) {
                super(itemView);
                // Fills tvMonth and histogram from the inflated item_statistics view.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
