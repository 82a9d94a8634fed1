/*
 * Drives the "me" tab: a vertical RecyclerView whose first row is a header (avatar URL and display
 * name) and whose other rows open other screens. onViewCreated builds the rows in initView and
 * then publishes coursesChangeCallback, through which HomeFragment23 adds or removes the
 * learning-report row via changeMeItem. Each time the tab resumes or becomes visible, resume()
 * loads the user info, the notice red dot and the evaluation count from the server, or fills the
 * same rows from the local database and shared preferences when offline. Every loader writes into
 * listItemInfos by fixed index and then notifies the adapter, so initView must run before any of
 * them. The fetched real name and birthday are also copied into public static fields.
 */
package com.ixleria.donutlive.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseFragment;
import com.ixleria.donutlive.course_report.LearningReportActivity;
import com.ixleria.donutlive.db.avobject.AVDNImportantNotice;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.AVDNImportantNoticeService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.donut_TV.DonutTVActivity;
import com.ixleria.donutlive.eventbus.event.ChangeMeItemEvent;
import com.ixleria.donutlive.eventbus.event.HasEvaluationEvent;
import com.ixleria.donutlive.library.LibraryActivity;
import com.ixleria.donutlive.medal_upgrade.MedalHallActivity;
import com.ixleria.donutlive.mymessage.MyMessageActivity;
import com.ixleria.donutlive.setting.SettingActivity;
import com.ixleria.donutlive.stage_evaluation.AllEvaluationActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home_me_fragment)
public class MeFragment extends BaseFragment {
    //是否已经在上课的回调
    public static HomeFragment23.CoursesInfoChangeCallback coursesChangeCallback;
    //RecyclerView展示的类型HEADER
    public static final int HOME_ME_LIST_ITEM_TYPE_HEADER = 0;
    //RecyclerView展示的类型Item
    public static final int HOME_ME_LIST_ITEM_TYPE_Item = 1;


    @ViewInject(R.id.home_me_list)
    private RecyclerView home_me_list;

    /**
     * Rows backing the adapter. Index 0 is the header, and after initView indices 1 to 4 are 阶段测评,
     * 我的消息, 勋章馆 and 设置. The loaders address rows by these indices (1 for the evaluation count, 2
     * for the message dot), so changeMeItem only rewrites index 4 onward.
     */
    private List<ListItemInfo> listItemInfos;
    /**
     * Created in initView; setUserVisibleHint treats null here as "view not built yet" and skips
     * loading.
     */
    private HomeMeFragment_ListAdapter homeMeFragment_listAdapter;
    //R.id.public_header_back的RelativeLayout
    @ViewInject(R.id.public_header_back)
    private RelativeLayout public_header_back;
    //R.id.public_header_title的TextView
    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;

    //图标
    private int[] me_list_image_ids = {
            R.drawable.home_me_evaluation,
            R.drawable.home_me_message,
            R.drawable.home_me_medal,
            R.drawable.home_me_learn_report,
            R.drawable.home_me_setting
    };
    //字
    private String[] me_list_texts = {
            "阶段测评",
            "我的消息",
            "勋章馆",
            "学习报告",
            "设置"
    };
    //是否需要小红点
    private boolean[] hasRedPoint = {
            false,
            false,
            false,
            false,
            false
    };

    //姓名
    public static String realName = "";
    //生日
    public static String birthday = "";
    //英文名
    public static String englishName = "";
    //头像
    public static Bitmap headBitmap = null;

    /**
     * The list is built before the callback is published, so by the time HomeFragment23 can reach
     * the callback, listItemInfos and the adapter exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        coursesChangeCallback = new HomeFragment23.CoursesInfoChangeCallback() {
            @Override
            public void nocourseCallback() {
                Debug.e("coursesChangeCallback nocourseCallback");
                // No courses: index 4 shows 设置 and the learning report row is absent.
                changeMeItem(new ChangeMeItemEvent(false));
            }
            @Override
            public void havecourseCallback() {
                Debug.e("coursesChangeCallback havecourseCallback");
                // Has courses: 学习报告 goes in at index 4, pushing 设置 to index 5.
                changeMeItem(new ChangeMeItemEvent(true));
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The anonymous callback holds this fragment, so clearing the static reference lets a
        // destroyed fragment be released; code reading coursesChangeCallback has to expect null.
        coursesChangeCallback = null;
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        Debug.e("Mefragment=====onFragmentPause");
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Debug.e("Mefragment=====onFragmentResume");

    }


    /**
     * Allows at most one load per 500 ms, because onResume and setUserVisibleHint can both fire
     * when the tab is shown and the flag drops the second call. The flag is cleared before the
     * network check, and a Handler on the calling thread's looper sets it again after the delay.
     * Example: onResume at t=0 loads, a visibility hint at t=200 ms is ignored, and one at t=600
     * ms loads again.
     */
    private void resume() {
        if (canResume) {
            canResume = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canResume = true;
                }
            }, 500);
            // The offline path does not touch the evaluation count, so row 1 keeps whatever number
            // was set last.
            if (!NetWorkUtils.theNetIsOK(getContext())) {//没有网络 加载本地信息
                loadLocalInfoAndShow();
                return;
            }
            loadData();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onViewCreated the adapter is null and listItemInfos is unset, so loading waits
        // until the view exists.
        if (isVisibleToUser && homeMeFragment_listAdapter != null) {
            resume();
        }
    }

    /**
     * Debounce flag for resume(); true means a load may start.
     */
    private boolean canResume = true;

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    /**
     * Starts three independent asynchronous requests. Each one updates its own row and notifies
     * the adapter when it returns, in whatever order they finish.
     */
    private void loadData() {
        loadHeadAndName();
        loadMessagePoint();
        loadEvaluationCount();
    }

    /**
     * Puts the number of evaluations in row 1 (阶段测评) and broadcasts it as a HasEvaluationEvent on
     * the default EventBus. Each failure path writes 0 to the row and posts 0: no logged-in user,
     * null or unparsable body, nonzero code, error or cancel.
     */
    private void loadEvaluationCount() {
        final User user = (User) User.getCurrentUser();
        if (user == null) {

            listItemInfos.get(1).setNum(0);
            homeMeFragment_listAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new HasEvaluationEvent(0));
        } else if (user != null) {
            // The count query runs inside the fetch callback whether or not the fetch failed; e is
            // not inspected.
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    UserService.leancloudQueryAllEvaluationCount(user.getUserId(), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            if (result == null) {
                                //加载测评表失败
                                listItemInfos.get(1).setNum(0);
                                homeMeFragment_listAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new HasEvaluationEvent(0));
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject == null) {
                                        //加载测评表失败
                                        listItemInfos.get(1).setNum(0);
                                        homeMeFragment_listAdapter.notifyDataSetChanged();
                                        EventBus.getDefault().post(new HasEvaluationEvent(0));
                                        return;
                                    }
                                    // A missing code defaults to -1 and is therefore treated as a
                                    // failure.
                                    int code = jsonObject.optInt("code", -1);
                                    if (code == 0) {
                                        // Example: {"code":0,"count":3} sets row 1 to 3 and posts
                                        // 3; a missing count gives 0.
                                        int count = jsonObject.optInt("count", 0);
                                        //加载测评表成功 改变UI
                                        listItemInfos.get(1).setNum(count);
                                        homeMeFragment_listAdapter.notifyDataSetChanged();
                                        // A negative count is still written to the row but is
                                        // posted as 0.
                                        if (count > 0) {
                                            EventBus.getDefault().post(new HasEvaluationEvent(count));
                                        } else {
                                            EventBus.getDefault().post(new HasEvaluationEvent(0));
                                        }
                                    } else {
                                        //加载测评表失败
                                        listItemInfos.get(1).setNum(0);
                                        homeMeFragment_listAdapter.notifyDataSetChanged();
                                        EventBus.getDefault().post(new HasEvaluationEvent(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    //加载测评表失败
                                    listItemInfos.get(1).setNum(0);
                                    homeMeFragment_listAdapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new HasEvaluationEvent(0));
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            //加载测评表失败
                            listItemInfos.get(1).setNum(0);
                            homeMeFragment_listAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new HasEvaluationEvent(0));
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            //加载测评表失败
                            listItemInfos.get(1).setNum(0);
                            homeMeFragment_listAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new HasEvaluationEvent(0));
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            });

        }

    }


    /**
     * 加载本地的消息提醒
     */
    private void loadLocalMessagePoint() {
        // Derives row 2's red dot from the locally stored notices. Types 1 and 2 are unread when
        // their order number exceeds MY_MESSAGE_ORDER_NUMBER in shared preferences (default 0);
        // other types use their stored read flag.
        DNImportantNoticeDBControl importantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
        List<DNImportantNoticeDBModel> importantNoticeDBModels = null;
        try {
            importantNoticeDBModels = importantNoticeDBControl.getAllImportantNotice();
            // Example: with 5 stored, a type-1 notice with order number 7 counts as unread, and
            // one with order number 5 does not.
            int local_order_number = (int)SPUtil.get(getContext(), "MY_MESSAGE_ORDER_NUMBER", 0);
            if (importantNoticeDBModels != null) {
                boolean hasUnRead = false;
                // The loop stops at the first unread notice, because one is enough to show the
                // dot.
                for (int i = 0; i < importantNoticeDBModels.size(); i++) {
                    //判断消息是否离线化消息
                    if (importantNoticeDBModels.get(i).getImportant_notice_type() != 1 && importantNoticeDBModels.get(i).getImportant_notice_type() != 2) {
                        //查看是否有未读
                        if (!importantNoticeDBModels.get(i).isImportant_notice_whether_read()) {
                            hasUnRead = true;
                            break;
                        }
                    } else {//离线化消息 根据本地的SP顺序值判断是否有未读
                        if (importantNoticeDBModels.get(i).getImportant_notice_order_number() > local_order_number) {
                            hasUnRead = true;
                            break;
                        }
                    }

                }
                // Finding nothing unread leaves the dot as it was, so a dot set earlier stays
                // until the online check writes false.
                if (hasUnRead) {//有未读的信息，都是已读时不做操作
                    listItemInfos.get(2).setHasRedPoint(true);
                    homeMeFragment_listAdapter.notifyDataSetChanged();
                }
            } else {
                // No stored notices at all clears the dot.
                listItemInfos.get(2).setHasRedPoint(false);
                homeMeFragment_listAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
            // A database read error also clears the dot.
            listItemInfos.get(2).setHasRedPoint(false);
            homeMeFragment_listAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 加载线上的消息提醒
     */
    private void loadMessagePoint() {
        // Sets row 2's red dot from the server's notice list and falls back to
        // loadLocalMessagePoint when the query reports an error.
        AVDNImportantNoticeService.findAllDNmportantNotice(new FindCallback<AVDNImportantNotice>() {
            @Override
            public void done(List<AVDNImportantNotice> list, AVException e) {
                if (e == null) {//查询成功
                    // An empty or null result clears the dot.
                    if (list == null || list.size() == 0) {//没有记录-表示没有消息提示
                        listItemInfos.get(2).setHasRedPoint(false);
                        homeMeFragment_listAdapter.notifyDataSetChanged();
                    } else {//有记录
                        //获取本地离线化消息顺序值
                        int local_order_number = (int) SPUtil.get(getContext(), "MY_MESSAGE_ORDER_NUMBER", 0);
                        boolean hasUnRead = false;
                        for (int i = 0; i < list.size(); i++) {
                            //判断消息是否离线化消息
                            if (list.get(i).getInt("noticeType") == 1 || list.get(i).getInt("noticeType") == 2) {//离线化消息
                                if (list.get(i).getInt("orderNumber") > local_order_number) {
                                    hasUnRead = true;
                                    break;
                                }
                            } else {
                                //查询DB是否有该打开过该消息
                                DNImportantNoticeDBControl importantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
                                DNImportantNoticeDBModel importantNoticeDBModel = null;
                                try {
                                    // Looks the notice up in the local DB by its server objectId.
                                    // A DbException leaves the model null, so the notice is then
                                    // treated as never opened.
                                    importantNoticeDBModel = importantNoticeDBControl.getImportantNoticeById(list.get(i).getObjectId());
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                                // Never opened locally: the notice is unread exactly when the
                                // server's whetherRead is false.
                                if (importantNoticeDBModel == null) {//没有打开过
                                    if (!list.get(i).getBoolean("whetherRead")) {
                                        hasUnRead = true;
                                        break;
                                    }

                                } else {//打开过
                                    // Opened locally: the notice is unread only when both the
                                    // server flag and the local flag are false.
                                    if (!list.get(i).getBoolean("whetherRead")) {
                                        if (!importantNoticeDBModel.isImportant_notice_whether_read()) {
                                            hasUnRead = true;
                                            break;
                                        } else {//需要更新一下线上库
                                            // The local copy says read but the server does not, so
                                            // the server record is marked read in the background
                                            // and the scan continues. Notices after the first
                                            // unread one are not reached, so they are not synced
                                            // on this pass.
                                            list.get(i).put("whetherRead", true);
                                            list.get(i).saveInBackground();
                                        }
                                    }
                                }

                            }

                        }
                        // Unlike the local check, this also writes false, which clears a stale
                        // dot.
                        listItemInfos.get(2).setHasRedPoint(hasUnRead);
                        homeMeFragment_listAdapter.notifyDataSetChanged();
                    }
                } else {
                    loadLocalMessagePoint();
                }
            }
        });
    }

    /**
     * 加载头像和名字
     */
    private void loadHeadAndName() {
        // Fetches the user profile. Code "0" with an obj payload goes to showHeadAndName; every
        // other outcome shows a toast and falls back to loadLocalInfoAndShow, which also
        // recomputes the red dot from local data.
        UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws JSONException when code is absent, and that lands in the
                    // catch below.
                    String code = json.getString("code");
                    if(code == null){
                        Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                        loadLocalInfoAndShow();
                        return;
                    }
                    if (code.equals("0")) {
                        JSONObject obj = json.optJSONObject("obj");
                        if (obj == null) {
                            Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                            loadLocalInfoAndShow();
                            return;
                        }
                        showHeadAndName(obj);
                        // showHeadAndName only changes row data, and this notify redraws it.
                        homeMeFragment_listAdapter.notifyDataSetChanged();
                    } else {
                        // A nonzero code shows the message mapped to it in
                        // NetConfig.ixleriaResponseMSG, then falls back to local data.
                        Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                        loadLocalInfoAndShow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                    loadLocalInfoAndShow();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalInfoAndShow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalInfoAndShow();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载本地头像信息
     */
    private void loadLocalHead() {
        // Copies the first stored user's head image URL into the header row, or "" when there is
        // no stored user or the read fails. It does not notify the adapter; callers do.
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                listItemInfos.get(0).setDrawableUrl("");
                return;
            }
            String drawableUrl = userDBModel.getHeadImageURL();
            listItemInfos.get(0).setDrawableUrl(drawableUrl);
        } catch (DbException e) {
            e.printStackTrace();
            listItemInfos.get(0).setDrawableUrl("");
        }
    }

    /**
     * 加载本地的姓名
     */
    private void loadLocalName() {
        // The header text gets the stored English name and the static realName gets the stored
        // real name. Each falls back to NetConfig.DEFAULT_REAL_NAME when missing or empty, and
        // both use the default when there is no stored user or the read fails.
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                listItemInfos.get(0).setText(NetConfig.DEFAULT_REAL_NAME);
                realName = NetConfig.DEFAULT_REAL_NAME;
                return;
            }
            // These local variables shadow the static englishName and realName, hence the
            // MeFragment.realName qualification below.
            String englishName = userDBModel.getEnglishName();
            if (englishName == null || englishName.length() == 0) {
                listItemInfos.get(0).setText(NetConfig.DEFAULT_REAL_NAME);
            } else {
                listItemInfos.get(0).setText(englishName);
            }
            String realName = userDBModel.getRealName();
            if (realName == null || realName.length() == 0) {
                MeFragment.realName = NetConfig.DEFAULT_REAL_NAME;
            } else {
                MeFragment.realName = realName;
            }
        } catch (DbException e) {
            e.printStackTrace();
            listItemInfos.get(0).setText(NetConfig.DEFAULT_REAL_NAME);
            realName = NetConfig.DEFAULT_REAL_NAME;
        }
    }

    /**
     * 加载本地 改变UI
     */
    private void loadLocalInfoAndShow() {
        // Offline and error fallback. loadLocalHead and loadLocalName only edit the header row
        // without notifying, so the final notify is what redraws it.
        loadLocalMessagePoint();
        loadLocalHead();
        loadLocalName();

        homeMeFragment_listAdapter.notifyDataSetChanged();

    }


    /**
     * 展示头像 名字
     *
     * @param json
     */
    private void showHeadAndName(JSONObject json) {
        // Writes the server profile into the header row, the first stored user row and the current
        // User object, then saves the User in the background.
        User user = (User) User.getCurrentUser();
        String realName = json.optString("realName");
        // optString returns "" for a missing key, so an absent realName falls back to
        // NetConfig.DEFAULT_REAL_NAME.
        if (realName == null || realName.length() == 0) {
            realName = NetConfig.DEFAULT_REAL_NAME;
        }
        try {
            // The header text set here is overwritten by the English name in the next block, so
            // the header ends up showing the English name.
            listItemInfos.get(0).setText(realName);
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            // With no stored user, this returns from the whole method after loadLocalName, so the
            // English name, head image, birthday and the User save are all skipped.
            if (userDBModel == null) {
                loadLocalName();
                return;
            }
            userDBModel.setRealName(realName);
            UserDBControl.getInstance().update(userDBModel);
        } catch (DbException e) {
            // A DB error, by contrast, restores the names from the DB and continues with the
            // remaining fields.
            e.printStackTrace();
            loadLocalName();
        }
        // The static realName gets the server value even when the catch above had loaded the
        // stored one.
        MeFragment.realName = realName;
        String englishName = json.optString("englishName");
        if (englishName == null || englishName.length() == 0) {
            // The default name is shown and stored locally but is not put on the User.
            englishName = NetConfig.DEFAULT_REAL_NAME;
        } else {
            if (user != null) {
                user.put("englishName", englishName);
            }
        }
        try {
            // With no stored user, this again returns early, skipping the head image, birthday and
            // save.
            listItemInfos.get(0).setText(englishName);
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                loadLocalName();
                return;
            }
            userDBModel.setEnglishName(englishName);
            UserDBControl.getInstance().update(userDBModel);
        } catch (DbException e) {
            e.printStackTrace();
            loadLocalName();
        }
        String headUrl = json.optString("headImage");
        // With no head URL from the server, the stored URL is kept.
        if (headUrl == null || headUrl.length() == 0) {
            loadLocalHead();
        } else {

            if (user != null) {
                user.put("userHeadImageURL", headUrl);
            }
            try {
                // The header gets the server URL before the DB write, so it is shown even when
                // persisting it fails.
                listItemInfos.get(0).setDrawableUrl(headUrl);
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel == null) {
                    loadLocalHead();
                    return;
                }
                userDBModel.setHeadImageURL(headUrl);
                UserDBControl.getInstance().update(userDBModel);
            } catch (DbException e) {
                e.printStackTrace();
                loadLocalHead();
            }
        }
        String birthday = json.optString("birthday");
        // An empty birthday leaves both the static field and the DB unchanged.
        if (birthday == null || birthday.length() == 0) {
        } else {
            MeFragment.birthday = birthday;
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel == null) {
                    // Returning here also skips user.saveInBackground below.
                    return;
                }
                userDBModel.setBirthday(birthday);
                UserDBControl.getInstance().update(userDBModel);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (user != null) {
            // A single background save pushes the englishName and userHeadImageURL values put
            // above.
            user.saveInBackground();
        }
    }

    /**
     * 改变我页面的item
     */
    public void changeMeItem(ChangeMeItemEvent message) {
        // Rebuilds the rows from index 4 so that the list becomes [header, 阶段测评, 我的消息, 勋章馆, 设置],
        // or the same with 学习报告 inserted before 设置 when the event has data. Each step is wrapped
        // in try/catch and relies on the IndexOutOfBoundsException from remove or set to choose
        // between replacing and adding. Started from either the 5-row or the 6-row shape, it
        // produces the same result.
        if (message.isHasData()) {

        }
        if (message.isHasData()) {
            try {
                // Trace from 5 rows with data: remove(4) drops 设置, leaving 4 rows; remove(5)
                // throws; set(4) throws, so add(4) appends 学习报告; set(5) throws, so add(5) appends
                // 设置, giving 6 rows.
                listItemInfos.remove(4);
            } catch (Exception e) {
            }
            try {
                listItemInfos.remove(5);
            } catch (Exception e) {
            }
            try {
                listItemInfos.set(4, new ListItemInfo(getContext().getResources().getDrawable(me_list_image_ids[3]), "", me_list_texts[3], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
            } catch (Exception e) {
                listItemInfos.add(4, new ListItemInfo(getContext().getResources().getDrawable(me_list_image_ids[3]), "", me_list_texts[3], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
            }
            try {
                listItemInfos.set(5, new ListItemInfo(getContext().getResources().getDrawable(me_list_image_ids[4]), "", me_list_texts[4], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
            } catch (Exception e) {
                listItemInfos.add(5, new ListItemInfo(getContext().getResources().getDrawable(me_list_image_ids[4]), "", me_list_texts[4], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
            }
        } else {
            try {
                // Trace from 6 rows without data: remove(4) drops 学习报告, leaving 5 rows; remove(5)
                // throws; set(4) replaces 设置 with a fresh 设置. Starting from 5 rows, set(4) throws
                // instead and add(4) puts 设置 back.
                listItemInfos.remove(4);
            } catch (Exception e) {
            }
            try {
                listItemInfos.remove(5);
            } catch (Exception e) {
            }
            try {
                listItemInfos.set(4, new ListItemInfo(getContext().getResources().getDrawable(me_list_image_ids[4]), "", me_list_texts[4], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
            } catch (Exception e) {
                listItemInfos.add(4, new ListItemInfo(getContext().getResources().getDrawable(me_list_image_ids[4]), "", me_list_texts[4], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
            }
        }

        // Each path ends with one notify, after the rows have reached their final shape.
        homeMeFragment_listAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化控件信息等
     */
    private void initView() {
        //////////设置标题栏/////////////
        public_header_back.setVisibility(View.GONE);
        public_header_title.setText("我");
        // A new list is created each time the view is built, so rows set by earlier loads do not
        // carry over.
        listItemInfos = new ArrayList<>();
        // Header row: it has no drawable and empty text; the loaders fill in the URL and the name
        // later.
        listItemInfos.add(new ListItemInfo(null, "", "", false, HOME_ME_LIST_ITEM_TYPE_HEADER, 0));
        for (int i = 0; i < me_list_texts.length; i++) {
            // Index 3 (学习报告) is left out here; changeMeItem inserts it when courses exist.
            if (i == 3) continue;//先去掉学习报告
            Drawable drawable = getContext().getResources().getDrawable(me_list_image_ids[i]);
            listItemInfos.add(new ListItemInfo(drawable, "", me_list_texts[i], false, HOME_ME_LIST_ITEM_TYPE_Item, 0));
        }

        // The adapter receives this same list instance, so later edits to listItemInfos appear
        // after notifyDataSetChanged.
        homeMeFragment_listAdapter = new HomeMeFragment_ListAdapter(getActivity(), listItemInfos);
        home_me_list.setAdapter(homeMeFragment_listAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        home_me_list.setLayoutManager(linearLayoutManager);
        homeMeFragment_listAdapter.setOnItemClickLitener(new HomeMeFragment_ListAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                OnItemClick(view, position);

            }
        });
        homeMeFragment_listAdapter.notifyDataSetChanged();
    }

    /**
     * Dispatches on the row's text rather than its position, so the handlers keep working after
     * changeMeItem shifts rows. Most branches also log a MobclickAgent event.
     */
    private void OnItemClick(View view, int position) {
        if (listItemInfos == null || listItemInfos.get(position) == null) {
            return;
        }
        if (TextCheckUtil.isEqual("我的消息", listItemInfos.get(position).getText())) {
            MobclickAgent.onEvent(getActivity(), "me_mymessage_click");
            Intent intent = new Intent(getActivity(), MyMessageActivity.class);
            startActivity(intent);
        } else if (TextCheckUtil.isEqual("勋章馆", listItemInfos.get(position).getText())) {
            MobclickAgent.onEvent(getActivity(), "me_medal_click");
            Intent intent = new Intent(getActivity(), MedalHallActivity.class);
            startActivity(intent);
        } else if (TextCheckUtil.isEqual("设置", listItemInfos.get(position).getText())) {
            MobclickAgent.onEvent(getActivity(), "me_set_click");
            // This is started through the host activity with HomeActivity.REQUESTCODE_EXIT, so the
            // result goes to that activity's onActivityResult rather than to this fragment.
            getActivity().startActivityForResult(new Intent(getActivity(), SettingActivity.class),HomeActivity.REQUESTCODE_EXIT);
        } else if (TextCheckUtil.isEqual("学习报告", listItemInfos.get(position).getText())) {
            Intent intent = new Intent(getActivity(), LearningReportActivity.class);
            startActivity(intent);
        } else if (TextCheckUtil.isEqual("课程设置", listItemInfos.get(position).getText())) {
            // This label only shows a toast.
            ToastUtil.showLongToast("课程设置");
        } else if (TextCheckUtil.isEqual("多纳TV", listItemInfos.get(position).getText())) {
            startActivity(new Intent(getActivity(), DonutTVActivity.class));
            MobclickAgent.onEvent(getActivity(), "me_TV_click");
        } else if (TextCheckUtil.isEqual("图书馆", listItemInfos.get(position).getText())) {
            startActivity(new Intent(getActivity(), LibraryActivity.class));
            MobclickAgent.onEvent(getActivity(), "me_library_click");
        } else if (TextCheckUtil.isEqual("阶段测评", listItemInfos.get(position).getText())) {
            startActivity(new Intent(getActivity(), AllEvaluationActivity.class));
        }
    }

    /**
     * Data for one row. type is HOME_ME_LIST_ITEM_TYPE_HEADER (0) or HOME_ME_LIST_ITEM_TYPE_Item
     * (1). The loaders set drawableUrl and text on the header, hasRedPoint on row 2 and num on row
     * 1.
     */
    protected class ListItemInfo {
        //图标
        private Drawable drawable;
        //图标的url
        private String drawableUrl;
        //文字
        private String text;
        //是否需要小红点
        private boolean hasRedPoint;
        //类型 0头部 1item
        private int type;
        //需要展示的评测个数
        private int num;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private ListItemInfo() {
        }

        /**
         * count initialises num; every row built in this class starts at 0.
         */
        public ListItemInfo(Drawable drawable, String drawableUrl, String text, boolean hasRedPoint, int type, int count) {
            this.drawable = drawable;
            this.text = text;
            this.hasRedPoint = hasRedPoint;
            this.type = type;
            this.drawableUrl = drawableUrl;
            this.num = count;

        }

        public String getDrawableUrl() {
            return drawableUrl;
        }

        public void setDrawableUrl(String drawableUrl) {
            this.drawableUrl = drawableUrl;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isHasRedPoint() {
            return hasRedPoint;
        }

        public void setHasRedPoint(boolean hasRedPoint) {
            this.hasRedPoint = hasRedPoint;
        }
    }

}
