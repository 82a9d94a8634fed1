/*
 * Shows a paged timeline of the lessons of an order's product, each row with preview, homework and
 * paper-work status and shortcuts to the pages for them. Each page loads through two chained
 * requests: getAllCourse returns the lessons, which handleJson1 turns into BasicCoachInfo rows in
 * tempData, then learnQueryManyCourses returns their work status, which handleJson2 copies in
 * before merging tempData into mData. The pull-to-refresh layout drives paging: the automatic
 * first refresh loads page 1, later pulls put pages in front of the list, and load more appends
 * pages at the end. pageFlag, pageNo and isLoading are shared by every step and settled by the
 * complete or fail helpers. After the user opens a work page from a row, onResume queries that one
 * row again.
 */
package com.ixleria.donutlive.course_detail;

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
import com.ixleria.donutlive.course_work.CardboardWorkActivity;
import com.ixleria.donutlive.course_work.KnowledgePointActivity;
import com.ixleria.donutlive.course_work.MusicListActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.db.avservice.PracticeService;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.donutlive.util.business_util.AppTimeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 接口1: 我的课程
 * 接口2: 获取课程的预习作业状况
 */
public class AllCourseActivity30 extends BaseActivity {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_all_course)
    RecyclerView rvAllCourse;
    /**
     * Pull-to-refresh container around the list; it starts both refresh (pull down) and load more
     * (end of list), and every request it starts must be closed by one of the complete or fail
     * helpers.
     */
    @BindView(R.id.ptr_classic_frame_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;

    /**
     * Index into mData of the row whose work page was last opened from this screen; -1 means none,
     * and once it is set every onResume refreshes that row.
     */
    private int clickPosition = -1;
    private String productName;
    private int userProductId;
    private String userId = null;
    /**
     * Rows shown by the adapter, in display order; only handleJson2 adds to it, either at the end
     * or at the front.
     */
    List<BasicCoachInfo> mData = new ArrayList<>();
    /**
     * Staging list for the page in flight: handleJson1 fills it in server order, and handleJson2
     * completes each entry by the same index and then empties it.
     */
    List<BasicCoachInfo> tempData = new ArrayList<>();
    private JsonBeanAllCourse course;
    RecyclerAdapterWithHF adapterWithHF;
    private int pageFlag = 0; //默认是0, 0首次进入页面 ; 1下拉刷新得到比前面靠前的课程 ; 2上拉加载得到比前面靠后的课程
    /**
     * Page number sent with the next getAllCourse call; it stays 1 for the first load and is
     * otherwise copied from refreshPageNo or loadMorePageNo.
     */
    private int pageNo = 1;
    /**
     * True from requestCourse until a complete or fail helper runs; it blocks a new pull and makes
     * load more end at once, so only one page request runs at a time.
     */
    private boolean isLoading = false;
    /**
     * Reused buffer for the id list of the current page, rebuilt by handleJson1 for each non-empty
     * page.
     */
    private StringBuilder serviceSubjectIds = new StringBuilder();
    /**
     * Start index of the status loop in handleJson2; onCreate sets it to 0, so rows are filled
     * from the first entry.
     */
    private int nowCoachsNumber = 0;

    /**
     * Counters of the pages fetched in each direction. Each is pre-incremented before a request
     * and decremented again on failure, so the first manual pull asks for page 1 and the first
     * load more asks for page 2.
     */
    public int refreshPageNo = 0;
    public int loadMorePageNo = 1;
    /**
     * Number of rows put in front by pulls since the first load; the first load resets it to 0,
     * and each pull adds its page size.
     */
    private int previewPosition = 0;
    private boolean isShow = false;
    private String orderNo;
    private int productId;
    /**
     * 用来防止第一次进入页面时调用两次刷新
     */
    boolean isNoFirstFlag = false;

    /**
     * Kept so calculationRVtop can read the first visible position and scroll with an offset.
     */
    private LinearLayoutManager linearLayoutManager = null;

    /**
     * Lesson pictures are center-cropped into a circle, with the same default drawable while
     * loading and on failure, and are cached in memory across rebinds.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setCircular(true)//设置是否是圆形部分
            .setCrop(true)//设置是否使用图片剪切功能
            .setLoadingDrawableId(R.drawable.home_coach_default)
            .setFailureDrawableId(R.drawable.home_coach_default)
            .setUseMemCache(true)
            .build();


    /**
     * Starts this screen; onCreate reads both extras back by the same keys, and a missing
     * productId is read as -1.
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
        // Starts from an empty list and a zero row offset before the adapter is attached, so the
        // first page fills the list from index 0.
        mData.clear();
        nowCoachsNumber = 0;
        linearLayoutManager = new LinearLayoutManager(this);
        rvAllCourse.setLayoutManager(linearLayoutManager);
        // The adapter is wrapped in the library's header/footer adapter, and every
        // notifyDataSetChanged in this class goes to the wrapper.
        adapterWithHF = new RecyclerAdapterWithHF(new CoachAdapter());
        rvAllCourse.setAdapter(adapterWithHF);

        MyPtrHeader myPtrHeader = new MyPtrHeader(this);
        ptrClassicFrameLayout.setHeaderView(myPtrHeader);
        ptrClassicFrameLayout.addPtrUIHandler(myPtrHeader);
        ptrClassicFrameLayout.setFooterView(new AllCourseFooter());
        // The first load is started by an automatic refresh 150 ms later rather than by a direct
        // call; it reaches onRefreshBegin while isNoFirstFlag is still false.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(" postDelayed.....");
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refusing a pull while a page request runs keeps that request's pageFlag and
                // pageNo from being overwritten before its reply is handled.
                return !isLoading && super.checkCanDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                /*** 释放刷新 ***/
                LogUtil.e("onRefreshBegin: isNoFirstFlag == " + isNoFirstFlag);
                // Only pulls after the automatic first refresh switch to front-insert mode; that
                // refresh keeps pageFlag 0 and pageNo 1. Example: the first manual pull sends
                // pageFlag 1 with pageNo 1, and the next one sends pageNo 2.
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
                /*** 触摸滚动( 已经滑到了底部 ) ***/
                LogUtil.e("外面: ");
                // While another request runs, the load-more state is closed at once, with no
                // request made and no page counter changed.
                if (isLoading) {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    return;
                }
                pageFlag = 2;
                // loadMorePageNo starts at 1 because page 1 came from the first load, so the first
                // load more asks for page 2.
                pageNo = ++loadMorePageNo;
                requestCourse();
            }
        });

    }


    /**
     * 刷新或者上拉加载"完成"状态
     */
    private void refreshOrLoadMoreCompleted() {
        // Closes the widget state that matches pageFlag: load more is closed with true and stays
        // enabled, and any other request closes the refresh; the list is then redrawn from mData.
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
     * 刷新或者上拉加载"失败"状态
     */
    private void refreshOrLoadMoreFail(String text) {
        // Shows the message first, then takes the shared failure path.
        ToastUtil.showShortToast(text);
        refreshOrLoadMoreFail();
    }

    /**
     * 刷新或者上拉加载"失败"状态2
     */
    private void refreshOrLoadMoreFail() {
        // Rolls back the counter advanced for the failed request, so the next try asks for the
        // same page; a failed first load (pageFlag 0) has no counter to roll back. Load more is
        // closed with false here, unlike the true passed on success.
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
     * 计算RV距离顶部的距离
     */
    private void calculationRVtop(int aboveItemNum) {
        //获取当前显示的第一个条目的位置
        int top = 0;
        // Keeps the row now at the top of the screen in place when aboveItemNum rows are about to
        // be inserted above it. That row's index will grow by aboveItemNum, so the list scrolls to
        // the new index with the row's current top as offset. Example: first visible index 3 at
        // top -40 px with 5 new rows gives a scroll to index 8 at -40 px. If no holder is found
        // for that index, the offset is 0.
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        LogUtil.e("firstVisibleItemPosition: == " + firstVisibleItemPosition);
        RecyclerView.ViewHolder viewHolderForAdapterPosition = rvAllCourse.findViewHolderForAdapterPosition(firstVisibleItemPosition);
        View firstView = viewHolderForAdapterPosition == null ? null : viewHolderForAdapterPosition.itemView;
        if (firstView != null) {
            top = firstView.getTop();//获取该条目距离上方还有多远 top为0，划过一点就是负数
        }
        // The scroll is requested before handleJson2 inserts the rows and notifies the adapter, so
        // the layout pass that follows applies it to the enlarged list.
        linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + aboveItemNum, top);
    }

    private void requestCourse() {
        /***根据pageFlag请求pageNo页的数据***/
        LogUtil.e("requestCourse: pageFlag = " + pageFlag);
        LogUtil.e("requestCourse: pageNo = " + pageNo);
        // Set here and cleared only by the complete or fail helpers, which end both chained
        // requests.
        isLoading = true;
        // Both pageFlag and pageNo go to the server; a success continues through handleJson1 to
        // the second request, while an error or cancel ends the load with a toast.
        CourseService.getAllCourse(orderNo, productId, pageFlag, pageNo, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                /*** 第一个接口请求完成********************************/
                LogUtil.e("onShareSuccess: result1 = " + result);
                handleJson1(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError1");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled1");
                refreshOrLoadMoreFail("网络加载失败!");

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
        // Refreshes only the row opened last, with a single-id query; the reply is used only when
        // code is "0" and data holds exactly one entry, and that row is then patched in place at
        // clickPosition.
        if (clickPosition != -1) {
            CourseService.learnQueryManyCourses(userId, "" + mData.get(clickPosition).serviceSubjectId, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("result3 == " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("code").equals("0")) {
                            JSONArray datas = jsonObject.getJSONArray("data");
                            if (datas.length() == 1) {
                                JSONObject data = datas.getJSONObject(0);
                                // Copies the same status fields that handleJson2 fills, so a
                                // returning user sees the new work state without a page reload.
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

    private void requestPreAndWork() {
        // The user id is looked up once and then cached. With no current user or an anonymous one,
        // the load ends through the silent fail path, and the staged page is dropped when
        // handleJson1 next fills tempData.
        if (userId == null) {
            User user = (User) User.getCurrentUser();
            if (user != null && !user.isAnonymous()) {
                userId = user.getObjectId();
            } else {
                refreshOrLoadMoreFail();
                return;
            }
        }
        // handleJson2 matches the reply's data entries to tempData by index, so the reply is read
        // in the order of this id list.
        CourseService.learnQueryManyCourses(userId, serviceSubjectIds.toString(), new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("onShareSuccess: result2 = " + result);
                handleJson2(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError2");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled2");
                refreshOrLoadMoreFail("网络加载失败!");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void handleJson1(String result) {

        // The whole reply is parsed with Gson; only code "0" with at least one coach goes on to
        // the status request.
        course = new Gson().fromJson(result, JsonBeanAllCourse.class);
        if (course.getCode().equals("0")) {
            List<JsonBeanAllCourse.ObjBean.CoachsBean> coachs = course.getObj().getCoachs();
            if (coachs.size() != 0) {
                productName = course.getObj().getProductName();
                userProductId = course.getObj().getUserProductId();
                // Clears the previous page's ids before this page's ids are appended.
                serviceSubjectIds.delete(0, serviceSubjectIds.length());
                LogUtil.e("serviceSubjectIds1 = " + serviceSubjectIds);
                tempData.clear();
                for (int i = 0; i < coachs.size(); i++) {
                    JsonBeanAllCourse.ObjBean.CoachsBean bean = coachs.get(i);
                    // Each id is wrapped in double quotes and followed by a comma, and the last
                    // comma is removed after the loop. Example: ids 11 and 12 give "11","12".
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
                    // Rows from a pull are marked ispreview; rows from the first load or from load
                    // more keep the field's default.
                    if (pageFlag == 1) {
                        basicCoachInfo.ispreview = true;
                    }
                    // Inserting at i into a freshly cleared list appends, so tempData keeps the
                    // server order.
                    tempData.add(i, basicCoachInfo);

                }

                // coachs is non-empty here, so the builder always ends with a comma to remove.
                serviceSubjectIds.deleteCharAt(serviceSubjectIds.length() - 1);
                LogUtil.e("serviceSubjectIds2 = " + serviceSubjectIds);
                // The rows are not shown yet; they reach mData only after the status request
                // succeeds.
                requestPreAndWork();
            } else {
                // An empty page ends the load through the fail path, which also rolls back the
                // page counter, so the next pull or load more asks for the same page again.
                refreshOrLoadMoreFail("没有课节了哦!");
            }
        } else {
            // For a server error code, the silent fail path runs first, then NetConfig shows the
            // message for that code.
            refreshOrLoadMoreFail();
            NetConfig.codeErrorToast(this, course.getCode());
        }
    }

    private void handleJson2(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("code").equals("0")) {
                JSONArray datas = jsonObject.getJSONArray("data");
                LogUtil.e("handleJson2: datas.length " + " ==" + datas.length());
                // Reply entry i fills tempData row i; the loop bound is the reply's length.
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
                // Merge by direction: the first load appends and zeroes previewPosition, a pull
                // reverses the page, keeps the visible row in place and inserts the page at the
                // front, and load more appends.
                if (pageFlag == 0) {
                    LogUtil.e("第一次: 等于0");
                    previewPosition = 0;
                    mData.addAll(tempData);
                } else if (pageFlag == 1) {
                    LogUtil.e("第一次: 等于1");
                    // Reversed before it goes to the front, so the page's last server entry
                    // becomes the list's first row.
                    reversalList(tempData);
                    previewPosition = previewPosition + tempData.size();
                    /***计算RV距离顶部的距离***/
                    calculationRVtop(tempData.size());
                    mData.addAll(0, tempData);
                } else if (pageFlag == 2) {
                    mData.addAll(tempData);
                }
                // Emptied so the next page starts from nothing; handleJson1 also clears it before
                // filling.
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
     * Reverses the list in place by swapping mirrored pairs up to the middle. Example: 5 rows swap
     * 0 with 4 and 1 with 3, and row 2 stays; lists of 0 or 1 rows are left as they are.
     */
    private void reversalList(List<BasicCoachInfo> tempData) {
        for (int i = 0; i < tempData.size() / 2; i++) {
            BasicCoachInfo basicCoachInfo = tempData.get(i);
            tempData.set(i, tempData.get(tempData.size() - 1 - i));
            tempData.set(tempData.size() - 1 - i, basicCoachInfo);
        }
    }


    /**
     * Adapter over mData. Expansion state lives on each BasicCoachInfo (isOpen, isRotating) rather
     * than in the holders, so recycled rows redraw from the data.
     */
    public class CoachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Expanded height of the detail area, read from a dimension resource whenever a holder is
         * created; it is 0 until the first holder exists.
         */
        private int height;
        /**
         * One timer shared by all rows for end-of-animation callbacks; its tasks run on the
         * timer's thread and switch to the UI thread through runOnUiThread.
         */
        private Timer timer = new Timer();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AllCourseActivity30.this).inflate(R.layout.item_all_course30, parent, false);
            CoachHolder coachHolder = new CoachHolder(view);
            height = (int) parent.getResources().getDimension(R.dimen._907px);
            return coachHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CoachHolder myHolder = (CoachHolder) holder;
            final BasicCoachInfo coachInfo = mData.get(position);
            // Recorded so a delayed callback can tell whether this holder still shows the same row
            // after recycling.
            myHolder.boundInfo = coachInfo;

            // Only the first row shows this view.
            myHolder.vMaskDashLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            /**********  展开和收起  **********/
            ViewGroup.LayoutParams layoutParams = myHolder.rlZhankai.getLayoutParams();
            // Height and icon rotation are set straight from isOpen, without animation, so a
            // rebound row shows its settled state.
            layoutParams.height = coachInfo.isOpen ? height : 0;
            myHolder.rlZhankai.setLayoutParams(layoutParams);
            myHolder.ivZhankaiIcon.setRotation(coachInfo.isOpen ? 180 : 0);
            myHolder.ivZhankaiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int i = ScreenAdapterUtil.dp2px(58);
                    LogUtil.e("i   === " + i);
                    // isRotating blocks another tap until the 600 ms callback clears it, so two
                    // animations never run on the same row at once.
                    if (mData.get(position).isRotating) {
                        LogUtil.e("正在旋转,不执行新的旋转");
                    } else {
                        mData.get(position).isRotating = true;
                        HeightAnim heightAnim;
                        if (mData.get(position).isOpen) {
                            heightAnim = new HeightAnim(height, 0, myHolder.rlZhankai, myHolder.ivZhankaiIcon);
                        } else {
                            heightAnim = new HeightAnim(0, height, myHolder.rlZhankai, myHolder.ivZhankaiIcon);
                        }
                        // isOpen flips as the animation starts, while the shortcut strip is
                        // updated only when the callback fires 600 ms later.
                        mData.get(position).isOpen = !mData.get(position).isOpen;
                        heightAnim.start(600);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        coachInfo.isRotating = false;
                                        LogUtil.e("coachInfo.isOpen=" + coachInfo.isOpen);
                                        // During the animation the holder may have been recycled
                                        // for another row; in that case the strip is left to that
                                        // row's own binding.
                                        if (myHolder.boundInfo == coachInfo) {
                                            meizuoStatus(position, myHolder, coachInfo);
                                        }
                                    }
                                });
                            }
                        }, 600);
                    }
                }
            });

            // The first three fields of the returned array are joined into the row's date text, so
            // the call must return at least three fields.
            String[] calendarFieldArray = AppTimeUtil.getCalendarFieldArray(coachInfo.serviceTime, false);
            myHolder.tvCoachTime.setText(calendarFieldArray[0] + "月" + calendarFieldArray[1] + "日 " + calendarFieldArray[2]);
            x.image().bind(myHolder.ivCoachImage, coachInfo.picUrl, imageOptions);
            myHolder.tvCoachName.setText(coachInfo.serviceName);

            //美作状态显示
            meizuoStatus(position, myHolder, coachInfo);


            /**************************************************************
             * 纸质作业和教材音频是否显示
             *************************************************************/
            myHolder.rlKuanZhichi.setVisibility(coachInfo.cardboardCount >= 1 ? View.VISIBLE : View.GONE);
            myHolder.llJiaocaiyiinpin.setVisibility(coachInfo.musicExist ? View.VISIBLE : View.GONE);

            /**************************************************************
             * 预习showView
             **************************************************************/
            if (coachInfo.preExist && coachInfo.preComplete) {
                myHolder.llKuanYuxi.setSelected(true);
                //如果有星星-显示星星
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

            /**************************************************************
             * 作业showView
             **************************************************************/
            if (coachInfo.homeExist && coachInfo.homeComplete) {
                myHolder.llKuanZuoye.setSelected(true);
                //如果有星星-显示星星和正确率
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

            /**************************************************************
             * 纸质作业showView
             **************************************************************/
            if (coachInfo.cardboardRecordCount > 0) {
                myHolder.llKuanZhichi.setSelected(true);
                myHolder.tvGetStarZhichi.setVisibility(View.VISIBLE);
                myHolder.vXingxingZhichi.setVisibility(View.VISIBLE);
                myHolder.tvGetStarZhichi.setText("" + coachInfo.cardboardRecordCount * 10);
            } else {
                myHolder.llKuanZhichi.setSelected(false);
                myHolder.vXingxingZhichi.setVisibility(View.INVISIBLE);
                myHolder.tvGetStarZhichi.setVisibility(View.INVISIBLE);
            }

            /**********  点击事件  ***********/
            myHolder.llKuanYuxi.setOnClickListener(v -> {
                // Setting clickPosition makes onResume refresh this row when the user comes back.
                if (coachInfo.preExist) {
                    clickPosition = position;
                    MobclickAgent.onEvent(AllCourseActivity30.this, "detail_preparation_click");
                    PracticeService.goHomeWorkAndPreview(AllCourseActivity30.this,
                            coachInfo.serviceName, coachInfo.serviceSubjectId, StatusType.playback, coachInfo.serviceTime, false);
                } else {
                    ToastUtil.showLongToast("本课节没有预习!");
                }
            });
            myHolder.llKuanZuoye.setOnClickListener(v -> {
                if (coachInfo.homeExist) {
                    // Homework opens only for lessons whose type equals StatusType.audit; any
                    // other type gets a toast instead.
                    if (coachInfo.type == StatusType.audit) {
                        clickPosition = position;
                        MobclickAgent.onEvent(AllCourseActivity30.this, "home_homework_cocos_click");
                        PracticeService.goHomeWorkAndPreview(AllCourseActivity30.this,
                                coachInfo.serviceName, coachInfo.serviceSubjectId, StatusType.audit, coachInfo.serviceTime, false);
                    } else {
                        ToastUtil.showLongToast("直播课结束后才可以做作业哦!");
                    }
                } else {
                    ToastUtil.showShortToast("本节课没有课后练习");
                }
            });
            myHolder.llKuanZhichi.setOnClickListener(v -> {
                MobclickAgent.onEvent(AllCourseActivity30.this, "detail_homework_written_click");
                clickPosition = position;
                CardboardWorkActivity.openActivity(AllCourseActivity30.this, coachInfo.serviceSubjectId);
            });
            myHolder.llZhishidian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("知识点点击,coachInfo.knowledgePoint=" + coachInfo.knowledgePoint);
                    LogUtil.e("知识点点击,coachInfo.learnGoal=" + coachInfo.learnGoal);
                    // Either flag is enough to open the knowledge page.
                    if (coachInfo.knowledgePoint || coachInfo.learnGoal) {
                        LogUtil.e("知识点点击.serviceSubjectId=" + coachInfo.serviceSubjectId);
                        KnowledgePointActivity.openActivity(AllCourseActivity30.this, coachInfo.serviceSubjectId);
                    } else {
                        ToastUtil.showShortToast("本节课没有知识点");
                    }
                }
            });
            // The audio and playback entries do not set clickPosition, so returning from them does
            // not refresh the row.
            myHolder.llJiaocaiyiinpin.setOnClickListener(v -> MusicListActivity.openActivity(AllCourseActivity30.this, coachInfo.serviceName, coachInfo.serviceSubjectId));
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
         * Shows the collapsed row's strip of shortcuts for unfinished work, or hides the whole
         * strip when the row is open. The preview shortcut needs a preview that exists and is
         * incomplete on a lesson of type StatusType.audit; homework needs one that exists and is
         * incomplete; paper work needs at least one item and no record. Each shortcut except the
         * preview one with a mismatched type sets clickPosition like the boxes do, so the row is
         * refreshed on return.
         */
        private void meizuoStatus(final int position, final CoachHolder myHolder, final BasicCoachInfo coachInfo) {
            if (!coachInfo.isOpen) {
                myHolder.llThreeWorkMeizuo.setVisibility(View.VISIBLE);
                if (coachInfo.preExist && !coachInfo.preComplete && coachInfo.type == StatusType.audit) {
                    myHolder.llYuxiMeizuo.setVisibility(View.VISIBLE);
                    myHolder.llYuxiMeizuo.setOnClickListener(v -> {
                        clickPosition = position;
                        MobclickAgent.onEvent(AllCourseActivity30.this, "detail_preparation_click");
                        PracticeService.goHomeWorkAndPreview(AllCourseActivity30.this,
                                coachInfo.serviceName, coachInfo.serviceSubjectId, StatusType.playback, coachInfo.serviceTime, false);
                    });
                } else {
                    myHolder.llYuxiMeizuo.setVisibility(View.GONE);
                }
                if (coachInfo.homeExist && !coachInfo.homeComplete) {
                    myHolder.llZuoyeMeizuo.setVisibility(View.VISIBLE);
                    myHolder.llZuoyeMeizuo.setOnClickListener(v -> {
                        clickPosition = position;
                        MobclickAgent.onEvent(AllCourseActivity30.this, "detail_preparation_click");
                        PracticeService.goHomeWorkAndPreview(AllCourseActivity30.this,
                                coachInfo.serviceName, coachInfo.serviceSubjectId, StatusType.audit, coachInfo.serviceTime, false);
                    });
                } else {
                    myHolder.llZuoyeMeizuo.setVisibility(View.GONE);
                }
                if (coachInfo.cardboardCount > 0 && coachInfo.cardboardRecordCount < 1) {
                    myHolder.llZhichiMeizuo.setVisibility(View.VISIBLE);
                    myHolder.llZhichiMeizuo.setOnClickListener(v -> {
                        MobclickAgent.onEvent(AllCourseActivity30.this, "detail_homework_written_click");
                        clickPosition = position;
                        CardboardWorkActivity.openActivity(AllCourseActivity30.this, coachInfo.serviceSubjectId);
                    });
                } else {
                    myHolder.llZhichiMeizuo.setVisibility(View.GONE);
                }
            } else {
                myHolder.llThreeWorkMeizuo.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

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
             * The row last bound to this holder; it is set in onBindViewHolder and compared by
             * reference in the animation callback.
             */
            BasicCoachInfo boundInfo;

            public CoachHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

    }

    /**
     * Lesson type codes compared against BasicCoachInfo.type, and also passed to
     * goHomeWorkAndPreview: playback for preview pages, audit for homework pages.
     */
    public final class StatusType {
        public static final int notBegin = 1;
        // 作业需要
        public static final int audit = 2;
        // 预习需要
        public static final int playback = 3;
    }

    /**
     * Only the header back area is bound here, and tapping it finishes the activity.
     */
    @OnClick(R.id.public_header_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
        }
    }
}
