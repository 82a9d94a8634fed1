/*
 * Shows a carousel of upcoming live classes above a paged list of past classes, with the user's
 * ticket count in the toolbar. On create, a type 1 request fetches the classes, the ticket count,
 * the server time and the first history page. handlerJson then fills both views. Scrolling the
 * list to its bottom sends a type 2 request for the next history page, which handlerJson appends
 * without rebuilding the carousel. A Handler message loop fires once a second to refresh the
 * current carousel page's countdown and button. Booking, cancelling and entering a class call
 * LiveClassroomService, and each reply rewrites the ticket count and the button state.
 */
package com.ixleria.donutlive.live_classroom;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.ViewPagerScaleFormer;
import com.ixleria.donutlive.db.avservice.LiveClassroomService;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.webview.WebViewActivity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class LiveClassroomActivity extends BaseActivity {

    @BindView(R.id.tv_quan_num)
    TextView tvQuanNum;
    @BindView(R.id.rv_watch_record)
    RecyclerView rvLiveRecord;

    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    /**
     * These three views sit in the list header inflated in initView, not in the activity layout
     * that ButterKnife.bind scans, so findView looks them up by hand.
     */
    private ViewPager vp;
    private RelativeLayout rlNoLive;
    private RelativeLayout rlNoLiveRecord;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    private LiveRecordAdapter liveRecordAdapter;

    private View headerView;
    private View footerView;
    private LiveVPAdapter liveVPAdapter;
    List<LiveClassroomBean2.DataBean.LiveBodyBean> liveBodys; //课程列表
    /**
     * Set only by a full load. Later booking and entry replies write the new count straight into
     * tvQuanNum without updating this field.
     */
    private int ticket; // 拥有的直播券张数
    String strAppointmentSucccess = "预约成功！\n\n我们会在课程开始前提醒您参加！\n如果错过观看直播，您可以观看课程回放哦！";
    String strAppointmentFail = "预约失败！\n\n小主您的直播券不够啦！";
    String strAppointmentCancel = "您已成功取消预约\n\n直播券已经退回到您的账户中！";
    String strJoinLive = "确认参加直播？\n\n如未预约将会消耗1张直播券进行观看";
    /**
     * The adapter is handed this same list object, so pages appended here show after
     * notifyDataSetChanged. Both resume and netFail empty it.
     */
    private List<LiveClassroomBean2.DataBean.HistoryBodyBean> historyBodys = new ArrayList<>();
    /**
     * Incremented before a load-more request and decremented on error or cancel, so the next
     * scroll to the bottom asks for the same page again.
     */
    int historyCurrPage = 1; //历史记录页数
    int historyPageNum = 10;//历史记录每页几条数据
    /**
     * Drives the footer text in switchLoadingState. LOADNO also stops the scroll listener from
     * requesting further pages.
     */
    LOAD_TYPE currentLoadType = LOAD_TYPE.LOADMORE;//开始为加载更多状态
    /**
     * True from the start of loadHistoryData until its onFinished, so repeated onScrolled calls at
     * the bottom cannot start a second page request while one is pending.
     */
    boolean isLoadHistory = false; //是否正在加载历史记录数据

    enum LOAD_TYPE {
        LOADMORE,
        LOADING,
        LOADNO,
        INVISIBLE
    }

    /**
     * Built from the server time and rule on each successful full load. The carousel and the
     * history rows only bind after handlerJson has set it.
     */
    private LiveTimeUtils timeUtils = null;

    /**
     * Every message, whatever its what value, runs oneSecondchange. That method posts message 0
     * again after 1000 ms, which keeps the loop running until onDestroy removes all messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            oneSecondchange();
        }
    };

    /**
     * Holds the begin time of each carousel position, filled as pages are instantiated. The ticker
     * uses it to read the current page's time by position alone.
     */
    List<Long> beginTimes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_classroom);
        ButterKnife.bind(this);
        publicHeaderTitle.setText("主题课堂");
        // initView must come first, because the reply handlers started by resume write to the
        // adapter and to the header's views.
        initView();
        resume();
    }

    /**
     * Resets paging to page 1, clears accumulated history and footer state, then reloads the
     * classes, the tickets and the first history page together.
     */
    private void resume() {
        historyCurrPage = 1;
        historyBodys.clear();
        currentLoadType = LOAD_TYPE.LOADMORE;
        isLoadHistory=false;
        loadLiveAndHistroyData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The adapter puts the inflated header at position 0 and the footer at the last position. The
     * header carries the carousel and both empty-state placeholders.
     */
    private void initView() {
        rvLiveRecord.setLayoutManager(new LinearLayoutManager(this));
        liveRecordAdapter = new LiveRecordAdapter();
        rvLiveRecord.setAdapter(liveRecordAdapter);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_watch_record_header, rvLiveRecord, false);
        liveRecordAdapter.setHeaderView(headerView);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer, rvLiveRecord, false);
        liveRecordAdapter.setFooterView(footerView);
        findView();
    }

    private void findView() {
        vp = (ViewPager) headerView.findViewById(R.id.vp);
        rlNoLive = (RelativeLayout) headerView.findViewById(R.id.rl_no_live);
        rlNoLiveRecord = (RelativeLayout) headerView.findViewById(R.id.rl_no_live_record);
    }

    /**
     * Looks up the footer's views on every call. Only the INVISIBLE state changes tvLoadMore's
     * visibility; the other states change only its text and the spinner.
     */
    public void switchLoadingState() {
        if (footerView == null)
            return;
        TextView tvLoadMore = (TextView) footerView.findViewById(R.id.tv_load_more);
        View pb = footerView.findViewById(R.id.pb);
        switch (currentLoadType) {
            case LOADING:
                pb.setVisibility(View.VISIBLE);
                tvLoadMore.setText("正在加载...");
                break;
            case LOADMORE:
                pb.setVisibility(View.GONE);
                tvLoadMore.setText("上拉加载更多");
                break;
            case INVISIBLE:
                pb.setVisibility(View.INVISIBLE);
                tvLoadMore.setVisibility(View.INVISIBLE);
                break;
            case LOADNO:
                pb.setVisibility(View.GONE);
                LogUtil.e("-----没有更多了-----");
                tvLoadMore.setText("-----没有更多了-----");
                break;
        }
    }

    private void loadLiveAndHistroyData() {
        // xUtils calls onFinished after success, error or cancel alike, so the dialog shown here
        // is dismissed in every case.
        showLoadingDialog(this, false);
        //加载直播课程列表、直播券数量和历史记录
        LiveClassroomService.initialize(1, historyCurrPage, historyPageNum, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handlerJson(result, false);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError");
                netFail("onError", ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled");
                netFail("onCancelled", cex);
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }

        });
    }

    /**
     * Empties both lists and detaches the footer from the adapter, so getItemCount falls by one.
     * It then shows both placeholders and marks the footer INVISIBLE.
     */
    private void netFail(String msg, Throwable ex) {
        if (liveBodys != null) {
            liveBodys.clear();
        }
        if (historyBodys != null) {
            historyBodys.clear();
        }
        ToastUtils.showShort("网络请求失败!");
        ex.printStackTrace();
        liveRecordAdapter.setFooterView(null);
        switchHavaDataView(false, false);
        currentLoadType = LOAD_TYPE.INVISIBLE;
    }

    /**
     * Parses the reply with Gson and acts only when code is 1; any other code just shows the
     * server's msg. A full load (isLoadHistroyData false) replaces liveBodys, the ticket count and
     * timeUtils. Every successful reply appends its history page. Example with historyCount 25 and
     * page size 10: after pages 1 and 2 the list holds 20, 20 < 25 gives LOADMORE; page 3 adds 5,
     * giving 25, which is not < 25, so LOADNO.
     */
    private void handlerJson(String result, boolean isLoadHistroyData) {
        Gson gson = new Gson();
        LiveClassroomBean2 bean = gson.fromJson(result, LiveClassroomBean2.class);
        if (bean.getCode() == 1) { //请求成功
            LiveClassroomBean2.DataBean data = bean.getData();
            if (!isLoadHistroyData) { //加载更多历史记录时不更新课程列表
                liveBodys = data.getLiveBody();//获得课程列表
                ticket = data.getTicket();//获得拥有券的张数
                timeUtils = new LiveTimeUtils(data.getServerTime(), data.getRule());
                LogUtil.e("restTicket = " + ticket);
                tvQuanNum.setText(ticket + "");
            }
            List<LiveClassroomBean2.DataBean.HistoryBodyBean> historyBody = data.getHistoryBody();//获得历史记录列表
            LogUtil.e("historyBody.size() == " + historyBody.size());
            historyBodys.addAll(historyBody);
            // Counts the merged history, not just this page, so one empty page does not bring back
            // the placeholder once earlier rows exist.
            boolean haveLiveBody = liveBodys != null && liveBodys.size() > 0;
            boolean haveHistroyBody = historyBodys != null && historyBodys.size() > 0;
            // Only a full load rebuilds the carousel and the placeholders, so paging through
            // history does not reset the ViewPager or its ticker.
            if (!isLoadHistroyData)
                switchHavaDataView(haveLiveBody, haveHistroyBody);
            // When the merged history is empty, the footer state stays as resume left it and no
            // scroll listener is added here.
            if (haveHistroyBody) {
                liveRecordAdapter.setHistoryBodyBeans(historyBodys);
                liveRecordAdapter.notifyDataSetChanged();
                //判断是否显示加载更多
                currentLoadType =
                        historyBodys.size() < data.getHistoryCount() ? LOAD_TYPE.LOADMORE : LOAD_TYPE.LOADNO;
                switchLoadingState();
                rvLiveRecord.addOnScrollListener(new MyRVScrollListener());
            }
        } else {
            ToastUtils.showLong(bean.getMsg());
        }
    }

    /**
     * The caller has already incremented historyCurrPage. Error and cancel undo that increment and
     * restore LOADMORE, so the same page is retried on the next scroll to the bottom.
     */
    private void loadHistoryData() {
        currentLoadType = LOAD_TYPE.LOADING; //显示正在加载状态
        isLoadHistory = true; //正在进行加载数据
        switchLoadingState();
        LogUtil.e("historyCurrPage  == " + historyCurrPage + "   historyPageNum  ==  " + historyPageNum);
        LiveClassroomService.initialize(2, historyCurrPage, historyPageNum, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) { //处理网络请求回来的历史数据
                LogUtil.e("initialize请求成功2222:result  == " + result);
                handlerJson(result, true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("loadHistoryData-onError");
                historyCurrPage--;
                currentLoadType = LOAD_TYPE.LOADMORE;
                switchLoadingState();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("loadHistoryData-onCancelled");
                historyCurrPage--;
                currentLoadType = LOAD_TYPE.LOADMORE;
                switchLoadingState();
            }

            @Override
            public void onFinished() {
                isLoadHistory = false;
            }

        });
    }

    //如果有历史记录或者有主题课堂课程就显示出来,没有就显示占位图片
    private void switchHavaDataView(boolean haveLiveBody, boolean haveHistroyBody) {
        if (haveLiveBody) {
            vp.setVisibility(View.VISIBLE);
            rlNoLive.setVisibility(View.GONE);
            if (liveBodys != null) {
                liveVPAdapter = new LiveVPAdapter();
                vp.setAdapter(liveVPAdapter);
                // ViewPager keeps up to ten pages on each side of the current one instantiated.
                vp.setOffscreenPageLimit(10);
                vp.setPageMargin(10);

                vp.setPageTransformer(false, new ViewPagerScaleFormer());
                //每秒刷新一次当前页,只保留一个计时循环
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        } else {
            vp.setVisibility(View.GONE);
            rlNoLive.setVisibility(View.VISIBLE);
        }
        if (haveHistroyBody) {
            rlNoLiveRecord.setVisibility(View.GONE);
        } else {
            rlNoLiveRecord.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.public_header_back, R.id.tv_exchange})
    public void onViewClicked(View view) {
        // Only the back header has a case; any other bound view falls through and nothing happens.
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
        }
    }

    //实现ViewPager的适配器，其实就是和listview一样
    public class LiveVPAdapter extends PagerAdapter {
        /**
         * Shared by every instantiateItem call and emptied at the start of each one before the
         * level names are joined.
         */
        StringBuilder stringBuilder = new StringBuilder();


        /**
         * 返回ViewPager中的条目（View）的数量
         */
        @Override
        public int getCount() {
            return liveBodys.size();
        }

        /**
         * 实例化一个ViewPager中的条目
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View pageView = LayoutInflater.from(LiveClassroomActivity.this)
                    .inflate(R.layout.vp_item_live_classroom, container, false);
            ImageView ivLive = (ImageView) pageView.findViewById(R.id.iv_live);
            TextView tvTimer = (TextView) pageView.findViewById(R.id.tv_timer);
            TextView tvTitle = (TextView) pageView.findViewById(R.id.tv_live_title);
            TextView tvTime = (TextView) pageView.findViewById(R.id.tv_live_time);
            LinearLayout llTagBar = (LinearLayout) pageView.findViewById(R.id.ll_tag_bar);
            TextView tvLevel = (TextView) pageView.findViewById(R.id.tv_level);
            ImageView ivTeacherIcon = (ImageView) pageView.findViewById(R.id.iv_teacher_icon);
            TextView tvTeacherName = (TextView) pageView.findViewById(R.id.tv_teacher_name);
            View vLineOne = pageView.findViewById(R.id.v_line_one);
            View vYellowPoint = pageView.findViewById(R.id.v_yellow_point);
            TextView tvCourseIntroduce = (TextView) pageView.findViewById(R.id.tv_course_introduce);
            TextView tvSubscribe = (TextView) pageView.findViewById(R.id.tv_subscribe);
            TextView tvQuanXiao = (TextView) pageView.findViewById(R.id.tv_quan_xiao);

            // Keeps beginTimes indexed by page position: an existing slot is overwritten,
            // otherwise the time is inserted. List.add(index, value) accepts only an index up to
            // the current size. Instantiating pages 0, 1 and 2 appends three times; rebuilding
            // page 1 later overwrites slot 1.
            final LiveClassroomBean2.DataBean.LiveBodyBean bean = liveBodys.get(position);
            if (position < beginTimes.size())
                beginTimes.set(position, bean.getBeginTime());
            else
                beginTimes.add(position, bean.getBeginTime());
            x.image().bind(ivLive, bean.getCourseImg());



            String liveBeginTimeDisplay = timeUtils.getLiveBeginTimeDisplay(bean.getBeginTime());

            tvTime.setText(liveBeginTimeDisplay);

            tvTitle.setText(bean.getName() != null ? bean.getName() : "...");
            //设置适合级别标签栏的内容
            List<LiveClassroomBean2.DataBean.LiveBodyBean.PeLevelsBean> peLevels = bean.getPeLevels();
            // Joins level names with full-width commas and drops the trailing one. Example: A1 and
            // A2 give "A1，A2". A null or empty list leaves just the label prefix.
            stringBuilder.delete(0, stringBuilder.length());
            if (peLevels != null) {
                stringBuilder.delete(0, stringBuilder.length());
                for (int levelsCount = 0; levelsCount < peLevels.size(); levelsCount++) {
                    final String levelName = peLevels.get(levelsCount).getLevelName();
                    stringBuilder.append(levelName + "，");
                }
                if ((stringBuilder.length() - 1) >= 0)
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            tvLevel.setText("适合级别：" + stringBuilder.toString());
            //设置教师的信息
            LiveClassroomBean2.DataBean.LiveBodyBean.TeacherBean teacher = bean.getTeacher();
            if (teacher != null) {
                String name = teacher.getName();
                tvTeacherName.setText(name == null ? "..." : name);
                String minphoto = teacher.getMinphoto();
                // Loads the avatar cropped to a circle, with the default head as placeholder and
                // error image. A null or empty URL leaves the layout's own image.
                if (!ObjectUtils.isEmpty(minphoto)) {
                    Picasso.with(LiveClassroomActivity.this)
                            .load(minphoto)
                            .transform(new CircleTransform())
                            .placeholder(R.mipmap.user_default_head)
                            .error(R.mipmap.user_default_head)
                            .into(ivTeacherIcon);
                }
            }
            //设置课程介绍监听
            tvCourseIntroduce.setOnClickListener(v -> {
                String introduceLink = bean.getIntroduceLink();
                if (introduceLink != null) {
                    LogUtil.e("课程介绍的url:" + introduceLink);
                    // Analytics fire only for carousel positions 0 to 5; the web page opens for
                    // every position.
                    if (position < 6) //只统计最前面6个
                        MobclickAgent.onEvent(App.getInstance(), "find_Themeclass_recently_introduce_click");
                    WebViewActivity.openActivity(LiveClassroomActivity.this, introduceLink);
                } else {
                    ToastUtils.showShort("课前预习丢失了!");
                }
            });
            //设置预约和进入课堂的监听,0表示未预约,1表示已预约
            if (liveBodys.get(position).getAppointment().equals("0") && !timeUtils.liveCanEnter(bean.getBeginTime())) {
                //               未预约
                tvSubscribe.setText("立即预约");
                tvQuanXiao.setVisibility(View.VISIBLE);
                // Passing the list and position lets the reply write the new appointment state
                // back into this same bean.
                tvSubscribe.setOnClickListener(v -> toggleAppointment(tvSubscribe, liveBodys, position));

            } else {
                if (timeUtils.liveCanEnter(bean.getBeginTime())) {
                    //显示进入课堂的形式
                    LogUtil.e("进入课堂  == " + position);
                    tvSubscribe.setText("进入课堂");
                    tvQuanXiao.setVisibility(View.GONE);
                    tvSubscribe.setOnClickListener(v -> {
                        // Reads the appointment at click time, not at bind time, so a booking made
                        // after the page was built decides whether the confirmation dialog
                        // appears.
                        if (liveBodys.get(position).getAppointment().equals("0")) {
                            new CommonDialog.Builder(LiveClassroomActivity.this)
                                    .setContent(strJoinLive)
                                    .setOneText("再看看")
                                    .setTwoText("参加直播")
                                    .setListent(new CommonDialog.CommonDialgClickListent() {
                                        @Override
                                        public void clickOne(Dialog dialog, View v) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void clickTwo(Dialog dialog, View v) {
                                            dialog.dismiss();
                                            //                                   进入直播室
                                            enterLiveRoom(bean);
                                        }
                                    }).build().show();
                        } else if (liveBodys.get(position).getAppointment().equals("1")) {
                            enterLiveRoom(bean);
                        }
                    });//这里没有区分直播中和预告中
                } else {
                    //显示取消预约的形式
                    tvSubscribe.setText("取消预约");
                    tvQuanXiao.setVisibility(View.GONE);
                    tvSubscribe.setOnClickListener(v -> toggleAppointment(tvSubscribe, liveBodys, position));
                }
            }

            // Placeholder text until the first tick writes the countdown for this page.
            tvTimer.setText("......");
            List<LiveClassroomBean2.DataBean.LiveBodyBean.PeThemesBean> peThemes = bean.getPeThemes();
            // Each theme becomes a TextView added at its own index, keeping server order. The page
            // is freshly inflated, so the tag bar starts empty.
            if (peThemes != null && peThemes.size() > 0) {
                for (int themeCount = 0; themeCount < peThemes.size(); themeCount++) {
                    TextView textView = new TextView(container.getContext());
                    textView.setHeight((int) getResources().getDimension(R.dimen._58px));
                    String themeName = peThemes.get(themeCount).getThemeName();
                    textView.setText(themeName);
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(15, 0, 15, 0);
                    textView.setBackgroundResource(R.mipmap.live_biaoqian);
                    textView.setTextColor(Color.parseColor("#767676"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._33px));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = 20;
                    textView.setLayoutParams(layoutParams);
                    llTagBar.addView(textView, themeCount);
                }
            }
            // The Integer tag is matched with equals by findViewWithTag, so the ticker's boxed int
            // position finds this page.
            pageView.setTag(position);
            container.addView(pageView);
            return pageView;
        }

        /**
         * The same request books or cancels, and the reply's state says which happened: "0" means
         * now unbooked, anything else means booked. The button stays disabled until onFinished,
         * which blocks double taps. Code 0 shows the failure dialog. A reply missing code,
         * restTicket or state throws a JSONException, which is caught and printed.
         */
        public void toggleAppointment(TextView tvSubscribe, List<LiveClassroomBean2.DataBean.LiveBodyBean> liveBodys,
                                  final int position) {
            showLoadingDialog(LiveClassroomActivity.this, false);
            //预约
            tvSubscribe.setEnabled(false);
            LiveClassroomService.appointment(liveBodys.get(position).getId(),
                    liveBodys.get(position).getBeginTime(),
                    liveBodys.get(position).getEndTime(),
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtil.e("appointment请求成功:result = " + result);
                            try {
                                JSONObject json = new JSONObject(result);
                                int code = json.getInt("code");
                                if (code == 1) {
                                    int restTicket = json.getInt("restTicket");
                                    String state = json.getString("state");
                                    //1已预约 0未预约
                                    LogUtil.e("restTicket = " + restTicket);
                                    tvQuanNum.setText(restTicket + "");
                                    if (state.equals("0")) {
                                        MobclickAgent.onEvent(App.getInstance(), "discovery_class_cancel_click");
                                        new CommonDialog.Builder(LiveClassroomActivity.this)
                                                .setContent(strAppointmentCancel)
                                                .setOneText("知道啦")
                                                .build()
                                                .show();
                                        changeTextState("立即预约");
                                    } else {
                                        MobclickAgent.onEvent(App.getInstance(), "find_Themeclass_recently_reserve_click");
                                        new CommonDialog.Builder(LiveClassroomActivity.this)
                                                .setContent(strAppointmentSucccess)
                                                .setOneText("知道啦")
                                                .build()
                                                .show();
                                        changeTextState("取消预约");
                                    }
                                    // Storing the returned state makes the next tap, and any
                                    // appointmentFail message, match what the server now holds.
                                    liveBodys.get(position).setAppointment(state);
                                } else if (code == 0) {
                                    //请求失败
                                    new CommonDialog.Builder(LiveClassroomActivity.this)
                                            .setContent(strAppointmentFail)
                                            .setOneText("知道啦")
                                            .build()
                                            .show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // Receives the state from before the request: "0" means a booking
                            // failed, anything else means a cancel failed.
                            appointmentFail(liveBodys.get(position).getAppointment());
                            ex.printStackTrace();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            appointmentFail(liveBodys.get(position).getAppointment());
                            cex.printStackTrace();
                        }

                        @Override
                        public void onFinished() {
                            dismissLoadingDialog();
                            tvSubscribe.setEnabled(true);
                        }
                    });
        }

        private void appointmentFail(String state) {
            //1已预约 0未预约
            if (state.equals("0")) {
                //预约
                ToastUtils.showShort("预约失败");
            } else {
                //取消预约
                ToastUtils.showShort("取消预约失败");
            }
        }

        /**
         * 判断instantiateItem(ViewGroup container, int position)
         * 返回来的Object(View) 是否可以用于显示(ViewPager中的条目),“”是”” –返回true
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The beginTimes entry is kept; a later instantiateItem for this position overwrites
            // it.
            View view = (View) object;
            container.removeView(view);
        }
    }

    //一秒钟切换一次当前页的所有数据的变换
    private void oneSecondchange() {
        int currentVPItem = vp.getCurrentItem();
        // The page view is looked up by the position tag set in instantiateItem. When no page has
        // that tag, the UI update is skipped but the clock still advances.
        View view = vp.findViewWithTag(currentVPItem);
        if (view != null) {
            TextView tvTimer = (TextView) view.findViewById(R.id.tv_timer);
            View vYellowPoint = view.findViewById(R.id.v_yellow_point);
            //实现vp中的正在直播或者直播的时间倒计时
            String timerString = timeUtils.getTimerString(beginTimes.get(currentVPItem));
            // The yellow dot shows only when getTimerString returns exactly "直播中".
            vYellowPoint.setVisibility(timerString.equals("直播中") ? View.VISIBLE : View.GONE);
            tvTimer.setText(timerString);
            //到了可以进入课堂的时间就显示进入课堂
            if (timeUtils.liveCanEnter(beginTimes.get(currentVPItem))) {
                TextView tvSubscribe = (TextView) view.findViewById(R.id.tv_subscribe);
                TextView tvQuanXiao = (TextView) view.findViewById(R.id.tv_quan_xiao);
                tvSubscribe.setText("进入课堂");
                tvQuanXiao.setVisibility(View.GONE);
                tvSubscribe.setOnClickListener(v -> {
                    if (liveBodys.get(currentVPItem).getAppointment().equals("0")) {
                        new CommonDialog.Builder(LiveClassroomActivity.this)
                                .setContent(strJoinLive)
                                .setOneText("再看看")
                                .setTwoText("参加直播")
                                .setListent(new CommonDialog.CommonDialgClickListent() {
                                    @Override
                                    public void clickOne(Dialog dialog, View v) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void clickTwo(Dialog dialog, View v) {
                                        dialog.dismiss();
                                        //          进入直播室
                                        enterLiveRoom(liveBodys.get(currentVPItem));
                                    }
                                }).build().show();
                    } else if (liveBodys.get(currentVPItem).getAppointment().equals("1")) {
                        enterLiveRoom(liveBodys.get(currentVPItem));
                    }
                });//这里没有区分直播中和预告中
            }

        }

        timeUtils.currentTimePlus1000();
        // Reposting here, not in handleMessage, keeps the loop going. removeMessages(0) in
        // switchHavaDataView and removeCallbacksAndMessages in onDestroy are the only things that
        // stop it.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Asks the server to record entry. Code 1 opens the room and shows the new restTicket. Code 2
     * opens the room without reading restTicket. Code 0 reports an insufficient balance. With code
     * 1, goToLiveSDK runs before restTicket is read, so a reply lacking that key still opens the
     * room but leaves the count unchanged.
     */
    final void  enterLiveRoom(final LiveClassroomBean2.DataBean.LiveBodyBean liveBodyBean) {
        MobclickAgent.onEvent(App.getInstance(), "discovery_class_entrance_click");
        LiveClassroomService.userTicketAndRecord(liveBodyBean.getId(),
                liveBodyBean.getBeginTime(),
                liveBodyBean.getEndTime(),
                new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("进入直播室:请求成功result: = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 1) {
                                goToLiveSDK(liveBodyBean.getProviderId(), liveBodyBean.getP(), liveBodyBean.getCustomer(), true);
                                //更新UI
                                int restTicket = jsonObject.getInt("restTicket");
                                LogUtil.e("restTicket = " + restTicket);
                                tvQuanNum.setText(restTicket + "");
                            } else if (code == 2) {
                                goToLiveSDK(liveBodyBean.getProviderId(), liveBodyBean.getP(), liveBodyBean.getCustomer(), true);
                            } else if (code == 0) {
                                ToastUtils.showShort("余额不足");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtils.showShort("网络连接失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        ToastUtils.showShort("网络连接失败");
                    }

                    @Override
                    public void onFinished() {
                    }
                }

        );

    }

    private void goToLiveSDK(String useId, String p, String customer, boolean isLive) {
    }

    /**
     * Sets the current page's button text and shows the ticket hint only for the book form. It
     * does nothing when the child lookup returns null.
     */
    private void changeTextState(String textState) {
        LogUtil.e("textState1111    ===   " + textState);
        int currentVPItem = vp.getCurrentItem();
        View view = vp.getChildAt(currentVPItem);
        if (view != null) {
            TextView tvSubscribe = (TextView) view.findViewById(R.id.tv_subscribe);
            TextView tvQuanXiao = (TextView) view.findViewById(R.id.tv_quan_xiao);
            if ("立即预约".equals(textState)) {
                tvQuanXiao.setVisibility(View.VISIBLE);
            } else {
                tvQuanXiao.setVisibility(View.GONE);
            }
            LogUtil.e("textState2222    ===   " + textState);
            tvSubscribe.setText(textState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping every pending message stops the ticker from touching views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Position 0 is the header and the last position is the footer when one is set. Every position
     * between maps to history index position - 1.
     */
    public class LiveRecordAdapter extends RecyclerView.Adapter<LiveRecordAdapter.LiveItemHolder> {

        /**
         * Set to the activity's own historyBodys list, so appended pages appear without handing
         * over a new list.
         */
        List<LiveClassroomBean2.DataBean.HistoryBodyBean> historyBodyBeans;

        public View getFooterView() {
            return footerView;
        }

        public void setFooterView(View footerView) {
            this.footerView = footerView;
        }

        public View getHeaderView() {
            return headerView;
        }

        public void setHeaderView(View headerView) {
            this.headerView = headerView;
        }

        private View footerView;
        private View headerView;

        public void setHistoryBodyBeans(List<LiveClassroomBean2.DataBean.HistoryBodyBean> historyBodyBeans) {
            this.historyBodyBeans = historyBodyBeans;
        }

        public final static int TYPE_HEADER = 0;
        public final static int TYPE_FOOTER = 1;
        public final static int TYPE_NORMAL = 2;


        /**
         * Example with a header, a footer and 3 rows: count 5; position 0 is the header, 1 to 3
         * are rows, 4 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return TYPE_HEADER;
            if (footerView != null && position == getItemCount() - 1)
                return TYPE_FOOTER;
            return TYPE_NORMAL;
        }

        /**
         * Header and footer holders wrap the single stored views instead of inflating new ones;
         * only rows get a fresh layout.
         */
        @Override
        public LiveItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            if (viewType == TYPE_NORMAL) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_record, parent, false);
                return new LiveItemHolder(itemView);
            } else if (viewType == TYPE_FOOTER) {
                return new LiveItemHolder(footerView);
            }
            return new LiveItemHolder(headerView);
        }

        StringBuilder stringBuilder = new StringBuilder();

        @Override
        public void onBindViewHolder(LiveItemHolder holder, int position) {
            if (getItemViewType(position) == TYPE_NORMAL) {
                final LiveClassroomBean2.DataBean.HistoryBodyBean bean = historyBodyBeans.get(headerView != null ?
                        position - 1 : position);
                // Uses the small image when present and falls back to the full course image.
                String imageUrl = ObjectUtils.isEmpty(bean.getMinCourseImg()) ? bean.getCourseImg() : bean
                        .getMinCourseImg();//优先显示小图
                CommonUtil.displayRoundedRectangImage(holder.ivLiveImage, imageUrl, 10);
                //课程介绍
                holder.tvIntroduce.setOnClickListener(v -> WebViewActivity.openActivity(LiveClassroomActivity.this,
                        (bean.getIntroduceLink())));
                //处理播放观看回播内容
                holder.tvPlayback.setOnClickListener(v -> {
                    //观看回放
                    MobclickAgent.onEvent(App.getInstance(), "discovery_class_playback_click");
                    LogUtil.e("回放");
                    goToLiveSDK(bean.getProviderId(), bean.getP(), bean.getCustomer(), false);
                });
                holder.tvLiveTitle.setText(bean.getName());
                //处理标签栏
                List<LiveClassroomBean2.DataBean.HistoryBodyBean.PeThemesBeanX> peThemes = bean.getPeThemes();
                // Holders are recycled, so removing old tags first stops a previous row's themes
                // from staying in the bar.
                holder.llTagBar.removeAllViews();
                if (peThemes != null && peThemes.size() > 0) {
                    for (int themeCount = 0; themeCount < peThemes.size(); themeCount++) {
                        TextView textView = new TextView(LiveClassroomActivity.this);
                        String themeName = peThemes.get(themeCount).getThemeName();
                        textView.setText(themeName);
                        textView.setGravity(Gravity.CENTER);
                        textView.setPadding(15, 0, 15, 0);
                        textView.setBackgroundResource(R.mipmap.live_biaoqian);
                        textView.setTextColor(Color.parseColor("#767676"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._33px));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = 20;
                        textView.setLayoutParams(layoutParams);
                        holder.llTagBar.addView(textView, themeCount);
                    }
                }
                List<LiveClassroomBean2.DataBean.HistoryBodyBean.PeLevelsBeanX> peLevels = bean.getPeLevels();
                // Joins levels the same way as the carousel: full-width commas with the trailing
                // one removed.
                stringBuilder.delete(0, stringBuilder.length());
                if (peLevels != null) {
                    stringBuilder.delete(0, stringBuilder.length());
                    for (int levelsCount = 0; levelsCount < peLevels.size(); levelsCount++) {
                        final String levelName = peLevels.get(levelsCount).getLevelName();
                        stringBuilder.append(levelName + "，");
                    }
                    if ((stringBuilder.length() - 1) >= 0)
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                holder.tvLevel.setText("适合级别：" + stringBuilder.toString());
                holder.tvTeacherName.setText("授课教师：" + bean.getTeacherName());
                long beginTime = bean.getBeginTime();
                holder.tvLiveTime.setText(timeUtils.getFormatTimeStr(beginTime, "MM-dd HH:mm"));
            }
        }

        @Override
        public int getItemCount() {
            // Adds one for each of header and footer that is set; a null list counts as zero rows.
            // Example: both set with 10 rows gives 12; after netFail drops the footer, header only
            // and empty gives 1.
            int count = (footerView == null && headerView == null) ? (historyBodyBeans == null ? 0 : historyBodyBeans.size()) :
                    (footerView != null && headerView != null ? (historyBodyBeans == null ? 2 :
                            historyBodyBeans.size() + 2) : historyBodyBeans == null ? 1 :
                            historyBodyBeans.size() + 1);
            LogUtil.e("count   ===  " + count);
            return count;
        }

        public class LiveItemHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_live_image)
            ImageView ivLiveImage;
            @BindView(R.id.tv_live_time)
            TextView tvLiveTime;
            @BindView(R.id.tv_live_title)
            TextView tvLiveTitle;
            @BindView(R.id.ll_tag_bar)
            LinearLayout llTagBar;
            @BindView(R.id.tv_level)
            TextView tvLevel;
            @BindView(R.id.tv_teacher_name)
            TextView tvTeacherName;
            @BindView(R.id.tv_introduce)
            TextView tvIntroduce;
            @BindView(R.id.tv_playback)
            TextView tvPlayback;

            /**
             * Header and footer lack the row's views, and binding them would make ButterKnife
             * throw for the missing required ids, so they skip binding.
             */
            public LiveItemHolder(View itemView) {
                super(itemView);
                if (itemView == headerView || itemView == footerView)
                    return;
                ButterKnife.bind(this, itemView);
            }
        }
    }

    class MyRVScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LogUtil.e("isSlideToBottom(recyclerView)=" + isSlideToBottom(recyclerView) + " isLoadHistory=" +
                    isLoadHistory + "" +
                    "  currentLoadType=" + (currentLoadType != LOAD_TYPE.LOADNO));
            // Fires on every scroll event while at the bottom; isLoadHistory prevents overlapping
            // page requests.
            if (isSlideToBottom(recyclerView)) {
                // Any state other than LOADNO permits a request, including INVISIBLE after a
                // failed full load.
                if (!isLoadHistory && currentLoadType != LOAD_TYPE.LOADNO) { //条件为到达底部，且没有正在加载数据，且还有更多数据
                    historyCurrPage++;
                    loadHistoryData();
                }
            }
        }
    }

    /**
     * True when the visible extent plus the scroll offset reaches the full range. Example: range
     * 2000, extent 800, offset 1200 gives 2000 >= 2000, so true. Content shorter than the view
     * also counts as the bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

}
