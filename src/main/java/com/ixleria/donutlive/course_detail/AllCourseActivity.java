/*
 * Shows every lesson of one ordered product as an expandable list, filled page by page through
 * pull-down refresh and load-more, and each row opens its preview, homework, cardboard work, goal,
 * music or playback. Each page takes two requests: requestCourse fetches the lessons, and
 * handleJson1 turns them into BasicCoachInfo rows in tempData plus a quoted id list.
 * requestPreAndWork then fetches per-lesson work status, which handleJson2 writes into those rows
 * before merging tempData into mData. pageFlag decides where a page goes: 0 is the first load and
 * is appended, 1 is a pull-down and is prepended in reverse order, and 2 is a load-more and is
 * appended. Request, code and parse failures report through RefreshOrLoadMoreFail, which empties
 * tempData and rolls back the page counter. RecyclerAdapter2 renders mData, and clickPosition
 * records which row opened a task so that onResume can re-query that row's status.
 */
package com.ixleria.donutlive.course_detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.BasicCoachInfo;
import com.ixleria.donutlive.bean.JsonBeanAllCourse;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.course_detail.webview_study.WebViewActivity;
import com.ixleria.donutlive.course_work.CardboardWorkActivity;
import com.ixleria.donutlive.course_work.MusicListActivity;
import com.ixleria.donutlive.course_work.MusicPlayerActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.db.avservice.PracticeService;
import com.ixleria.donutlive.util.AppTimeUtil;
import com.ixleria.donutlive.util.ScreenUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AllCourseActivity extends BaseActivity {

    /**
     * Header and list views bound by ButterKnife.bind in onCreate; they are null until then.
     */
    @BindView(R.id.public_header_back)
    PercentRelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.iv_calendar)
    ImageView ivCalendar;
    @BindView(R.id.rv_all_course)
    RecyclerView rvAllCourse;
    @BindView(R.id.ptr_classic_frame_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Order number from the launching intent, sent with every course request and passed to the
     * calendar.
     */
    private String orderNo;

    /**
     * Read from the intent, with -1 when the extra is missing.
     */
    private int productId;
    private String productName;//产品名

    /**
     * Wraps RecyclerAdapter2 so the pull-to-refresh layout can add its header and footer; notify
     * calls go through this wrapper.
     */
    private RecyclerAdapterWithHF mAdapter;
    /**
     * Row index last used to open a preview, homework or cardboard task. It is -1 until one is
     * opened, and onResume re-queries that row whenever it is not -1.
     */
    private int clickPosition=-1;//第几个item被点击了

    private JsonBeanAllCourse course;//json的总对象

    private String userId = null;//当前用户id,用于查询预习作业状态

    /**
     * Rows the adapter shows. Only handleJson2 adds to it, and onResume updates one row in place.
     */
    List<BasicCoachInfo> mData = new ArrayList<>();//列表数据
    /**
     * Rows of the page in flight, built by handleJson1 and finished by handleJson2. It must be
     * empty when a page starts, because handleJson1 inserts by loop index.
     */
    List<BasicCoachInfo> tempData = new ArrayList<>(); //临时的数据结果

    //刷新或者上拉加载是从什么地方开始的
    private int pageFlag = 0;//0代表刷新，1代表從頂部下拉，2代表從底部上拉
    /**
     * Page sent with each request; the first automatic refresh leaves it at 1.
     */
    private int pageNo = 1;//代表请求的页码
    /**
     * Set only by a successful handleJson1, so the calendar button passes 0 before the first page
     * loads.
     */
    private int userProductId;//会在json第一步的请求回来的时候,赋值,以后的日历用到

    /**
     * Quoted, comma-joined lesson ids of the current page; for example, ids 12 and 13 become
     * "12","13". handleJson1 rebuilds it and requestPreAndWork sends it.
     */
    private StringBuilder serviceSubjectIds = new StringBuilder();//拼接好的id
    /**
     * Start index of the loop in handleJson2. It is only set in onCreate, to 0, so that loop
     * covers the whole data array.
     */
    private int nowCoachsNumber = 0;//handleJson2解析的起始下标
    /**
     * Pull-down and load-more page counters, raised before each request and lowered on failure.
     * After the first load, the first pull-down sends page 1 and the first load-more sends page 2.
     */
    public int refreshPageNo = 0;
    public int loadMorePageNo = 1;

    /**
     * Moved down by the size of each prepended page so it keeps pointing at the same row.
     */
    private int previewPosition = 0;//选中项的位置,头部插入数据后随之后移

    private boolean isShow = false;

    /**
     * False until the first onRefreshBegin, which uses it to keep pageFlag 0 and pageNo 1 for the
     * initial load.
     */
    boolean isNoFirstFlag = false; // 判断用户是否不是第一次下拉刷新

    /**
     * Kept so calculationRVtop can read the first visible row and scroll with an offset.
     */
    private LinearLayoutManager linearLayoutManager = null;

    /**
     * Shared by every row's lesson picture: centre-cropped and circular, showing the default coach
     * drawable while loading and on failure, and cached in memory.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCircular(true)
            .setCrop(true)
            .setLoadingDrawableId(R.drawable.home_coach_default)
            .setFailureDrawableId(R.drawable.home_coach_default)
            .setUseMemCache(true)
            .build();

    String result2 = "{\n" +
            "    \"code\": \"0\",\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"serviceSubjectId\": \"3976\",\n" +
            "            \"pic\": \"http://ac-YOUR_APP_ID.clouddn.com/ffea2ac104201952b082.png\",\n" +
            "            \"has_music\": true,\n" +
            "            \"has_cardboard\": true,\n" +
            "            \"preWork\": {\n" +
            "                \"exist\": true,\n" +
            "                \"complete\": false\n" +
            "            },\n" +
            "            \"homeWork\": {\n" +
            "                \"exist\": true,\n" +
            "                \"complete\": false\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"serviceSubjectId\": \"3975\",\n" +
            "            \"pic\": \"http://ac-YOUR_APP_ID.clouddn.com/ac65da16e4bd9c06d6af.png\",\n" +
            "            \"has_music\": true,\n" +
            "            \"has_cardboard\": true,\n" +
            "            \"preWork\": {\n" +
            "                \"exist\": true,\n" +
            "                \"complete\": false\n" +
            "            },\n" +
            "            \"homeWork\": {\n" +
            "                \"exist\": true,\n" +
            "                \"complete\": false\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"serviceSubjectId\": \"3974\",\n" +
            "            \"pic\": \"http://ac-YOUR_APP_ID.clouddn.com/004c2146da5b971926fc.png\",\n" +
            "            \"has_music\": true,\n" +
            "            \"has_cardboard\": false,\n" +
            "            \"preWork\": {\n" +
            "                \"exist\": true,\n" +
            "                \"complete\": false\n" +
            "            },\n" +
            "            \"homeWork\": {\n" +
            "                \"exist\": true,\n" +
            "                \"complete\": false\n" +
            "            }\n" +
            "        },\n" +
            "        {\n" +
            "            \"serviceSubjectId\": \"3973\",\n" +
            "            \"pic\": \"http://ac-YOUR_APP_ID.clouddn.com/f81e5ccde55bedf24dda.png\",\n" +
            "            \"has_music\": false,\n" +
            "            \"has_cardboard\": false,\n" +
            "            \"preWork\": {\n" +
            "                \"exist\": false,\n" +
            "                \"complete\": false\n" +
            "            },\n" +
            "            \"homeWork\": {\n" +
            "                \"exist\": false,\n" +
            "                \"complete\": false\n" +
            "            }\n" +
            "        }\n" +
            "    ],\n" +
            "    \"msg\": \"响应成功\"\n" +
            "}";

    /**
     * 打开所有课程界面
     * @param activity 任意界面
     */
    public static void openActivity(Activity activity,String orderNo, int productId){
        // Both values travel as extras that onCreate reads back; productId falls back to -1 there.
        Intent intent = new Intent(activity,AllCourseActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }

    // 服务端返回的课程状态
    public final class StatusType {
        /**
         * 未上课
         */
        public static final int notBegin = 1;

        /**
         * 实时旁听
         */
        public static final int audit = 2;

        /**
         * 课程回放
         */
        public static final int playback = 3;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_course);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        productId = intent.getIntExtra("productId", -1);

        // Starts from an empty list and index 0 so that handleJson2 merges into a fresh state.
        mData.clear();
        nowCoachsNumber = 0;

        linearLayoutManager = new LinearLayoutManager(this);
        rvAllCourse.setLayoutManager(linearLayoutManager);
        // Layout manager and adapter are set before the first refresh is posted, because that
        // refresh ends in notifyDataSetChanged on mAdapter.
        mAdapter = new RecyclerAdapterWithHF(new RecyclerAdapter2(this));
        rvAllCourse.setAdapter(mAdapter);

        // The same view is installed as the header and added as a UI handler, so it both draws the
        // header and receives the pull progress.
        final MyPtrHeader header = new MyPtrHeader(this);           // 自定义header
        ptrClassicFrameLayout.setHeaderView(header);
        ptrClassicFrameLayout.addPtrUIHandler(header);
        //使用自制footer
        ptrClassicFrameLayout.setFooterView(new AllCourseFooter());

        // 延时自动刷新,触发首次加载
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(" postDelayed.....");
                // Starts the first load 150 ms after onCreate. The resulting onRefreshBegin is the
                // first one, so it requests with pageFlag 0 and pageNo 1.
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                LogUtil.e("onRefreshBegin: isNoFirstFlag == "+isNoFirstFlag);
                // Later pull-downs switch to prepend mode and raise the refresh counter; for
                // example, the second pull-down overall sends page 1, the third sends page 2.
                if (isNoFirstFlag) { // 用户不是第一次刷新请求第一次请求数据，否则第一次不变动参数获取数据
                    pageFlag = 1;
                    pageNo = ++refreshPageNo;
                } else {
                    isNoFirstFlag = true;
                }
                // Both the first load and later pull-downs go through the same request; only
                // pageFlag and pageNo differ.
                requestCourse();
            }

        });
        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.e("外面: ");
                // Load-more always appends. Its counter starts at 1, so the first load-more
                // requests page 2.
                pageFlag = 2;
                pageNo = ++loadMorePageNo;
                requestCourse();
            }
        });

    }

    /**
     * 刷新或者上拉加载成功时候的代码
     */
    private void refreshOrLoadMoreCompleted() {
        // Only a load-more is closed through the load-more call; pageFlag 0 and 1 both end the
        // pull-down refresh.
        if (pageFlag == 2) {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            ptrClassicFrameLayout.loadMoreComplete(true);
        } else {
            ptrClassicFrameLayout.refreshComplete();
        }

        // Redraws after handleJson2 has already merged the page into mData.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 刷新或者上拉加载失败时候的代码
     */
    private void RefreshOrLoadMoreFail(String s) {
        ToastUtil.showShortToast(s);
        // Drops any rows handleJson1 built for the failed page, so the next page starts with an
        // empty tempData.
        tempData.clear();

        if (pageFlag == 2) {
            // Undoes the ++ made before the request, so the next load-more asks for the same page
            // again; for example, if page 3 fails, the counter goes back to 2 and the next attempt
            // sends 3.
            loadMorePageNo--;
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            // Passes false here, where the success path passes true.
            ptrClassicFrameLayout.loadMoreComplete(false);
            mAdapter.notifyDataSetChanged();
        } else {
            // A failed first load (pageFlag 0) has no counter to roll back.
            if (pageFlag == 1) {
                refreshPageNo--;
            }
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * Keeps the rows on screen in place when size rows are prepended, by scrolling to the old
     * first visible position plus size with the same top offset. For example, with row 3 at top
     * -40 and 5 rows prepended, it calls scrollToPositionWithOffset(8, -40). It runs before
     * mData.addAll(0, ...), and the pending scroll applies at the layout that follows
     * notifyDataSetChanged.
     */
    private void calculationRVtop(int size) {
        //记录第一个可见item的位置和它距顶部的距离,头部插入数据后保持原位置
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        LogUtil.e("firstVisibleItemPosition: == "+firstVisibleItemPosition);
        RecyclerView.ViewHolder holder = rvAllCourse.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        // When no holder exists for that position, the offset stays 0.
        View firstView = holder != null ? holder.itemView : null;
        int top = 0;
        if (firstView != null) {
            top = firstView.getTop();//得到第一个可见item距离父控件顶部的距离
        }
        linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + size, top);
    }

    /**
     * 通过orderNo和page请求数据
     */
    private void requestCourse() {
        LogUtil.e("requestCourse: pageFlag = "+pageFlag);
        LogUtil.e("requestCourse: pageNo = "+pageNo);
        // A successful response continues in handleJson1; an error or cancellation fails the page
        // with a toast.
        CourseService.getAllCourse(orderNo, productId, pageFlag, pageNo, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onSuccess: result1 = " + result);
                handleJson1(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError1");
                RefreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled1");
                RefreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
            // Runs on every resume once a row has opened a task. clickPosition is never reset to
            // -1, so later resumes query that row again.
            if (clickPosition != -1) {
                /* 做作业返回,重新请求接口,更新item */
                CourseService.learnQueryManyCourses(userId, mData.get(clickPosition).serviceSubjectId+"",
                        new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e("result3 == " + result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("0")) {
                                        final JSONArray datas = jsonObject.getJSONArray("data");
                                        // Applies only when exactly one entry comes back; any
                                        // other length leaves the row unchanged.
                                        if (datas.length()==1) {
                                            JSONObject data = datas.getJSONObject(0);

                                            // Writes into the same BasicCoachInfo the row was
                                            // bound with, so the click handlers captured in
                                            // onBindViewHolder also see the new flags.
                                            mData.get(clickPosition).picUrl = data.getString("pic");
                                            mData.get(clickPosition).preExist = data.getJSONObject("preWork").getBoolean("exist");
                                            mData.get(clickPosition).preComplete = data.getJSONObject("preWork").getBoolean("complete");
                                            mData.get(clickPosition).homeExist = data.getJSONObject("homeWork").getBoolean("exist");
                                            mData.get(clickPosition).homeComplete = data.getJSONObject("homeWork").getBoolean("complete");
                                            mData.get(clickPosition).cardboardExist = data.getBoolean("has_cardboard");
                                            mData.get(clickPosition).musicExist = data.getBoolean("has_music");
                                            mData.get(clickPosition).learnGoal = data.getBoolean("learnGoal");
                                            mData.get(clickPosition).cardboardRecord = data.getBoolean("cardboardRecord");
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                LogUtil.e("onError3 == ");
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                                LogUtil.e("onCancelled3 == ");
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
            }
    }

    /**
     * 通过serviceSubjectIds=请求数据
     */
    private void requestPreAndWork() {
        // userId is cached after the first lookup, so later pages skip the user check.
        if (userId == null) {
            User user = (User) User.getCurrentUser();
            if (user != null && !user.isAnonymous()) {
                userId = user.getObjectId();
            } else {
                //未登录或匿名用户不请求
                RefreshOrLoadMoreFail("请先登录");
            return;
            }
        }
        // The id list has the same order as the rows in tempData, which handleJson2 relies on.
        CourseService.learnQueryManyCourses(userId, serviceSubjectIds.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onSuccess: result2 = " + result);
                handleJson2(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError2");
                RefreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled2");
                RefreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses the lesson page with Gson, then builds one BasicCoachInfo per coach in tempData along
     * with the id list, and chains to requestPreAndWork. The page is merged only later, by
     * handleJson2. A code other than "0" or an empty coach list fails the page and rolls back its
     * counter.
     */
    private void handleJson1(String result) {

        Gson gson = new Gson();
        course = gson.fromJson(result, JsonBeanAllCourse.class);

        if (course.getCode().equals("0")) {

            List<JsonBeanAllCourse.ObjBean.CoachsBean> coachs = course.getObj().getCoachs();

            // An empty coach list ends paging, reported as "no more lessons" through
            // RefreshOrLoadMoreFail.
            if (coachs.size() != 0) {

                productName = course.getObj().getProductName();
                userProductId = course.getObj().getUserProductId();

                //重新拼接serviceSubjectIds,造数据List<BasicCoachInfo> tempData
                serviceSubjectIds.delete(0, serviceSubjectIds.length());
                LogUtil.e("serviceSubjectIds1 = " + serviceSubjectIds);

                for (int i = 0; i < coachs.size(); i++) {

                    JsonBeanAllCourse.ObjBean.CoachsBean bean = coachs.get(i);
                    // Each id is wrapped in double quotes and followed by a comma; the final comma
                    // is removed after the loop, which is safe because the list is known to be
                    // non-empty.
                    serviceSubjectIds.append("\"" + bean.getServiceSubjectId() + "\",");

                    BasicCoachInfo basicCoachInfo = new BasicCoachInfo();
                    basicCoachInfo.serviceTime = bean.getServiceTime();
                    basicCoachInfo.serviceName = bean.getServiceName();
                    basicCoachInfo.serviceSubjectId = bean.getServiceSubjectId();
                    basicCoachInfo.hasEvaluate = bean.isHasEvaluate();
                    basicCoachInfo.status = bean.getStatus();
                    basicCoachInfo.playbackUrl = bean.getPlaybackUrl();
                    basicCoachInfo.type = bean.getType();
                    basicCoachInfo.originTime = bean.getOriginTime();
                    basicCoachInfo.lessonRecordId = bean.getLessonRecordId();
                    basicCoachInfo.finished = bean.isFinished();
                    //下拉加载到头部的数据标记为ispreview
                    if (pageFlag == 1) {
                        // Marks the rows that arrive by pull-down.
                        basicCoachInfo.ispreview = true;
                    }

                    // Inserting at i amounts to appending, because tempData is empty when a page
                    // starts.
                    tempData.add(i, basicCoachInfo);
                }

                //去掉最后一个","号
                serviceSubjectIds.deleteCharAt(serviceSubjectIds.length() - 1);
                LogUtil.e("serviceSubjectIds2 = " + serviceSubjectIds);

                // Called only once the ids and rows are complete; its callback fills in the status
                // fields.
                requestPreAndWork();

            } else {
                RefreshOrLoadMoreFail("没有课节了哦!");
            }

        } else {
            RefreshOrLoadMoreFail("网络返回错误codo="+course.getCode());
        }
    }

    /**
     * Copies status fields from the i-th data entry onto the i-th row of tempData, so the entries
     * must come back in the order of serviceSubjectIds. It then merges tempData into mData
     * according to pageFlag and completes the refresh or load-more. A code other than "0" or a
     * JSON error fails the page instead.
     */
    private void handleJson2(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");

            if (code.equals("0")) {
                final JSONArray datas = jsonObject.getJSONArray("data");

                LogUtil.e("handleJson2: datas.length  ==" + datas.length());

                //把data写入tempData,下拉加载的插到mData头部,其余插到尾部
                for (int i = 0 + nowCoachsNumber; i < datas.length(); i++) {
                    // i starts at nowCoachsNumber, which is 0 here.
                    JSONObject data = datas.getJSONObject(i);

                    tempData.get(i).picUrl = data.getString("pic");
                    tempData.get(i).preExist = data.getJSONObject("preWork").getBoolean("exist");
                    tempData.get(i).preComplete = data.getJSONObject("preWork").getBoolean("complete");
                    tempData.get(i).homeExist = data.getJSONObject("homeWork").getBoolean("exist");
                    tempData.get(i).homeComplete = data.getJSONObject("homeWork").getBoolean("complete");
                    tempData.get(i).cardboardExist = data.getBoolean("has_cardboard");
                    tempData.get(i).musicExist = data.getBoolean("has_music");
                    tempData.get(i).learnGoal = data.getBoolean("learnGoal");
                    tempData.get(i).cardboardRecord = data.getBoolean("cardboardRecord");
                }

                // The first page is appended, and the first row becomes the preview position.
                if (pageFlag == 0) {
                    //设为0表示它是第一页
                    LogUtil.e("第一次: 等于0");
                    previewPosition = 0;//第一次,第一个item被选中
                    mData.addAll(tempData);
                } else if (pageFlag == 1) {
                    //设为1代表要加数据到头部了
                    LogUtil.e("第一次: 等于1");
                    // Pull-down rows are reversed before going on top; for example, [a,b,c]
                    // becomes [c,b,a] and is placed before the current first row.
                    reversalList(tempData);

                    // previewPosition shifts by the number of prepended rows; for example, 0
                    // becomes 3 after three rows.
                    previewPosition = tempData.size() + previewPosition;

                    // The scroll correction is requested before the insert, using the page size.
                    calculationRVtop(tempData.size());

                    mData.addAll(0, tempData);
                } else if (pageFlag == 2) {
                    mData.addAll(tempData);
                }

                // Emptied after a merge, as after a failure, so the next page starts with an empty
                // tempData.
                tempData.clear();
                // Called after the merge so that notifyDataSetChanged sees the new mData.
                refreshOrLoadMoreCompleted();
            } else {
                RefreshOrLoadMoreFail("json2的返回码不对!");
            }
        } catch (JSONException e) {
            RefreshOrLoadMoreFail("json2解析!");
            e.printStackTrace();
        }

    }

    /**
     * 单独拎出的逆序
     * @param tempData 接口返回的最新数据
     */
    private void reversalList(List<BasicCoachInfo> tempData) {
        //原地逆序
        for (int i = 0; i < tempData.size() / 2; i++) {
            // Swaps mirror pairs up to size/2, so an odd middle element stays put; size 5 swaps
            // (0,4) and (1,3).
            BasicCoachInfo temp = tempData.get(i);
            tempData.set(i, tempData.get(tempData.size() - 1 - i));
            tempData.set(tempData.size() - 1 - i, temp);
        }
    }

    /**
     * Adapter over mData with one expandable row per lesson: a date, a title and a picture, a
     * first row of task buttons whose width depends on cardboard, and a second row. Expand and
     * animation state live in BasicCoachInfo, so recycling a holder does not lose them.
     */
    public class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;
        /**
         * Expanded height of the hidden panel, read from a dimension resource each time a holder
         * is created.
         */
        public int height;//展开高度
        /**
         * One timer shared by all rows; it clears a row's animation guard 600 ms after each
         * toggle.
         */
        private Timer timer = new Timer();

        public RecyclerAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        class MyHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_preview3)
            ImageView ivPreview3;
            @BindView(R.id.iv_zhankai_icon)
            ImageView ivZhankaiIcon;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_lesson_title)
            TextView tvLessonTitle;
            @BindView(R.id.rl_shouqi)
            RelativeLayout rlShouqi;
            @BindView(R.id.iv_preview)
            ImageView ivPreview;
            @BindView(R.id.rl_preview)
            RelativeLayout rlPreview;
            @BindView(R.id.iv_practice)
            ImageView ivPractice;
            @BindView(R.id.rl_practice)
            RelativeLayout rlPractice;
            @BindView(R.id.iv_cardboard)
            ImageView ivCardboard;
            @BindView(R.id.rl_cardboard)
            RelativeLayout rlCardboard;
            @BindView(R.id.ll_first_row)
            LinearLayout llFirstRow;
            @BindView(R.id.rl_second_row)
            RelativeLayout rlSecondRow;
            @BindView(R.id.iv_study_goal)
            ImageView ivStudyGoal;
            @BindView(R.id.rl_study_goal)
            RelativeLayout rlStudyGoal;
            @BindView(R.id.iv_coach_music)
            ImageView ivCoachMusic;
            @BindView(R.id.rl_coach_music)
            RelativeLayout rlCoachMusic;
            @BindView(R.id.iv_coach_playback)
            ImageView ivCoachPlayback;
            @BindView(R.id.rl_coach_playback)
            RelativeLayout rlCoachPlayback;
            @BindView(R.id.rl_zhankai)
            RelativeLayout rlZhankai;
            @BindView(R.id.tv_coach_playback)
            TextView tvCoachPlayback;

            public MyHolder(View itemView) {
                super(itemView);
                // Fills the holder's fields through the generated binding.
                ButterKnife.bind(this,itemView);
            }
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_all_course,parent, false);
            MyHolder holder = new MyHolder(view);
            //展开高度
            height = (int) parent.getResources().getDimension(R.dimen._560px);
            return  holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // The cast holds because this adapter only creates MyHolder.
            final MyHolder myHolder = (MyHolder) holder;
            final BasicCoachInfo coachInfo = mData.get(position);

            //都不做判断,重置
            //第一行宽度动态设置
            ViewGroup.LayoutParams llFirstLP = myHolder.llFirstRow.getLayoutParams();
            //第二行宽度动态设置
            ViewGroup.LayoutParams rlSecondLP = myHolder.rlSecondRow.getLayoutParams();

            // Widths are set on every bind, since holders are recycled between rows with and
            // without cardboard.
            llFirstLP.width = getFirstWidth(coachInfo.cardboardExist);
            rlSecondLP.width = getSecondWidth();

            myHolder.llFirstRow.setLayoutParams(llFirstLP);
            myHolder.rlSecondRow.setLayoutParams(rlSecondLP);

            ViewGroup.LayoutParams layoutParams = myHolder.rlZhankai.getLayoutParams();
            // Restores the panel from the row's isOpen flag, either fully open or collapsed,
            // without animation.
            layoutParams.height = mData.get(position).isOpen ? height : 0;
            myHolder.rlZhankai.setLayoutParams(layoutParams);

            myHolder.ivZhankaiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = ScreenUtil.dp2px(58);
                    LogUtil.e("i   === " + i);
                   // isRotating blocks a second toggle until the timer clears it 600 ms later,
                   // matching the animation length.
                   if (!mData.get(position).isRotating) {
                       mData.get(position).isRotating = true;
                       HeightAnim elasticAnim;
                       if (mData.get(position).isOpen) {
                           elasticAnim = new HeightAnim(height, 0, myHolder.rlZhankai, myHolder.ivZhankaiIcon);
                       } else {
                           elasticAnim = new HeightAnim(0, height, myHolder.rlZhankai, myHolder.ivZhankaiIcon);
                       }
                       //逻辑on
                       mData.get(position).isOpen = !mData.get(position).isOpen;

                       elasticAnim.start(600);

                       // The flag is cleared on the timer's thread, not on the UI thread.
                       timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               //逻辑off
                               mData.get(position).isRotating = false;
                           }
                       }, 600);
                   }else {
                       LogUtil.e("正在旋转,不执行新的旋转");
                   }
                }
            });

            // The date label uses the fields in the order month [0], day [1], weekday [3] and time
            // [2].
            String[] calendarFieldArray = AppTimeUtil.getCalendarFieldArray(coachInfo.serviceTime, false);

            myHolder.tvDate.setText(calendarFieldArray[0]+"月"+calendarFieldArray[1]+"日 星期"+calendarFieldArray[3]+" "+calendarFieldArray[2]);
            x.image().bind(myHolder.ivPreview3,coachInfo.picUrl,imageOptions);
            myHolder.tvLessonTitle.setText(coachInfo.serviceName);

            //课前预习
            if (coachInfo.preExist) {

                // Shows the complete icon once the preview is done, and the pending icon
                // otherwise.
                int prepareDrawableId = coachInfo.preComplete ? R.drawable.home_new_complete : R.drawable.home_new_preparation_normal;
                myHolder.ivPreview.setImageResource(prepareDrawableId);
                myHolder.rlPreview.setOnClickListener(view -> {

                    if (coachInfo.preExist) {
                        // The loading dialog stays up until a callback or handleHPGameResInfo
                        // dismisses it.
                        showLoadingDialog(AllCourseActivity.this, false);
                        MobclickAgent.onEvent(AllCourseActivity.this, "detail_preparation_click");
                        PracticeService.getHPRes(coachInfo.serviceName, String.valueOf(coachInfo.serviceSubjectId), GameActivity.GAME_TYPE_PREPARATION, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                if (result == null) {
                                    ToastUtil.showShortToast("预习资源查询失败");
                                    dismissLoadingDialog();
                                } else {
                                    // clickPosition is set only when resources came back, so
                                    // onResume refreshes this row after the game returns.
                                    clickPosition = position;
                                    handleHPGameResInfo(result, coachInfo.serviceTime ,coachInfo.preComplete,GameActivity.GAME_TYPE_PREPARATION);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {

                                ToastUtil.showShortToast("预习资源查询失败");
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onCancelled(CancelledException cex) {
                                ToastUtil.showShortToast("预习资源查询失败");
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        ToastUtil.showLongToast("本课节没有预习!");
                    }
                });

            } else {
                myHolder.ivPreview.setImageResource(R.drawable.home_new_preparation_unnormal);
                myHolder.rlPreview.setOnClickListener(view -> ToastUtil.showShortToast("本节课没有课前预习"));
            }

            //课后练习
            if (coachInfo.homeExist) {
                myHolder.ivPractice.setImageResource(coachInfo.homeComplete ?
                        R.drawable.home_new_complete : R.drawable.home_new_exercise_normal);

                myHolder.rlPractice.setOnClickListener(

                        view -> {

                            // Homework opens only for type 2 lessons; other types show a toast and
                            // send no request.
                            if (coachInfo.type == 2) {
                                showLoadingDialog(AllCourseActivity.this, false);
                                MobclickAgent.onEvent(AllCourseActivity.this, "home_homework_cocos_click");
                                PracticeService.getHPRes(coachInfo.serviceName, String.valueOf(coachInfo.serviceSubjectId), GameActivity.GAME_TYPE_HOMEWORK, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        if (result == null) {
                                            dismissLoadingDialog();
                                            ToastUtil.showLongToast("作业资源查询失败");
                                        } else {

                                            clickPosition = position;
                                            handleHPGameResInfo(result, coachInfo.serviceTime, coachInfo.homeComplete , GameActivity.GAME_TYPE_HOMEWORK);

                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        ToastUtil.showLongToast("作业资源查询失败");
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {

                                        ToastUtil.showLongToast("作业资源查询失败");
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            } else {
                                ToastUtil.showLongToast("直播课结束后才可以做作业哦!");
                            }

                        }
                );
            } else {
                myHolder.ivPractice.setImageResource(R.drawable.home_new_exercise_unnormal);
                myHolder.rlPractice.setOnClickListener(view -> ToastUtil.showShortToast("本节课没有课后练习"));
            }

            //扫盒作业
            if (coachInfo.cardboardExist) {
                // Visibility is reset on every bind so a recycled row does not keep the previous
                // row's cardboard button.
                myHolder.rlCardboard.setVisibility(View.VISIBLE);
                myHolder.ivCardboard.setImageResource(coachInfo.cardboardRecord ?
                        R.drawable.home_new_complete : R.drawable.home_new_homework_normal);
                myHolder.rlCardboard.setOnClickListener(view -> {
                    MobclickAgent.onEvent(AllCourseActivity.this, "detail_homework_written_click");
                    // Unlike preview and homework, this records the position and opens the
                    // activity at once, with no loading step.
                    clickPosition = position;
                    CardboardWorkActivity.openActivity(AllCourseActivity.this, coachInfo.serviceSubjectId);
                });
            } else {
                myHolder.rlCardboard.setVisibility(View.GONE);
            }

            //纸质作业
            if (coachInfo.learnGoal) {
                myHolder.ivStudyGoal.setImageResource(R.drawable.home_new_goal_normal);
                myHolder.rlStudyGoal.setOnClickListener(view -> {
                    // The goal button passes the whole row to CoachDetailsActivity as an extra.
                    Intent intent = new Intent(AllCourseActivity.this, CoachDetailsActivity.class);
                    intent.putExtra("FROM_FLAG", CoachDetailsActivity.FromWhereToCourseDetail.isFromAllCourse);
                    intent.putExtra("coachInfo", coachInfo);
                    startActivity(intent);
                });
            } else {
                myHolder.ivStudyGoal.setImageResource(R.drawable.home_new_goal_unnormal);
                myHolder.rlStudyGoal.setOnClickListener(view -> ToastUtil.showShortToast("本节课没有纸质作业"));
            }

            //课程音频
            if (coachInfo.musicExist) {

                myHolder.ivCoachMusic.setImageResource(R.drawable.home_new_music_normal);
                myHolder.rlCoachMusic.setOnClickListener(view -> MusicListActivity.openActivity(AllCourseActivity.this, coachInfo.serviceName, coachInfo.serviceSubjectId));

            } else {
                myHolder.ivCoachMusic.setImageResource(R.drawable.home_new_music_unnormal);
                myHolder.rlCoachMusic.setOnClickListener(view -> ToastUtil.showShortToast("本节课没有课程音频"));
            }

            // 课程回放: status 1是未上课, 2是实时旁听, 其余是课程回放
            LogUtil.e("position = "+position +"   coachInfo.status == " + coachInfo.status);
            // Status 1 disables playback. Any other status enables it when playbackUrl is
            // non-empty, labelled by whether the status is 2.
            if (coachInfo.status == StatusType.notBegin) {
                myHolder.ivCoachPlayback.setImageResource(R.drawable.home_new_review_unnormal);
                myHolder.tvCoachPlayback.setText("未上课");
                myHolder.rlCoachPlayback.setOnClickListener(view -> ToastUtil.showShortToast("课程尚未开始"));
            } else {
                myHolder.tvCoachPlayback.setText(coachInfo.status == StatusType.audit ? "实时旁听" : "课程回放");
                // TextUtils.isEmpty treats null and "" alike, so either one disables the button.
                if (TextUtils.isEmpty(coachInfo.playbackUrl)) {
                    myHolder.ivCoachPlayback.setImageResource(R.drawable.home_new_review_unnormal);
                    myHolder.rlCoachPlayback.setOnClickListener(view -> ToastUtil.showShortToast("本节课没有" +
                            (coachInfo.status == StatusType.audit ? "实时旁听" : "课程回放")));
                } else {
                    myHolder.ivCoachPlayback.setImageResource(R.drawable.home_new_review_normal);
                    myHolder.rlCoachPlayback.setOnClickListener(view -> WebViewActivity.openActivity(AllCourseActivity.this,coachInfo.playbackUrl,false));
                }
            }
        }

        //第二行宽度
        private int getSecondWidth() {
            //第二行宽度动态设置
            int widthSec;
                // The second row takes 56% of the screen width; for example, 1080 px gives 604
                // after truncation.
                double rate = 0.56;
                widthSec = (int) (ScreenUtil.getScreenWidth() * rate);

            return widthSec;
        }

        //cardboardExist就是第三项
        private int getFirstWidth(boolean cardboardExist) {
            double rate1;
            if (cardboardExist) {
                // The first row is wider when the cardboard button shows: at 1080 px, 0.8028 gives
                // 867 and 0.6481 gives 699, both truncated by the cast.
                rate1 = 0.8028;
            }else {
                rate1 = 0.6481;
            }
            return (int) (ScreenUtil.getScreenWidth() * rate1);
        }

        @Override
        public int getItemCount() {
            // Counts only mData; the wrapper adapter adds the header and footer.
            return mData.size();
        }

    }

    @OnClick({R.id.public_header_back, R.id.iv_calendar})
    public void onViewClicked(View view) {
        // Back closes the screen. The calendar button passes the product name and userProductId,
        // which hold null and 0 until a page has loaded.
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;

            case R.id.iv_calendar:
                CourseCalendarActivity.openActivity(this, productName,orderNo,productId,userProductId);
                break;

        }
    }

    /**
     * Opens the game for a preview or homework once the resource response has code "0" and a
     * non-empty url and paperId, and after the audio and storage permissions are granted. Each
     * exit dismisses the loading dialog the click handler showed. type and isComplete pass through
     * to GameActivity unchanged.
     */
    private void handleHPGameResInfo(String codeData, final String serviceTime, final boolean isComplete, final int type) {
        try {
            JSONObject json = new JSONObject(codeData);
            String code = json.getString("code");
            if (code == null) {
                dismissLoadingDialog();
                ToastUtil.showLongToast("资源信息加载失败");
                return;
            } else if (code.equals("0")) {
                // optString returns "" for a missing key, so the length checks below catch absent
                // fields.
                final String url = json.optString("url");
                final String paperId = json.optString("paperId");
                if (url == null || url.length() == 0 || paperId == null || paperId.length() == 0) {
                    ToastUtil.showLongToast("资源信息加载失败");
                    dismissLoadingDialog();
                    return;
                }
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // Music is paused before the game starts.
                        MusicPlayerActivity.pauseMusic();
                        GameActivity.toHPGameActivity(AllCourseActivity.this, serviceTime, url, paperId, type, isComplete);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onDenied(String permission) {
                        dismissLoadingDialog();
                        ToastUtil.showLongToast("请授予文件访问及录音权限，否则无法完成进入作业或者预习");
                    }
                });
            } else {
                dismissLoadingDialog();
                ToastUtil.showLongToast("资源信息加载失败");
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dismissLoadingDialog();
        }
    }
}
