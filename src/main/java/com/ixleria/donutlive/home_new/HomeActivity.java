/*
 * Builds the home screen from three remote sources, with local fallbacks. On every resume it
 * refreshes the course list, the head image and name, the signed-in user's coin, streak, bonus and
 * star figures, and an unread-notice banner. Course data comes in two passes. showOnlineData fills
 * the shared courseInfos list and returns the coaches' service subject ids joined by commas.
 * queryManyCourse sends those ids in a second request, and showQueryManyCoursesInfo matches the
 * replies back onto the same CoachInfo objects. Each time remote user values arrive, they are also
 * written into the first locally stored user row, which serves as the offline source.
 */
package com.ixleria.donutlive.home_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badoo.mobile.util.WeakHandler;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.MyCircleProgressView;
import com.ixleria.donutlive.customview.RoundedImageView;
import com.ixleria.donutlive.db.avobject.AVDNImportantNotice;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.AVDNImportantNoticeService;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.home.MeFragment;
import com.ixleria.donutlive.libgdx.view.Box2DFragment;
import com.ixleria.donutlive.mymessage.ShowMessageUrlActivity;
import com.ixleria.donutlive.personal_homepage.PersonalHomepageActivity;
import com.ixleria.donutlive.treasure_box.TreasureBoxActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页
 */
@ContentView(R.layout.activity_home_home_fragment)
public class HomeActivity extends BaseActivity implements AndroidFragmentApplication.Callbacks {


    /**
     * Empty implementation of the libgdx fragment callback, so an exit request from the embedded
     * fragment has no effect on this activity.
     */
    @Override
    public void exit() {

    }

    /**
     * One purchased course parsed from the "courses" array in showOnlineData. It is a non-static
     * inner class, so each instance also holds a reference to the activity.
     */
    public class CourseInfo {
        private String orderNo;
        private int productId;
        private String productName;
        private String userProductId;
        /**
         * Stays null when a course's "coachs" array is empty; showQueryManyCoursesInfo skips such
         * courses.
         */
        private List<CoachInfo> coachs;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getUserProductId() {
            return userProductId;
        }

        public void setUserProductId(String userProductId) {
            this.userProductId = userProductId;
        }

        public List<CoachInfo> getCoachs() {
            return coachs;
        }

        public void setCoachs(List<CoachInfo> coachs) {
            this.coachs = coachs;
        }
    }


    /**
     * One lesson, filled in two passes. showOnlineData sets the finished, id, name, time and type
     * fields, and showQueryManyCoursesInfo later adds the picture, music, cardboard, pre-work and
     * homework fields. Until the second pass those fields keep Java defaults: picUrl null and the
     * booleans false.
     */
    public class CoachInfo {
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public boolean isHas_music() {
            return has_music;
        }

        public void setHas_music(boolean has_music) {
            this.has_music = has_music;
        }

        public boolean isHas_cardboard() {
            return has_cardboard;
        }

        public void setHas_cardboard(boolean has_cardboard) {
            this.has_cardboard = has_cardboard;
        }

        private boolean has_music;
        private boolean has_cardboard;

        private boolean pretation_exist;

        public boolean isPretation_exist() {
            return pretation_exist;
        }

        public void setPretation_exist(boolean pretation_exist) {
            this.pretation_exist = pretation_exist;
        }

        public boolean isPretation_complete() {
            return pretation_complete;
        }

        public void setPretation_complete(boolean pretation_complete) {
            this.pretation_complete = pretation_complete;
        }

        public boolean isHomework_exist() {
            return homework_exist;
        }

        public void setHomework_exist(boolean homework_exist) {
            this.homework_exist = homework_exist;
        }

        public boolean isHomework_complete() {
            return homework_complete;
        }

        public void setHomework_complete(boolean homework_complete) {
            this.homework_complete = homework_complete;
        }

        private boolean pretation_complete;

        private boolean homework_exist;
        private boolean homework_complete;
        private boolean finished;
        private int lessonRecordId;
        private String serviceName;
        private int serviceOrderId;
        /**
         * Join key between the two course responses; a reply entry with id 0 is ignored when
         * matching.
         */
        private int serviceSubjectId;
        private String serviceTime;
        private int type;

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public int getLessonRecordId() {
            return lessonRecordId;
        }

        public void setLessonRecordId(int lessonRecordId) {
            this.lessonRecordId = lessonRecordId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public int getServiceOrderId() {
            return serviceOrderId;
        }

        public void setServiceOrderId(int serviceOrderId) {
            this.serviceOrderId = serviceOrderId;
        }

        public int getServiceSubjectId() {
            return serviceSubjectId;
        }

        public void setServiceSubjectId(int serviceSubjectId) {
            this.serviceSubjectId = serviceSubjectId;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Star progress ring; its percent is min(star, 25) * 4, so 25 or more stars fill it to 100.
     */
    @ViewInject(R.id.home_pv)
    private MyCircleProgressView home_pv;

    /////头部
    @ViewInject(R.id.home_icon_iv)
    private RoundedImageView home_icon_iv;
    @ViewInject(R.id.home_name_text)
    private TextView home_name_text;

    //////金币
    @ViewInject(R.id.home_gold_rl)
    private RelativeLayout home_gold_rl;
    @ViewInject(R.id.home_gold_text)
    private TextView home_gold_text;

    //////talk
    @ViewInject(R.id.home_news_rl)
    private RelativeLayout home_news_rl;
    @ViewInject(R.id.home_news_close)
    private ImageView home_news_close;
    @ViewInject(R.id.home_news_text)
    private TextView home_news_text;

    /////练习
    @ViewInject(R.id.home_practice_rl_bg)
    private View home_practice_rl_bg;
    @ViewInject(R.id.home_practice_rl)
    private RelativeLayout home_practice_rl;
    @ViewInject(R.id.home_practice_text2)
    private TextView home_practice_text2;
    @ViewInject(R.id.home_practice_text4)
    private TextView home_practice_text4;
    @ViewInject(R.id.home_practice_go_btn)
    private Button home_practice_go_btn;

    ////课程列表
    @ViewInject(R.id.home_course_list)
    private RecyclerView home_course_list;
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place and then
     * notifyDataSetChanged is called; assigning a new list here would leave the adapter showing
     * the old one.
     */
    private List<CourseInfo> courseInfos;
    private CourseAdapter courseAdapter;


    /////广告图
    @ViewInject(R.id.home_ad_iv)
    private ImageView home_ad_iv;
    @ViewInject(R.id.home_sv)
    private ScrollView home_sv;


    //动画
    private Box2DFragment m_box2dFgm;
    @ViewInject(R.id.home_star_num)
    private TextView home_star_num;

    /**
     * Streak bonus percentage, worked out in the user fetch callback in onResume.
     */
    private int addition;

    /**
     * Schedules the star-drop runnable; its callbacks are removed in onDestroy.
     */
    private WeakHandler m_weakHandler = new WeakHandler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The runnable reposts itself every 500 ms in both of its branches, so this removal is the
        // only thing in this class that stops the loop.
        m_weakHandler.removeCallbacks(m_runnableCrazyMode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads fields bound by @ViewInject, so the content view must already be set and
        // bound when it runs.
        initView();
    }

    private void initView() {
        showStatusBar();

        // The adapter starts on an empty list; rows arrive later from loadOnlineDate during
        // onResume.
        courseInfos = new ArrayList<>();
        courseAdapter = new CourseAdapter(courseInfos, this);
        home_course_list.setAdapter(courseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        home_course_list.setLayoutManager(linearLayoutManager);
        courseAdapter.notifyDataSetChanged();


        /////背景色设置
        Drawable gold_drawable = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.WHITE, 36);
        home_gold_rl.setBackgroundDrawable(gold_drawable);

        Drawable news_drawable = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.WHITE, 20);
        home_news_rl.setBackgroundDrawable(news_drawable);

        Drawable practice_drawable = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.WHITE, 24);
        home_practice_rl_bg.setBackgroundDrawable(practice_drawable);


    }

    @Override
    protected void onPause() {
        Debug.e("onPause=======11111");
        super.onPause();
        Debug.e("onPause=======22222");

        // On pause, message 0 is sent to the ring's animator handler; the checks skip this when
        // the view or its handler is absent.
        if (home_pv != null) {
            if (home_pv.getmAnimatorHandler() != null) {
                home_pv.getmAnimatorHandler().sendEmptyMessage(0);
            }
        }
        Debug.e("onPause=======33333");
    }

    /**
     * Upper bound for the star-drop runnable, set to min(star, 25) in the fetch callback. It stays
     * 0 until that fetch completes, so the runnable only idles until then.
     */
    private int total_star = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // The course list is reloaded only when the network check passes; otherwise a toast is
        // shown and the rows from the last load stay in courseInfos.
        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            loadOnlineDate();

        } else {
            Toast.makeText(App.ctx, "网络开小差，您的课表被妖怪抓走了", Toast.LENGTH_LONG).show();
        }
        // Runs whether or not the network is up, because loadHeadAndName makes its own
        // online-or-local choice.
        loadHeadAndName();

        final User user = (User) User.getCurrentUser();
        // No user, or an anonymous one, skips the fetch, so the coin, streak and star views keep
        // their earlier text.
        if (user != null && !user.isAnonymous()) {
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    // The callback does not look at e; it reads whatever the user object holds
                    // once the fetch returns.
                    home_gold_text.setText(user.getInt("coin") + "");
                    int _continuousDay = user.getInt("continuousDay");
                    // Maps the streak length to a bonus percentage: 2 days gives 20, 3-4 give 30,
                    // 5-6 give 40, 7-9 give 60, 10-15 give 80, and 16 or more give 100. For
                    // example, an 8-day streak shows "+60%". Values below 2 give 0.
                    if (_continuousDay == 2) {
                        addition = 20;
                    } else if (_continuousDay >= 3 && _continuousDay <= 4) {
                        addition = 30;
                    } else if (_continuousDay >= 5 && _continuousDay <= 6) {
                        addition = 40;
                    } else if (_continuousDay >= 7 && _continuousDay <= 9) {
                        addition = 60;
                    } else if (_continuousDay >= 10 && _continuousDay <= 15) {
                        addition = 80;
                    } else if (_continuousDay >= 16) {
                        addition = 100;
                    } else {
                        addition = 0;
                    }

                    home_practice_text2.setText(_continuousDay + "");
                    home_practice_text4.setText("+" + addition + "%");
                    int num_star = user.getInt("star");
                    home_star_num.setText(num_star + "");
                    // Worked example: 10 stars gives 40 percent, and 30 stars is capped at 25 and
                    // gives 100.
                    home_pv.setPercent((num_star > 25 ? 25 : num_star) * 4);
                    total_star = (num_star <= 25 ? num_star : 25);
                    try {
                        // Mirrors the streak and star count into the local first user row; nothing
                        // is written when there is no local row.
                        UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                        if (userDBModel != null) {
                            userDBModel.setContinuousDay(_continuousDay);
                            userDBModel.setStar(num_star);
                            UserDBControl.getInstance().update(userDBModel);
                        }
                    } catch (DbException e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
        // Re-checked on every resume, so a banner closed by the user can reappear when a notice
        // still counts as unread.
        loadImportantNotice();


    }

    /**
     * xUtils binds this private method by reflection to clicks on the three listed view ids.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.home_info_rl, R.id.home_news_close, R.id.home_star_rl})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.home_info_rl:
                if (this != null) {
                    startActivity(new Intent(this, PersonalHomepageActivity.class));
                }
                break;
            case R.id.home_news_close:
                // Hides the banner only for now; the dismissal is not stored anywhere.
                home_news_rl.setVisibility(View.GONE);
                break;
            case R.id.home_star_rl:
                if (this != null)
                    startActivity(new Intent(this, TreasureBoxActivity.class));
                break;
        }
    }

    /**
     * Walks the notices in the order returned and shows the first unread one. Types 1 and 2 count
     * as unread when their orderNumber is above the locally stored MY_MESSAGE_ORDER_NUMBER. Every
     * other type is judged by the server's whetherRead flag together with the local notice record.
     */
    private void loadImportantNotice() {
        AVDNImportantNoticeService.findAllDNmportantNotice(new FindCallback<AVDNImportantNotice>() {
            @Override
            public void done(List<AVDNImportantNotice> list, AVException e) {
                if (e == null) {
                    // An empty or null list hides the banner, and the loop never runs.
                    if (list == null || list.size() == 0) {
                        home_news_rl.setVisibility(View.GONE);
                        return;
                    }
                    // The default of 0 means that on a fresh install any type 1 or 2 notice with a
                    // positive order number counts as unread. For example, stored 5 and remote 7
                    // gives unread.
                    int local_order_number = (int) SPUtil.get(HomeActivity.this, "MY_MESSAGE_ORDER_NUMBER", 0);
                    boolean hasUnRead = false;
                    String unReadMessage = "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getInt("noticeType") == 1 || list.get(i).getInt("noticeType") == 2) {
                            //动态消息
                            int remote_order_number = list.get(i).getInt("orderNumber");
                            if (remote_order_number > local_order_number) {
                                hasUnRead = true;
                                unReadMessage = list.get(i).getString("noticeContent");
                                // Stops at the first unread notice, so later notices are not
                                // examined, including the read-flag sync below.
                                break;
                            }
                        } else {
                            //重要消息
                            //先搜索本地存不存在
                            DNImportantNoticeDBControl importantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
                            DNImportantNoticeDBModel importantNoticeDBModel = null;
                            try {
                                // When the lookup fails, the model stays null and the notice falls
                                // into the branch for notices with no local record.
                                importantNoticeDBModel = importantNoticeDBControl.getImportantNoticeById(list.get(i).getObjectId());
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                            // With no local record, the server flag alone decides whether the
                            // notice is unread.
                            if (importantNoticeDBModel == null) {
                                //本地不存在
                                if (!list.get(i).getBoolean("whetherRead")) {
                                    //服务器判定为未读
                                    hasUnRead = true;
                                    unReadMessage = list.get(i).getString("noticeContent");
                                    break;
                                }
                            } else {
                                //本地存在
                                if (!list.get(i).getBoolean("whetherRead")) {
                                    //服务器判定为未读
                                    if (!importantNoticeDBModel.isImportant_notice_whether_read()) {
                                        hasUnRead = true;
                                        unReadMessage = list.get(i).getString("noticeContent");
                                        break;
                                    } else {
                                        // Locally read but unread on the server: the server flag
                                        // is set to true in the background, so later loads agree
                                        // with the device.
                                        list.get(i).put("whetherRead", true);
                                        list.get(i).saveInBackground();
                                    }
                                }
                            }
                        }
                    }
                    if (hasUnRead) {
                        home_news_rl.setVisibility(View.VISIBLE);
                        home_news_text.setText(unReadMessage);
                    }
                } else {
                    // Any query error hides the banner.
                    home_news_rl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The choice between online and local is made by the network check at the moment of the call.
     */
    private void loadHeadAndName() {
        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            loadOnlineHeadAndName();
        } else {
            loadLocalHeadAndName();
        }
    }


    /**
     * Requests the user profile. Every failure path falls back to loadLocalHeadAndName after a
     * toast: a non-zero code, a missing "obj", a JSON error, a network error or a cancel. A
     * non-zero code shows its message from NetConfig.ixleriaResponseMSG.
     */
    private void loadOnlineHeadAndName() {
        UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing "code" key throws JSONException, so that case goes through the
                    // catch block rather than the null check.
                    String code = json.getString("code");
                    if (code == null) {
                        Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                        loadLocalHeadAndName();
                    } else if (code.equals("0")) {
                        JSONObject obj = json.getJSONObject("obj");
                        if (obj == null) {
                            Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                            loadLocalHeadAndName();
                        } else {
                            showHeadAndName(obj);
                        }
                    } else {
                        Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                        loadLocalHeadAndName();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                    loadLocalHeadAndName();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalHeadAndName();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalHeadAndName();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles name, head and birthday in separate try blocks, so a missing field affects only its
     * own part. The name is shown before it is saved. If the save throws DbException,
     * loadLocalName then replaces the shown name with the stored one.
     */
    private void showHeadAndName(JSONObject json) {
        try {
            String realName = json.getString("realName");
            if (realName == null || realName.length() == 0) {
                // An empty name from the server becomes NetConfig.DEFAULT_REAL_NAME, both on
                // screen and in the local row.
                realName = NetConfig.DEFAULT_REAL_NAME;
            }
            try {
                home_name_text.setText(realName);
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                userDBModel.setRealName(realName);
                UserDBControl.getInstance().update(userDBModel);
            } catch (DbException e) {
                e.printStackTrace();
                loadLocalName();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadLocalName();
        }

        try {
            String headUrl = json.getString("headImage");
            if (headUrl == null || headUrl.length() == 0) {
                // An empty headImage falls back to the locally stored URL.
                loadLocalHead();

            } else {
                showHeadByUrl(headUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadLocalHead();
        }

        try {
            // The birthday is only stored locally; it is not shown on this screen.
            String birthday = json.getString("birthday");
            if (birthday != null && birthday.length() != 0) {
                try {
                    UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                    userDBModel.setBirthday(birthday);
                    UserDBControl.getInstance().update(userDBModel);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void loadLocalHeadAndName() {
        loadLocalHead();
        loadLocalName();
    }

    /**
     * A null stored URL becomes an empty string, which showHeadByUrl returns on at once, so no
     * head is shown and nothing is written.
     */
    private void loadLocalHead() {
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            String drawableUrl = userDBModel.getHeadImageURL();
            if (drawableUrl == null) {
                drawableUrl = "";
            }
            showHeadByUrl(drawableUrl);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks the URL up in the PhotoUtil cache first. On a hit, the bitmap is rounded and shown
     * right away. On a miss, xUtils loads it asynchronously with circular cropping, then the
     * result is shown, shared through MeFragment.headBitmap and cached. Either way the URL is
     * saved to the local row at once, before any download has finished.
     */
    private void showHeadByUrl(final String headUrl) {
        if (headUrl == null || headUrl.length() == 0) {
            return;
        }
        try {
            // Center-crop, circular, cropped and memory-cached options; they are used only on the
            // network path.
            ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true).setCrop(true).setUseMemCache(true).build();


            Debug.e("headUrl======================================" + headUrl);
            Bitmap bitmap = PhotoUtil.getcachePhoto(headUrl);
            if (bitmap == null) {

                x.image().loadDrawable(headUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        Bitmap temp_bitmap = PhotoUtil.drawable2Bitmap(result);
                        home_icon_iv.setImageBitmap(temp_bitmap);
                        // The static MeFragment.headBitmap is set only when the image came from
                        // the network, not on a cache hit.
                        MeFragment.headBitmap = temp_bitmap;
                        // 缓存网络图片
                        PhotoUtil.cachePhoto(headUrl, temp_bitmap);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // On a cache hit the rounding is done by PhotoUtil.toRoundBitmap, while the
                // network path relies on setCircular in the options.
                Bitmap round_bitmap = PhotoUtil.toRoundBitmap(bitmap);
                home_icon_iv.setImageBitmap(round_bitmap);
            }
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            userDBModel.setHeadImageURL(headUrl);
            UserDBControl.getInstance().update(userDBModel);
        } catch (DbException e) {
            e.printStackTrace();
            // If the database write fails, the head already shown is kept.
        }
    }


    /**
     * Shows the stored real name, or NetConfig.DEFAULT_REAL_NAME when that name is empty or the
     * database read fails.
     */
    private void loadLocalName() {
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            String realName = userDBModel.getRealName();
            if (realName == null || realName.length() == 0) {
                home_name_text.setText(NetConfig.DEFAULT_REAL_NAME);
            } else {
                home_name_text.setText(realName);
            }
        } catch (DbException e) {
            e.printStackTrace();
            home_name_text.setText(NetConfig.DEFAULT_REAL_NAME);
        }
    }


    /**
     * Requests the course list. Code "0" with an "obj" shows the list, rebuilds courseInfos,
     * refreshes the adapter and then asks for per-lesson details. Errors and cancels are ignored,
     * so the previous rows stay on screen.
     */
    private void loadOnlineDate() {
        UserService.ixleriaGetCourses(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.e("result======" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    if (code == null) {
                        Toast.makeText(App.ctx, "加载课程失败", Toast.LENGTH_LONG).show();
                    } else if (code.equals("0")) {
                        JSONObject obj = json.getJSONObject("obj");
                        if (obj == null) {
                            noCoursesCallback();
                        } else {
                            home_sv.setVisibility(View.VISIBLE);
                            // Cleared before parsing, so repeated resumes do not add duplicate
                            // rows.
                            courseInfos.clear();
                            String serviceSubjectIds = showOnlineData(obj);
                            // Refreshed before the second request, so the base rows appear while
                            // the lesson details are still loading.
                            courseAdapter.notifyDataSetChanged();
                            queryManyCourse(serviceSubjectIds);
                        }
                    } else {
                        Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Needs a signed-in, non-anonymous user and a non-empty id string. The string from
     * showOnlineData always ends in a comma, so "12,15," is sent as "12,15".
     */
    private void queryManyCourse(String serviceSubjectIds) {
        User user = (User) User.getCurrentUser();
        if (user == null || user.isAnonymous()) {
            return;
        }
        String userId = user.getObjectId();
        if (serviceSubjectIds == null || serviceSubjectIds.length() == 0) {
            return;
        }
        String _serviceSubjectIds = "";
        // When the input does not end in a comma, _serviceSubjectIds stays empty.
        if (serviceSubjectIds.endsWith(",")) {
            _serviceSubjectIds = serviceSubjectIds.substring(0, serviceSubjectIds.length() - 1);
        }
        CourseService.learnQueryManyCourses(userId, _serviceSubjectIds, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleQueryManyCoursesInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Code "0" applies the details to the rows; any other code shows its mapped message as a
     * toast.
     */
    private void handleQueryManyCoursesInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if (code == null) {
                ToastUtil.showLongToast("课程信息加载失败");
            } else if (code.equals("0")) {
                showQueryManyCoursesInfo(json);
            } else {
                ToastUtil.showLongToast(NetConfig.ixleriaResponseMSG.get(code));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each returned entry, it scans every coach of every course, and every coach with the same
     * serviceSubjectId is updated. The same id in two courses therefore updates both. A
     * JSONException ends the pass but keeps the updates made so far, and the adapter is refreshed
     * in either case.
     */
    private void showQueryManyCoursesInfo(JSONObject json) {
        try {
            JSONArray data = json.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject coach = data.getJSONObject(i);
                    int serviceSubjectId = coach.getInt("serviceSubjectId");
                    // An entry with id 0 is skipped.
                    if (serviceSubjectId == 0) {
                        continue;
                    }
                    for (int j = 0; j < courseInfos.size(); j++) {
                        List<CoachInfo> cochInfos = courseInfos.get(j).getCoachs();
                        if (cochInfos == null) {
                            continue;
                        }
                        for (int k = 0; k < cochInfos.size(); k++) {
                            if (serviceSubjectId == cochInfos.get(k).getServiceSubjectId()) {
                                CoachInfo coachInfo = cochInfos.get(k);
                                coachInfo.setPicUrl(coach.getString("pic"));
                                coachInfo.setHas_music(coach.getBoolean("has_music"));
                                coachInfo.setHas_cardboard(coach.getBoolean("has_cardboard"));
                                // getJSONObject throws when "preWork" or "homeWork" is missing,
                                // and that ends the whole pass through the catch block.
                                JSONObject preWork = coach.getJSONObject("preWork");
                                JSONObject homeWork = coach.getJSONObject("homeWork");
                                if (preWork != null) {
                                    coachInfo.setPretation_exist(preWork.getBoolean("exist"));
                                    coachInfo.setPretation_complete(preWork.getBoolean("complete"));
                                }
                                if (homeWork != null) {
                                    coachInfo.setHomework_exist(homeWork.getBoolean("exist"));
                                    coachInfo.setHomework_complete(homeWork.getBoolean("complete"));
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            ToastUtil.showLongToast("课程信息加载失败");
            e.printStackTrace();
        }
        courseAdapter.notifyDataSetChanged();
    }

    /**
     * INVISIBLE keeps the scroll view's space in the layout while the ad image is shown in its
     * place; tapping the ad opens a web page in ShowMessageUrlActivity.
     */
    private void noCoursesCallback() {
        home_sv.setVisibility(View.INVISIBLE);
        home_ad_iv.setVisibility(View.VISIBLE);
        home_ad_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowMessageUrlActivity.toShowMessageUrlActivity(HomeActivity.this, "https://www.example/app/onlineClass.html?utm_source=apphome");
            }
        });
    }

    /**
     * Appends one CourseInfo per entry in "courses" and builds a string of the coaches'
     * serviceSubjectIds, each followed by a comma. For example, coaches 12 and 15 give "12,15,".
     * An empty array calls noCoursesCallback and returns "". A JSON error keeps the courses
     * already added and returns the ids collected so far.
     */
    private String showOnlineData(JSONObject json) {
        String serviceSubjectIds = "";
        try {
            JSONArray courses = json.getJSONArray("courses");
            // A missing "courses" key throws and is handled by the catch block, so it does not
            // reach noCoursesCallback.
            if (courses == null || courses.length() == 0) {
                noCoursesCallback();
                return serviceSubjectIds;
            }
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setOrderNo(course.getString("orderNo"));
                courseInfo.setProductId(course.getInt("productId"));
                courseInfo.setProductName(course.getString("productName"));
                courseInfo.setUserProductId(course.getString("userProductId"));
                JSONArray coachs = course.getJSONArray("coachs");
                if (coachs != null && coachs.length() > 0) {
                    List<CoachInfo> coachInfos = new ArrayList<>();
                    for (int j = 0; j < coachs.length(); j++) {
                        JSONObject coach = coachs.getJSONObject(j);
                        CoachInfo coachInfo = new CoachInfo();
                        coachInfo.setFinished(coach.getBoolean("finished"));
                        coachInfo.setLessonRecordId(coach.getInt("lessonRecordId"));
                        coachInfo.setServiceName(coach.getString("serviceName"));
                        coachInfo.setServiceOrderId(coach.getInt("serviceOrderId"));
                        coachInfo.setServiceSubjectId(coach.getInt("serviceSubjectId"));
                        coachInfo.setServiceTime(coach.getString("serviceTime"));
                        coachInfo.setType(coach.getInt("type"));
                        coachInfos.add(coachInfo);
                        // The id is appended once per coach, so repeated ids are sent repeatedly.
                        serviceSubjectIds += coach.getInt("serviceSubjectId") + ",";
                    }
                    courseInfo.setCoachs(coachInfos);
                }
                // A course is added only after all of its coaches have parsed; a JSON error inside
                // its coach loop drops that course.
                courseInfos.add(courseInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serviceSubjectIds;
    }



    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getWindow()
                .getAttributes();
        // Clears only the fullscreen bit and leaves the other window flags unchanged.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
    }

    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Sets only the fullscreen bit, the mirror of showStatusBar.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; // 全屏显示
        getWindow().setAttributes(attrs);
    }

    /**
     * Flipped after each ball, so balls alternate between the two sides.
     */
    private boolean m_testleft = false;
    /**
     * Counts the balls dropped so far, compared against total_star.
     */
    private int num_of_star;
    /**
     * Every 500 ms it drops one ball while fewer than total_star have been dropped; otherwise it
     * idles and checks again. The second argument cycles from 0 to 6; for example, the ninth ball,
     * count 8, passes 1. Because it keeps rescheduling itself, a later rise in total_star resumes
     * the drops.
     */
    private Runnable m_runnableCrazyMode = new Runnable() {
        @Override
        public void run() {
            if (num_of_star >= total_star) {
                m_weakHandler.postDelayed(m_runnableCrazyMode, 500);
            } else {
                m_box2dFgm.addBall(m_testleft, num_of_star % 7);
                num_of_star++;
                m_testleft = !m_testleft;
                m_weakHandler.postDelayed(m_runnableCrazyMode, 500);
            }
        }
    };

}
