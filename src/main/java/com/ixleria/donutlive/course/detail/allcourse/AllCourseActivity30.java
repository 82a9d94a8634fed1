/*
 * Shows the sessions of one purchased course, chosen by the orderNo and productId extras, as a
 * pull-to-refresh list that pages in both directions. Every load is two chained server calls:
 * requestCourse fetches a page of sessions, and handleJson1 stages them as BasicCoachInfo items in
 * tempData along with a quoted id list. requestPreAndWork then sends that list, and handleJson2
 * fills each item's preparation, homework and cardboard status before merging tempData into mData.
 * The first load appends, pull-down pages are reversed and inserted at the top with the scroll
 * held, and load-more pages are appended. Every path ends in refreshOrLoadMoreCompleted or
 * refreshOrLoadMoreFail, which clear isLoading; the inner adapter renders mData and records tapped
 * rows so that onResume can re-query one row.
 */
package com.ixleria.donutlive.course.detail.allcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.google.gson.Gson;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.BasicCoachInfo;
import com.ixleria.donutlive.bean.JsonBeanAllCourse;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.course.detail.CoachBackActivity;
import com.ixleria.donutlive.course.work.CardboardWorkActivity;
import com.ixleria.donutlive.course.work.KnowledgePointActivity;
import com.ixleria.donutlive.course.work.MusicListActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.db.avservice.PracticeService;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.business.AppTimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AllCourseActivity30 extends BaseActivity {



    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.ptr_classic_frame_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;


    /**
     * Wraps CoachAdapter so the pull-to-refresh layout can add its header and footer; all dataset
     * notifications go to this wrapper.
     */
    RecyclerAdapterWithHF adapterWithHF;

    @BindView(R.id.rv_all_course)
    RecyclerView rvAllCourse;
    /**
     * Position in mData of the last row whose work screen was opened from this list. It stays -1
     * until then, and onResume does nothing while it is -1.
     */
    private int clickPosition = -1;
    /**
     * Set by requestPreAndWork on first use and reused by onResume.
     */
    private String userId = null;
    private String orderNo;
    private int productId;
    private String productName;
    private int userProductId;
    /**
     * Last parsed first-stage response, read only inside handleJson1.
     */
    private JsonBeanAllCourse course;
    /**
     * Rows the adapter shows, in display order. Items enter this list only through handleJson2 and
     * are updated in place by onResume.
     */
    List<BasicCoachInfo> mData = new ArrayList<>();
    /**
     * Staging list for the page in flight. handleJson1 fills it, handleJson2 completes it, and it
     * is then merged into mData and emptied.
     */
    List<BasicCoachInfo> tempData = new ArrayList<>();

    private int pageFlag = 0;//请求参数中的pageFlag， 标志请求，0标识刚进入，1标识下拉刷新，2标识上拉加载
    private int pageNo = 1;//请求参数中的pageNo， 标志请求的页面, 当pageFlag为1或者2时需要该参数
    /**
     * True from requestCourse until the load completes or fails. While it is true, a pull-down is
     * refused and a load-more is closed at once.
     */
    private boolean isLoading = false;
    /**
     * Quoted, comma-separated ids of the page being loaded, sent in one learnQueryManyCourses
     * call.
     */
    private StringBuilder serviceSubjectIds = new StringBuilder();//存放当前所有课程
    private int nowCoachsNumber = 0;
    /**
     * refreshPageNo starts at 0, so the first pull-down after the initial load requests page 1
     * with pageFlag 1. The initial load itself uses pageNo 1 with pageFlag 0.
     */
    public int refreshPageNo = 0, loadMorePageNo = 1;
    /**
     * Reset to 0 by the initial load. For example, two pull-downs returning 5 and 3 rows leave it
     * at 8.
     */
    private int previewPosition = 0;//存放当前下拉刷新插入到顶部的item的个数
    private boolean isShow = false;

    /**
     * Starts this screen with the two extras that onCreate reads; a missing productId becomes -1
     * there.
     */
    public static void openActivity(Activity activity, String orderNo, int productId) {
        Intent intent = new Intent(activity, AllCourseActivity30.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("productId", productId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_course30);
        ButterKnife.bind(this);
        publicHeaderTitle.setText("全部课程");
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        productId = intent.getIntExtra("productId", -1);

        // Starts from an empty list and a zero offset for the index loop in handleJson2.
        mData.clear();
        nowCoachsNumber = 0;
        linearLayoutManager = new LinearLayoutManager(this);
        rvAllCourse.setLayoutManager(linearLayoutManager);
        adapterWithHF = new RecyclerAdapterWithHF(new CoachAdapter());

        rvAllCourse.setAdapter(adapterWithHF);

        // The header is registered twice: once as the view shown while pulling, and once as a
        // handler of pull-state callbacks.
        MyPtrHeader header = new MyPtrHeader(this);
        ptrClassicFrameLayout.setHeaderView(header);
        ptrClassicFrameLayout.addPtrUIHandler(header);
        ptrClassicFrameLayout.setFooterView(new AllCourseFooter());

        //模拟刷新
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(" postDelayed.....");
                // autoRefresh(true) goes through the same onRefreshBegin path as a user pull,
                // which makes this the initial load.
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);


        // Set while onCreate is still running, so it is in place before the delayed autoRefresh
        // fires.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refuses a pull while any request is in flight, so pageFlag and tempData belong
                // to only one load at a time.
                return !isLoading && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LogUtil.e("onRefreshBegin: isNoFirstFlag == " + isNoFirstFlag);
                // The first call, from the automatic refresh, keeps pageFlag 0 and pageNo 1. Every
                // later pull switches to pageFlag 1 and the next refresh page: 1, then 2, and so
                // on.
                if (isNoFirstFlag) {
                    pageFlag = 1;
                    pageNo = ++refreshPageNo;
                }
                isNoFirstFlag = true;
                requestCourse();
            }
        });

        ptrClassicFrameLayout.setLoadMoreEnable(true);
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.e("外面: ");
                // A load-more arriving during another request is closed at once with
                // loadMoreComplete(true) and moves no counter.
                if (isLoading) {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    return;
                }
                pageFlag = 2;
                // loadMorePageNo starts at 1, so the first load-more asks for page 2. Both
                // counters are advanced before the request and are stepped back when it fails.
                pageNo = ++loadMorePageNo;
                requestCourse();
            }
        });

    }

    /**
     * Success end of a load. pageFlag still holds the direction of that load and picks whether the
     * footer or the header is closed; the final notify shows the rows handleJson2 merged.
     */
    private void refreshOrLoadMoreCompleted() {
        isLoading = false;
        if (pageFlag == 2) {
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            ptrClassicFrameLayout.loadMoreComplete(true);
        } else {
            ptrClassicFrameLayout.refreshComplete();
        }
        adapterWithHF.notifyDataSetChanged();
    }

    /**
     * Shows failText as a short toast, then takes the silent failure path.
     */
    private void refreshOrLoadMoreFail(String failText) {
        ToastUtils.showShort(failText);
        refreshOrLoadMoreFail();
    }

    /**
     * Failure end of a load. It empties tempData so the next page starts at index 0 and clears
     * isLoading. For example, if a load-more of page 3 fails, loadMorePageNo goes from 3 to 2 and
     * the next attempt asks for page 3 again; the initial load (pageFlag 0) moves no counter.
     */
    private void refreshOrLoadMoreFail() {
        tempData.clear();
        isLoading = false;

        if (pageFlag == 2) {
            loadMorePageNo--;
            ptrClassicFrameLayout.setLoadMoreEnable(true);
            ptrClassicFrameLayout.loadMoreComplete(false);
            adapterWithHF.notifyDataSetChanged();
        } else {
            if (pageFlag == 1) {
                refreshPageNo--;
            }
            ptrClassicFrameLayout.refreshComplete();
        }
    }

    /**
     * Created in onCreate; calculationRVtop uses it to read and set the scroll position.
     */
    private LinearLayoutManager linearLayoutManager = null;

    /**
     * Keeps the top visible row in place when changePositon rows are inserted above it. It reads
     * the first visible position and that row's pixel top, then scrolls to the shifted position
     * with the same offset: first visible 3 at top -40 with 4 rows inserted scrolls to 7 at -40.
     * handleJson2 calls it before adding the rows, and the scroll is applied at the next layout,
     * which follows the notify in refreshOrLoadMoreCompleted.
     */
    private void calculationRVtop(int changePositon) {

        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        LogUtil.e("firstVisibleItemPosition: == " + firstVisibleItemPosition);

        RecyclerView.ViewHolder viewHolder = rvAllCourse.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        // With an empty or not yet laid-out list the position is -1 and no holder is found, so
        // offset 0 is used.
        View childAt = viewHolder != null ? viewHolder.itemView : null;

        int top = 0;
        if (childAt != null) {
            top = childAt.getTop();
        }
        linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + changePositon, top);
    }

    /**
     * 第一步 请求课程列表
     */
    private void requestCourse() {
        LogUtil.e("requestCourse: pageFlag = " + pageFlag);
        LogUtil.e("requestCourse: pageNo = " + pageNo);
        // Set before the call so pulls and load-mores are refused until this load ends. Success
        // continues in handleJson1, while errors and cancellation take the failure path.
        isLoading = true;
        CourseService.getAllCourse(orderNo, productId, pageFlag, pageNo, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onShareSuccess: result1 = " + result);
                handleJson1(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.e("onError1");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.e("onCancelled1");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Closes the screen from the header back button.
     */
    @OnClick(R.id.public_header_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.public_header_back) {
            finish();
        }
    }


    public final class StatusType {
        public static final int notBegin = 1;
        public static final int audit = 2;
        public static final int playback = 3;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Runs on every return to the screen, including the first start. Once a row has opened a work
     * screen, it re-queries that one session, copies the fresh status into the same mData item and
     * redraws. userId is already set here, because rows reach mData only after requestPreAndWork
     * has stored it; clickPosition is not reset, so each later resume queries that row again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (clickPosition == -1)
            return;

        CourseService.learnQueryManyCourses(userId, mData.get(clickPosition).serviceSubjectId + "", new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result3 == " + result);
                // Only a response with exactly one data entry is applied. A missing preWork or
                // homeWork object throws and is caught, leaving the fields assigned before it
                // already updated; errors are only logged.
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.optString("code").equals("0")) {
                        JSONArray datas = json.getJSONArray("data");
                        if (datas.length() == 1) {
                            JSONObject data = datas.getJSONObject(0);
                            mData.get(clickPosition).picUrl = data.optString("pic");
                            mData.get(clickPosition).preExist = data.getJSONObject("preWork").optBoolean("exist");
                            mData.get(clickPosition).preComplete = data.getJSONObject("preWork").optBoolean("complete");
                            mData.get(clickPosition).preAccuracy = data.getJSONObject("preWork").optString("accuracy");
                            mData.get(clickPosition).preStar = data.getJSONObject("preWork").optInt("star");

                            mData.get(clickPosition).homeExist = data.getJSONObject("homeWork").optBoolean("exist");
                            mData.get(clickPosition).homeComplete = data.getJSONObject("homeWork").optBoolean("complete");
                            mData.get(clickPosition).homeAccuracy = data.getJSONObject("homeWork").optString("accuracy");
                            mData.get(clickPosition).homeStar = data.getJSONObject("homeWork").optInt("star");

                            mData.get(clickPosition).cardboardRecordCount = data.optInt("cardboardRecordCount");
                            mData.get(clickPosition).musicExist = data.optBoolean("has_music");
                            mData.get(clickPosition).learnGoal = data.optBoolean("learnGoal");
                            mData.get(clickPosition).knowledgePoint = data.optBoolean("knowledgePoint");
                            mData.get(clickPosition).cardboardCount = data.optInt("cardboardCount");
                            adapterWithHF.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.e("onError3 == ");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.e("onCancelled3 == ");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 第二部  向服务器请求当前课程的预习、作业、纸板数量，左上角图片
     */
    private void requestPreAndWork() {
        // userId is looked up once and kept; onResume reuses it. With no user, or an anonymous
        // one, this returns without a request and completes the refresh or load-more as failed.
        if (userId == null) {
            User user = (User) User.getCurrentUser();
            if (user == null || user.isAnonymous()) {
                refreshOrLoadMoreFail();
                return;
            }
            userId = user.getObjectId();
        }
        // Sends the ids of every staged item at once. handleJson2 matches the response to tempData
        // by index.
        CourseService.learnQueryManyCourses(userId, serviceSubjectIds.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onShareSuccess: result2 = " + result);
                handleJson2(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtil.e("onError2");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.e("onCancelled2");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Parses a first-stage page with Gson. Code "0" with at least one session stages each session
     * in tempData in server order and chains to requestPreAndWork. An empty page or another code
     * fails the load, so the page counter steps back and the same page is asked for on the next
     * try.
     */
    private void handleJson1(String result1) {

        course = new Gson().fromJson(result1, JsonBeanAllCourse.class);
        if (course.getCode().equals("0")) {//请求成功
            List<JsonBeanAllCourse.ObjBean.CoachsBean> coachs = course.getObj().getCoachs();
            if (coachs.size() == 0) {
                refreshOrLoadMoreFail("没有课节了哦!");
                return;
            }
            productName = course.getObj().getProductName();
            userProductId = course.getObj().getUserProductId();
            // Emptied per page, so only this page's ids are sent.
            serviceSubjectIds.delete(0, serviceSubjectIds.length());
            LogUtil.e("serviceSubjectIds1 = " + serviceSubjectIds);
            for (int i = 0; i < coachs.size(); i++) {
                JsonBeanAllCourse.ObjBean.CoachsBean coachsBean = coachs.get(i);
                // Each id is quoted and followed by a comma, and deleteCharAt after the loop drops
                // the last comma. For example, ids 12 and 15 become "12","15".
                serviceSubjectIds.append("\"" + coachsBean.getServiceSubjectId() + "\",");

                BasicCoachInfo coachInfo = new BasicCoachInfo();
                coachInfo.serviceTime = coachsBean.getServiceTime();
                coachInfo.serviceName = coachsBean.getServiceName();
                coachInfo.serviceSubjectId = coachsBean.getServiceSubjectId();
                coachInfo.hasEvaluate = coachsBean.isHasEvaluate();
                coachInfo.status = coachsBean.getStatus();
                coachInfo.playbackUrl = coachsBean.getPlaybackUrl();
                coachInfo.type = coachsBean.getType();
                coachInfo.originTime = coachsBean.getOriginTime();
                coachInfo.lessonRecordId = coachsBean.getLessonRecordId();
                coachInfo.finished = coachsBean.isFinished();
                // Marks rows that arrived by pull-down.
                if (pageFlag == 1) {
                    coachInfo.ispreview = true;
                }

                // add(i, ...) relies on tempData being empty when a page starts. It is emptied
                // after handleJson2 merges it into mData, or when a request fails.
                tempData.add(i, coachInfo);
            }
            serviceSubjectIds.deleteCharAt(serviceSubjectIds.length() - 1);
            LogUtil.e("serviceSubjectIds2 = " + serviceSubjectIds);
            requestPreAndWork();
        } else {
            // Fails first so the load is closed, then lets NetConfig show a message for the
            // returned code.
            refreshOrLoadMoreFail();
            NetConfig.codeErrorToast(this, course.getCode());
        }
    }

    /**
     * Fills the status fields of the staged items from the second response, then merges them into
     * mData. Data entry i updates tempData item i, so the answer must follow the order in which
     * the ids were sent. A bad code, more entries than staged items, or a missing preWork or
     * homeWork object all end in the failure path.
     */
    private void handleJson2(String result2) {
        try {
            JSONObject json = new JSONObject(result2);
            if (json.optString("code").equals("0")) {
                JSONArray datas = json.getJSONArray("data");
                LogUtil.e("handleJson2: datas.length  ==" + datas.length());
                // Starts at nowCoachsNumber, which is 0 as set in onCreate, so every entry is
                // read.
                for (int i = 0 + nowCoachsNumber; i < datas.length(); i++) {
                    JSONObject data = datas.getJSONObject(i);
                    tempData.get(i).picUrl = data.optString("pic");
                    tempData.get(i).preExist = data.getJSONObject("preWork").optBoolean("exist");
                    tempData.get(i).preComplete = data.getJSONObject("preWork").optBoolean("complete");
                    tempData.get(i).preAccuracy = data.getJSONObject("preWork").optString("accuracy");
                    tempData.get(i).preStar = data.getJSONObject("preWork").optInt("star");


                    tempData.get(i).homeExist = data.getJSONObject("homeWork").optBoolean("exist");
                    tempData.get(i).homeComplete = data.getJSONObject("homeWork").optBoolean("complete");
                    tempData.get(i).homeAccuracy = data.getJSONObject("homeWork").optString("accuracy");
                    tempData.get(i).homeStar = data.getJSONObject("homeWork").optInt("star");

                    tempData.get(i).musicExist = data.optBoolean("has_music");
                    tempData.get(i).learnGoal = data.optBoolean("learnGoal");
                    tempData.get(i).knowledgePoint = data.optBoolean("knowledgePoint");
                    tempData.get(i).cardboardCount = data.optInt("cardboardCount");
                    tempData.get(i).cardboardRecordCount = data.optInt("cardboardRecordCount");
                }

                if (pageFlag == 0) {
                    //除了下拉刷新外，所有拉和刷不需要调整位置。
                    LogUtil.e("第一次: 等于0");
                    // The initial load resets previewPosition and appends the page.
                    previewPosition = 0;
                    mData.addAll(tempData);
                } else if (pageFlag == 1) {
                    LogUtil.e("第一次: 等于1");
                    // Reversed before being inserted at index 0, so the page's last session ends
                    // up at the very top: a page A, B, C shows as C, B, A above the old rows. The
                    // scroll correction is requested with the page size before the insert.
                    reversalList(tempData);
                    previewPosition += tempData.size();
                    calculationRVtop(tempData.size());
                    mData.addAll(0, tempData);
                } else if (pageFlag == 2) {
                    // Load-more appends below the existing rows without touching the scroll.
                    mData.addAll(tempData);
                }
                tempData.clear();
                refreshOrLoadMoreCompleted();
            } else {
                refreshOrLoadMoreFail("json2的返回码不对!");
            }
        } catch (Exception e) {
            refreshOrLoadMoreFail("json2解析!");
            e.printStackTrace();
        }
    }


    /**
     * Reverses in place by swapping mirrored pairs up to the middle. Size 5 swaps 0 with 4 and 1
     * with 3 and leaves 2; size 0 or 1 does nothing.
     */
    private void reversalList(List<BasicCoachInfo> tempData) {
        for (int i = 0; i < tempData.size() / 2; i++) {
            BasicCoachInfo basicCoachInfo = tempData.get(i);
            tempData.set(i, tempData.get(tempData.size() - 1 - i));
            tempData.set(tempData.size() - 1 - i, basicCoachInfo);
        }
    }

    /**
     * Shared by all rows. It loads circular, centre-cropped pictures, shows the default coach
     * drawable while loading or after a failure, and uses the memory cache.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCircular(true)
            .setCrop(true)
            .setLoadingDrawableId(R.drawable.home_coach_default)
            .setFailureDrawableId(R.drawable.home_coach_default)
            .setUseMemCache(true)
            .build();

    /**
     * False until the first onRefreshBegin, which is the automatic one from onCreate; it tells
     * that call apart from later pulls.
     */
    boolean isNoFirstFlag = false;

    /**
     * Renders the mData rows: a header with time, picture and name, a collapsible area with
     * preparation, homework and cardboard boxes, and a shortcut row. Expanded state lives in each
     * item's isOpen, so it survives holder recycling.
     */
    public class CoachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Expanded height of rlZhankai, read from a dimension resource in onCreateViewHolder; the
         * collapsed height is 0.
         */
        private int height;
        /**
         * One timer shared by all rows that ends each toggle 600 ms later. Its tasks run on the
         * timer's own thread, not the UI thread.
         */
        private Timer timer = new Timer();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(AllCourseActivity30.this).inflate(R.layout.item_all_course30, parent, false);
            CoachHolder holder = new CoachHolder(inflate);
            height = (int) parent.getResources().getDimension(R.dimen._907px);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CoachHolder myHolder = (CoachHolder) holder;
            final BasicCoachInfo coachInfo = mData.get(position);
            myHolder.boundInfo = coachInfo;
            // The dashed mask line shows only on the first row.
            myHolder.vMaskDashLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
            //代表展开
            ViewGroup.LayoutParams layoutParams = myHolder.rlZhankai.getLayoutParams();
            layoutParams.height = coachInfo.isOpen ? height : 0;
            myHolder.rlZhankai.setLayoutParams(layoutParams);
            myHolder.ivZhankaiIcon.setRotation(coachInfo.isOpen ? 180 : 0);
            // Toggles the detail area. isRotating blocks a second toggle of the same item until
            // the timer clears it 600 ms later, matching heightAnim.start(600). isOpen flips at
            // once, but the shortcut row is redrawn only when the timer fires.
            myHolder.ivZhankaiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LogUtil.e("i   === " + ScreenAdapterUtil.dp2px(58));

                    if (mData.get(position).isRotating) {
                        LogUtil.e("正在旋转,不执行新的旋转");
                        return;
                    }
                    mData.get(position).isRotating = true;//动画发生时候，不触发新的动画。
                    HeightAnim heightAnim;
                    if (mData.get(position).isOpen) {
                        heightAnim = new HeightAnim(height, 0, myHolder.rlZhankai, myHolder.ivZhankaiIcon);
                    } else {
                        heightAnim = new HeightAnim(0, height, myHolder.rlZhankai, myHolder.ivZhankaiIcon);
                    }
                    mData.get(position).isOpen = !mData.get(position).isOpen;
                    heightAnim.start(600);
                    // 设置一个定时器,过600毫秒后变更为false；

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            coachInfo.isRotating = false;
                            // The flag is cleared on the timer thread; the view update is posted
                            // to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.e("coachInfo.isOpen=" + coachInfo.isOpen);
                                    // The holder may have been recycled for another item during
                                    // the 600 ms; the boundInfo check skips the update in that
                                    // case.
                                    if (myHolder.boundInfo == coachInfo) {
                                        meizuoStatus(position, myHolder, coachInfo);
                                    }
                                }
                            });
                        }
                    }, 600);//延迟执行
                }
            });


            // Builds the time label from the first three entries of the calendar field array.
            String[] strings = AppTimeUtil.getCalendarFieldArray(coachInfo.serviceTime, false);
            myHolder.tvCoachTime.setText(strings[0] + "月" + strings[1] + "日 " + strings[2]);
            x.image().bind(myHolder.ivCoachImage, coachInfo.picUrl, imageOptions);
            myHolder.tvCoachName.setText(coachInfo.serviceName);

            // Draws the shortcut row first, then the boxes. The cardboard frame shows when
            // cardboardCount is at least 1, and the music entry shows when musicExist is set.
            meizuoStatus(position, myHolder, coachInfo);
            myHolder.rlKuanZhichi.setVisibility(coachInfo.cardboardCount >= 1 ? View.VISIBLE : View.GONE);
            myHolder.llJiaocaiyiinpin.setVisibility(coachInfo.musicExist ? View.VISIBLE : View.GONE);

            // The preparation box is selected only when the work exists and is complete. A star
            // count of -1 hides the star while keeping the box selected.
            if (coachInfo.preExist && coachInfo.preComplete) {
                myHolder.llKuanYuxi.setSelected(true);
                if (coachInfo.preStar != -1) {
                    myHolder.vXingxingYuxi.setVisibility(View.VISIBLE);
                    myHolder.tvGetStarYuxi.setVisibility(View.VISIBLE);
                    myHolder.tvGetStarYuxi.setText(coachInfo.preStar + "");
                } else {
                    myHolder.vXingxingYuxi.setVisibility(View.INVISIBLE);
                    myHolder.tvGetStarYuxi.setVisibility(View.INVISIBLE);
                }
            } else {
                myHolder.vXingxingYuxi.setVisibility(View.INVISIBLE);
                myHolder.tvGetStarYuxi.setVisibility(View.INVISIBLE);
                myHolder.llKuanYuxi.setSelected(false);
            }
            if (coachInfo.homeExist && coachInfo.homeComplete) {//有作业 并且 已做作业
                myHolder.llKuanZuoye.setSelected(true);
                // Same rule as the preparation box, but the label also shows the accuracy when
                // stars exist and falls back to the plain label otherwise.
                if (coachInfo.homeStar != -1) {
                    myHolder.vXingxingZuoye.setVisibility(View.VISIBLE);
                    myHolder.tvGetStarZuoye.setVisibility(View.VISIBLE);
                    myHolder.tvGetStarZuoye.setText(coachInfo.homeStar + "");
                    myHolder.tvZuoyeZhengquelv.setText("作业正确率" + coachInfo.homeAccuracy);
                } else {
                    myHolder.vXingxingZuoye.setVisibility(View.INVISIBLE);
                    myHolder.tvGetStarZuoye.setVisibility(View.INVISIBLE);
                    myHolder.tvZuoyeZhengquelv.setText("作业");

                }
            } else {
                myHolder.vXingxingZuoye.setVisibility(View.INVISIBLE);
                myHolder.tvGetStarZuoye.setVisibility(View.INVISIBLE);
                myHolder.llKuanZuoye.setSelected(false);
                myHolder.tvZuoyeZhengquelv.setText("作业");
            }

            // The cardboard box counts submitted records and shows ten per record: 3 records show
            // 30.
            if (coachInfo.cardboardRecordCount > 0) {
                myHolder.llKuanZhichi.setSelected(true);
                myHolder.tvGetStarZhichi.setVisibility(View.VISIBLE);
                myHolder.vXingxingZhichi.setVisibility(View.VISIBLE);
                myHolder.tvGetStarZhichi.setText(coachInfo.cardboardRecordCount * 10 + "");
            } else {
                myHolder.llKuanZhichi.setSelected(false);
                myHolder.vXingxingZhichi.setVisibility(View.INVISIBLE);
                myHolder.tvGetStarZhichi.setVisibility(View.INVISIBLE);
            }

            // Each work screen opened from here stores position in clickPosition, so onResume can
            // refresh this row on return.
            myHolder.llKuanYuxi.setOnClickListener(v -> {
                if (coachInfo.preExist) {
                    getActivity().clickPosition = position;
                    MobclickAgent.onEvent(getActivity(), "detail_preparation_click");
                    PracticeService.goHomeWorkAndPreview(getActivity(), coachInfo.serviceName, coachInfo.serviceSubjectId, GameActivity.GAME_TYPE_PREPARATION, coachInfo.serviceTime, false);
                } else {
                    ToastUtils.showLong("本课节没有预习!");
                }
            });

            myHolder.llKuanZuoye.setOnClickListener(v -> {
                if (coachInfo.homeExist) {
                    // Homework with a type other than 2 is refused with a toast before
                    // clickPosition is set, so onResume is not affected.
                    if (coachInfo.type != 2) {
                        ToastUtils.showLong("直播课结束后才可以做作业哦!");
                        return;
                    }
                    getActivity().clickPosition = position;
                    MobclickAgent.onEvent(getActivity(), "home_homework_cocos_click");
                    PracticeService.goHomeWorkAndPreview(getActivity(), coachInfo.serviceName, coachInfo.serviceSubjectId, GameActivity.GAME_TYPE_HOMEWORK, coachInfo.serviceTime, false);
                } else {
                    ToastUtils.showShort("本节课没有课后练习");
                }
            });

            // Opens cardboard work without a count check and records clickPosition like the other
            // work boxes.
            myHolder.llKuanZhichi.setOnClickListener(v -> {
                MobclickAgent.onEvent(getActivity(), "detail_homework_written_click");
                getActivity().clickPosition = position;
                CardboardWorkActivity.openActivity(getActivity(), coachInfo.serviceSubjectId);
            });

            myHolder.llZhishidian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("知识点点击,coachInfo.knowledgePoint=" + coachInfo.knowledgePoint);
                    LogUtil.e("知识点点击,coachInfo.learnGoal=" + coachInfo.learnGoal);
                    // Opens the knowledge screen when either knowledgePoint or learnGoal is set;
                    // it does not change clickPosition.
                    if (coachInfo.knowledgePoint || coachInfo.learnGoal) {
                        LogUtil.e("知识点点击.serviceSubjectId=" + coachInfo.serviceSubjectId);
                        KnowledgePointActivity.openActivity(AllCourseActivity30.this, coachInfo.serviceSubjectId);
                    } else {
                        ToastUtils.showShort("本节课没有知识点");
                    }

                }
            });

            // The music list and lesson review screens open without changing clickPosition.
            myHolder.llJiaocaiyiinpin.setOnClickListener(v -> {
                MusicListActivity.openActivity(getActivity(), coachInfo.serviceName, coachInfo.serviceSubjectId);
            });
            myHolder.llKechenghuigu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("tmd点击了没啊  =");
                    LogUtil.e("coachsBean.playbackUrl=" + coachInfo.playbackUrl);
                    CoachBackActivity.openActivity(AllCourseActivity30.this, coachInfo.lessonRecordId, coachInfo.serviceTime, coachInfo.serviceName);
                }
            });
        }

        /**
         * Shows the shortcut entries only while the item is collapsed. Preparation needs the work
         * to exist, be incomplete and have type 2; homework needs it to exist and be incomplete;
         * cardboard needs at least one sheet and no record. Expanded items hide the whole row; the
         * method is called from bind and again after each toggle's 600 ms delay, and it resets the
         * listeners each time.
         */
        private void meizuoStatus(final int position, CoachHolder myHolder, final BasicCoachInfo coachInfo) {
            if (!coachInfo.isOpen) {
                myHolder.llThreeWorkMeizuo.setVisibility(View.VISIBLE);
                if (coachInfo.preExist && !coachInfo.preComplete && coachInfo.type == 2) {
                    myHolder.llYuxiMeizuo.setVisibility(View.VISIBLE);
                    myHolder.llYuxiMeizuo.setOnClickListener(v -> {
                        getActivity().clickPosition = position;
                        MobclickAgent.onEvent(getActivity(), "detail_preparation_click");
                        PracticeService.goHomeWorkAndPreview(getActivity(), coachInfo.serviceName, coachInfo.serviceSubjectId, GameActivity.GAME_TYPE_PREPARATION, coachInfo.serviceTime, false);
                    });
                } else {
                    myHolder.llYuxiMeizuo.setVisibility(View.GONE);
                }
                if (coachInfo.homeExist && !coachInfo.homeComplete) {
                    myHolder.llZuoyeMeizuo.setVisibility(View.VISIBLE);
                    myHolder.llZuoyeMeizuo.setOnClickListener(v -> {
                        getActivity().clickPosition = position;
                        MobclickAgent.onEvent(getActivity(), "detail_preparation_click");
                        PracticeService.goHomeWorkAndPreview(getActivity(), coachInfo.serviceName, coachInfo.serviceSubjectId, GameActivity.GAME_TYPE_HOMEWORK, coachInfo.serviceTime, false);
                    });
                } else {
                    myHolder.llZuoyeMeizuo.setVisibility(View.GONE);
                }

                if (coachInfo.cardboardCount > 0 && coachInfo.cardboardRecordCount < 1) {

                    myHolder.llZhichiMeizuo.setVisibility(View.VISIBLE);
                    myHolder.llZhichiMeizuo.setOnClickListener(v -> {
                        MobclickAgent.onEvent(getActivity(), "detail_homework_written_click");
                        getActivity().clickPosition = position;
                        CardboardWorkActivity.openActivity(getActivity(), coachInfo.serviceSubjectId);
                    });
                } else {
                    myHolder.llZhichiMeizuo.setVisibility(View.GONE);
                }
            } else {
                myHolder.llThreeWorkMeizuo.setVisibility(View.GONE);
            }

        }

        /**
         * Counts mData only; the wrapping adapter adds the header and footer positions.
         */
        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Lets the lambdas reach the outer activity and its clickPosition.
         */
        private AllCourseActivity30 getActivity() {
            return AllCourseActivity30.this;
        }

        /**
         * Row views are bound by the generated binding class when ButterKnife.bind runs in the
         * constructor.
         */
        class CoachHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.v_mask_dash_line)
            View vMaskDashLine;
            @BindView(R.id.v_dot_gray)
            View vDotGray;
            @BindView(R.id.tv_coach_time)
            TextView tvCoachTime;
            @BindView(R.id.iv_coach_image)
            ImageView ivCoachImage;
            @BindView(R.id.tv_coach_name)
            TextView tvCoachName;
            @BindView(R.id.ll_yuxi_meizuo)
            LinearLayout llYuxiMeizuo;
            @BindView(R.id.ll_zuoye_meizuo)
            LinearLayout llZuoyeMeizuo;
            @BindView(R.id.ll_zhichi_meizuo)
            LinearLayout llZhichiMeizuo;
            @BindView(R.id.iv_zhankai_icon)
            ImageView ivZhankaiIcon;
            @BindView(R.id.rl_shouqi)
            RelativeLayout rlShouqi;
            @BindView(R.id.tv_yuxi_zhengquelv)
            TextView tvYuxiZhengquelv;
            @BindView(R.id.tv_get_star_yuxi)
            TextView tvGetStarYuxi;
            @BindView(R.id.v_xingxing_yuxi)
            View vXingxingYuxi;
            @BindView(R.id.ll_kuan_yuxi)
            LinearLayout llKuanYuxi;
            @BindView(R.id.tv_zuoye_zhengquelv)
            TextView tvZuoyeZhengquelv;
            @BindView(R.id.tv_get_star_zuoye)
            TextView tvGetStarZuoye;
            @BindView(R.id.v_xingxing_zuoye)
            View vXingxingZuoye;
            @BindView(R.id.ll_kuan_zuoye)
            LinearLayout llKuanZuoye;
            @BindView(R.id.tv_get_star_zhichi)
            TextView tvGetStarZhichi;
            @BindView(R.id.v_xingxing_zhichi)
            View vXingxingZhichi;
            @BindView(R.id.ll_kuan_zhichi)
            LinearLayout llKuanZhichi;
            @BindView(R.id.ll_zhishidian)
            LinearLayout llZhishidian;
            @BindView(R.id.ll_jiaocaiyiinpin)
            LinearLayout llJiaocaiyiinpin;
            @BindView(R.id.ll_three_work_meizuo)
            LinearLayout llThreeWorkMeizuo;
            @BindView(R.id.v_jiaocaiyinping_line)
            View vJiaocaiyinpingLine;
            @BindView(R.id.tv_kechenghuigu)
            TextView tvKechenghuigu;
            @BindView(R.id.ll_kechenghuigu)
            LinearLayout llKechenghuigu;
            @BindView(R.id.rl_zhankai)
            RelativeLayout rlZhankai;
            @BindView(R.id.rl_kuan_zhichi)
            FrameLayout rlKuanZhichi;
            /**
             * Item this holder last showed; the toggle timer compares it to detect recycling.
             */
            BasicCoachInfo boundInfo;

            public CoachHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
