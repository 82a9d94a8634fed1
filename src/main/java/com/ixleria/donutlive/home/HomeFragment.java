/*
 * Builds the home tab: each time the fragment becomes active it reloads the user's courses,
 * profile, streak bonus, notices, medals, pop-up message and update info, then fills the views and
 * the local user row. Course data flows from loadOnlineDate through showOnlineData, which fills
 * the courseInfos list shared with CourseAdapter, and then through queryManyCourse and
 * handleQueryManyCoursesInfo, which add per-lesson details before the adapter is notified and a
 * ChangeMeItemEvent is posted. Other state is shared across callbacks: loadAddition computes
 * addition for the game launch, loadImportantNotice picks unreadImportanceMessage for the close
 * button, and goBtnClicked opens cocosDialog, which failure paths or the next resume() close. Most
 * network results are also written into the first local UserDBModel row so offline paths can show
 * them. The nested CoachInfo and CourseInfo classes hold the parsed course rows that the adapter
 * displays.
 */
package com.ixleria.donutlive.home;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.badoo.mobile.util.WeakHandler;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseFragmentWithController;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.course_work.MusicDataModule;
import com.ixleria.donutlive.course_work.MusicPlayerActivity;
import com.ixleria.donutlive.customview.MyCircleProgressView;
import com.ixleria.donutlive.customview.MyScrollview;
import com.ixleria.donutlive.customview.RoundedImageView;
import com.ixleria.donutlive.db.avobject.AVAndroidUpdateInfo;
import com.ixleria.donutlive.db.avobject.AVDNImportantNotice;
import com.ixleria.donutlive.db.avobject.AVDNMessage;
import com.ixleria.donutlive.db.avobject.AVSplash;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.AVAndroidUpdateInfoService;
import com.ixleria.donutlive.db.avservice.AVDNImportantNoticeService;
import com.ixleria.donutlive.db.avservice.AVDNMessageService;
import com.ixleria.donutlive.db.avservice.AVSplashService;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.db.avservice.PracticeService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.DNImportantNoticeDBModel;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.HomeMessageDialog;
import com.ixleria.donutlive.dialog.NewVersionDialog;
import com.ixleria.donutlive.dialog.NewVersionForceDialog;
import com.ixleria.donutlive.dialog.PracticeTodayFinishedDialog;
import com.ixleria.donutlive.eventbus.event.ChangeMeItemEvent;
import com.ixleria.donutlive.eventbus.event.HomeTabChangeEvent;
import com.ixleria.donutlive.medal_upgrade.ShareMedalIconActivity;
import com.ixleria.donutlive.mymessage.ImportantNoticeActivity;
import com.ixleria.donutlive.mymessage.ShowMessageUrlActivity;
import com.ixleria.donutlive.personal_homepage.PersonalHomepageActivity;
import com.ixleria.donutlive.treasure_box.TreasureBoxActivity;
import com.ixleria.donutlive.util.AppUtil;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.PhotoUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.ixleria.mobi.encrypt.Sign;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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

@ContentView(R.layout.activity_home_home_fragment)
public class HomeFragment extends BaseFragmentWithController {
    /**
     * Set in onCreateView and handed to CourseAdapter in initView. initView runs from
     * onViewCreated, which comes after onCreateView, so the adapter never receives null here.
     */
    private HomeFragment _fragment;
    /**
     * Spinner shown while the practice request is in flight. goBtnClicked creates it, each failure
     * branch of the request closes it, and the success branch leaves it open until resume() runs
     * again.
     */
    public ProgressDialog cocosDialog = null;
    /**
     * Streak bonus in percent, set by loadAddition and passed to GameActivity in
     * handlePracticeCountInfo. It stays 0 until a streak request returns code "0", so a game
     * started before that gets no bonus.
     */
    private int addition = 0;
    private WeakHandler m_weakHandler = new WeakHandler();
    @ViewInject(R.id.home_gold_rl)
    private RelativeLayout home_gold_rl;
    @ViewInject(R.id.home_news_rl)
    private RelativeLayout home_news_rl;
    @ViewInject(R.id.home_practice_go_btn)
    private Button home_practice_go_btn;
    @ViewInject(R.id.home_toolbar)
    private RelativeLayout home_toolbar;
    @ViewInject(R.id.home_news_close)
    private ImageView home_news_close;
    @ViewInject(R.id.main_container)
    private FrameLayout main_container;
    @ViewInject(R.id.home_sv)
    private MyScrollview home_sv;
    @ViewInject(R.id.home_practice_text1)
    private TextView home_practice_text1;
    @ViewInject(R.id.home_practice_text2)
    private TextView home_practice_text2;
    @ViewInject(R.id.home_practice_text3)
    private TextView home_practice_text3;
    @ViewInject(R.id.home_practice_text4)
    private TextView home_practice_text4;
    @ViewInject(R.id.home_news_text)
    private TextView home_news_text;
    @ViewInject(R.id.home_gold_text)
    private TextView home_gold_text;
    @ViewInject(R.id.home_icon_iv)
    private RoundedImageView home_icon_iv;
    @ViewInject(R.id.home_name_text)
    private TextView home_name_text;
    @ViewInject(R.id.home_pv)
    private MyCircleProgressView home_pv;
    @ViewInject(R.id.home_star_num)
    private TextView home_star_num;
    @ViewInject(R.id.home_practice_rl_bg)
    private View home_practice_rl_bg;
    private int num_of_star;
    /**
     * True while the gold row was visible at the last scroll event. The scroll listener animates
     * only when this flag flips, so a run of scroll events in the same state starts no further
     * animations.
     */
    private boolean isShowed = false;
    /**
     * Throttle for resume(). It is cleared when a batch of loads starts and set back to true 500
     * ms later, so onResume and setUserVisibleHint firing close together start only one batch.
     */
    private boolean canResume = true;
    private Context context = null;
    /**
     * Notice chosen for the banner by loadImportantNotice. The home_news_close_rl click reads it
     * to record that notice as read, either in SharedPreferences or on the server object,
     * depending on its noticeType.
     */
    private AVDNImportantNotice unreadImportanceMessage;
    /**
     * Star count last drawn into home_pv. It starts at 0, so a user with 0 stars never triggers
     * setPercent from loadStarCoinNumAndShow, and the ring keeps whatever it showed before.
     */
    private int num_star_former = 0;
    /**
     * Makes checkVersion run once per fragment instance. It is set before the network test inside
     * checkVersion, so a first pass made while offline uses up the check for this instance.
     */
    private boolean hasCheckVersion = false;
    /**
     * Set once the newest-message dialog has been shown. It stays true after the dialog is
     * dismissed, so loadDialogMessage does not show another dialog for the rest of this instance's
     * life.
     */
    private boolean hasShowDialog = false;
    /**
     * Open message dialog, or null. The dismiss listener resets it to null, and loadDialogMessage
     * queries only while it is null and hasShowDialog is false.
     */
    private HomeMessageDialog homeMessageDialog;
    @ViewInject(R.id.iv_music_playing_flag)
    private ImageView iv_music_playing_flag;
    @ViewInject(R.id.home_popview_coin_tv)
    private TextView home_popview_coin_tv;
    @ViewInject(R.id.home_popview_star_tv)
    private TextView home_popview_star_tv;
    @ViewInject(R.id.home_ad_iv)
    private ImageView home_ad_iv;
    private boolean m_testleft = false;
    /**
     * Server addStarCount limited to at most 25, for example 40 becomes 25 and 12 stays 12.
     * loadStarCoinNumAndShow computes it and writes it into the local user row.
     */
    private int cappedAddStarCount = 0;

    @ViewInject(R.id.home_course_list)
    private RecyclerView home_course_list;
    /**
     * This instance is given to CourseAdapter in initView and is only ever cleared and refilled,
     * never reassigned. Replacing it would leave the adapter drawing a stale list.
     */
    private List<CourseInfo> courseInfos;
    private CourseAdapter courseAdapter;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _fragment = this;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Wires the course list to the shared courseInfos list with a vertical layout, gives the three
     * panels rounded white backgrounds, and installs the scroll listener that slides the toolbar
     * in and out. The adapter is notified here while the list is still empty, so the list starts
     * blank until loadOnlineDate fills it.
     */
    private void initView() {
        courseInfos = new ArrayList<CourseInfo>();
        courseAdapter = new CourseAdapter(_fragment, courseInfos, getActivity());
        home_course_list.setAdapter(courseAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        home_course_list.setLayoutManager(linearLayoutManager);
        courseAdapter.notifyDataSetChanged();
        Debug.e("notifyDataSetChanged 111111");

        // All three panels get the same opaque white fill and border from ShapeUtil. They differ
        // only in the last argument, and setBackgroundDrawable replaces any background set in the
        // layout.
        home_gold_rl.setBackgroundDrawable(ShapeUtil.createEditTextShape(App.ctx, 0, 0xFFFFFFFF, 0xFFFFFFFF, 36));
        home_news_rl.setBackgroundDrawable(ShapeUtil.createEditTextShape(App.ctx, 0, 0xFFFFFFFF, 0xFFFFFFFF, 20));
        home_practice_rl_bg.setBackgroundDrawable(ShapeUtil.createEditTextShape(App.ctx, 0, 0xFFFFFFFF, 0xFFFFFFFF, 24));
        // The toolbar starts fully transparent. It is made visible only when the gold row first
        // leaves the screen (see the scroll listener below).
        ViewHelper.setAlpha(home_toolbar, 0);

        // Adds the overscroll bounce to the scroll view. The listener installed next receives the
        // scroll positions that MyScrollview reports.
        OverScrollDecoratorHelper.setUpOverScroll(home_sv);
        home_sv.setScrollViewListener(new MyScrollview.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollview scrollView, int x, int y, int oldx, int oldy) {
                // The toolbar height is read on every event, so the slide distance always matches
                // the toolbar's current laid-out size rather than a value captured once.
                final int height = home_toolbar.getMeasuredHeight();
                Point p = new Point();
                getActivity().getWindowManager().getDefaultDisplay().getSize(p);
                int screenWidth = p.x;
                int screenHeight = p.y;

                // The rect starts at screen size, but getLocalVisibleRect overwrites it with the
                // visible part of the gold row. It returns true if any part of that row is on
                // screen.
                Rect rect = new Rect(0, 0, screenWidth, screenHeight);

                int[] location = new int[2];
                home_gold_rl.getLocationInWindow(location);

                if (home_gold_rl.getLocalVisibleRect(rect)) {
                    // The gold row has come back into view. The music flag switches to the white
                    // frame animation and the toolbar slides up by its own height, out of sight,
                    // over 240 ms.
                    if (!isShowed) {
                        isShowed = true;
                        iv_music_playing_flag.setBackground(getResources().getDrawable(R.drawable.frame_anim_music_playing_flag_white));
                        AnimationDrawable anim = (AnimationDrawable) iv_music_playing_flag.getBackground();
                        anim.start();
                        ViewAnimator
                                .animate(home_toolbar)
                                .translationY(0, -height)
                                .duration(240)
                                .start()
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                    }
                                });
                    }
                } else {
                    // The gold row has just left the screen. The music flag switches to the yellow
                    // frame animation, and the toolbar is made opaque, placed one height above its
                    // spot, and slid down to 0 over 240 ms.
                    if (isShowed) {
                        isShowed = false;
                        iv_music_playing_flag.setBackground(getResources().getDrawable(R.drawable.frame_anim_music_playing_flag_yellow));
                        AnimationDrawable anim = (AnimationDrawable) iv_music_playing_flag.getBackground();
                        anim.start();

                        ViewHelper.setAlpha(home_toolbar, 256);
                        ViewHelper.setTranslationY(home_toolbar, -height);
                        ViewAnimator
                                .animate(home_toolbar)
                                .translationY(-height, 0)
                                .duration(240)
                                .start();
                    }

                }
            }
        });
    }

    /**
     * The body is empty, so a HomeTabChangeEvent delivered to this subscriber has no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeTabChanged(HomeTabChangeEvent homeTabChangeEvent) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resume();
    }

    /**
     * A pager can report visibility before or after onResume. Both paths call resume(), and the
     * canResume throttle in resume() keeps the two calls from starting duplicate loads. This path
     * is also skipped when there is no network.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && NetWorkUtils.theNetIsOK(App.ctx)) {
            resume();
        }
    }

    /**
     * 各种resume里需要的resume,放在这个方法里统一调用
     */
    private void resume() {
        // goBtnClicked leaves the spinner up when it launches the game in handlePracticeCountInfo. The spinner is
        // closed here when the fragment comes back.
        if (cocosDialog != null && cocosDialog.isShowing()) {
            cocosDialog.dismiss();
        }
        // setUserVisibleHint can reach resume() before the views are injected, so the flag is
        // null-checked before it is used.
        if (iv_music_playing_flag != null) {
            if (MusicDataModule.getIns().isMusicPlaying) {
                iv_music_playing_flag.setVisibility(View.VISIBLE);
                // This relies on the flag's background being an AnimationDrawable, as set by the
                // scroll listener in initView. Any other drawable would fail the cast.
                AnimationDrawable drawableAnimation = (AnimationDrawable) iv_music_playing_flag.getBackground();
                drawableAnimation.start();
            } else {
                iv_music_playing_flag.setVisibility(View.GONE);
            }
        }

        // Loads run only while the tab is visible to the user and no batch has started in the last
        // 500 ms. The Handler is created on the calling thread, which here is the main thread of
        // the lifecycle callbacks.
        if (getUserVisibleHint() && canResume) {
            canResume = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canResume = true;
                }
            }, 500);

            // Online, the course request runs, and every outcome of it ends in
            // loadStarCoinNumAndShow. Offline, star and coin values are requested directly, a long
            // toast is shown, and the event reports whether courses from an earlier load are still
            // in the list.
            if (NetWorkUtils.theNetIsOK(App.ctx)) {
                loadOnlineDate();
            } else {
                loadStarCoinNumAndShow();
                Toast.makeText(App.ctx, "网络开小差，您的课表被妖怪抓走了", Toast.LENGTH_LONG).show();
                // ChangeMeItemEvent carries whether the course list is non-empty. This same check
                // is repeated on every outcome path of the course loading, so listeners always
                // learn whether courses exist.
                if (courseInfos == null || courseInfos.size() == 0) {
                    EventBus.getDefault().post(new ChangeMeItemEvent(false));
                } else {
                    EventBus.getDefault().post(new ChangeMeItemEvent(true));
                }
            }
            // These six loads run on every pass that gets through the throttle, online or not.
            // Each one applies its own guards: current user, network, or once-only flags.
            loadHeadAndName();
            loadAddition();
            loadImportantNotice();
            checkMedal();
            loadDialogMessage();
            checkVersion();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Fetches the current user and shows coin and star counts in both the main views and the
     * pop-up views. It also mirrors star, coin and the capped addStarCount into the first local
     * user row. Anonymous or missing users return without any request.
     */
    private void loadStarCoinNumAndShow() {
        final User user = (User) User.getCurrentUser();
        if (user == null || user.isAnonymous()) {
            return;
        }
        user.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                // The values are read from the user object after the fetch. The callback does not
                // check e, so if the fetch fails the previously cached values are shown.
                int coinNum = user.getInt("coin");
                home_gold_text.setText(coinNum + "");
                home_popview_coin_tv.setText(coinNum + "");
                int num_star = user.getInt("star");
                home_star_num.setText(num_star + "");
                home_popview_star_tv.setText(num_star + "");
                if (num_star_former != num_star) {
                    // The ring shows the star count capped at 200 and halved as a percentage. For
                    // example, 150 stars gives 75 and 300 stars gives 100.
                    home_pv.setPercent((num_star > 200 ? 200 : num_star) / 2f);
                    num_star_former = num_star;
                }
                cappedAddStarCount = user.getInt("addStarCount") > 25 ? 25 : user.getInt("addStarCount");
                try {
                    UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                    if (userDBModel != null) {
                        userDBModel.setStar(num_star);
                        userDBModel.setCoin(coinNum);
                        userDBModel.setAddStarCount(cappedAddStarCount);
                        UserDBControl.getInstance().update(userDBModel);
                    }
                } catch (DbException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the newest update record once per instance. A forced dialog cannot be cancelled.
     * The optional dialog's cancel button does nothing beyond closing it. Confirming either dialog
     * passes downloadUrl to downloadAPK.
     */
    private void checkVersion() {
        if (hasCheckVersion) {
            return;
        }
        hasCheckVersion = true;
        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            AVAndroidUpdateInfoService.findNewVersion(new GetCallback<AVAndroidUpdateInfo>() {
                @Override
                public void done(final AVAndroidUpdateInfo avAndroidUpdateInfo, AVException e) {
                    if (e == null) {
                        // The server "version" is compared with this build's versionCode. For
                        // example, a server value of 15 against a local 14 offers an update, and
                        // 14 against 14 offers nothing.
                        if (avAndroidUpdateInfo != null && avAndroidUpdateInfo.getInt("version") > AppUtil.getVersionCode(App.ctx)) {
                            // For example, "12,15" forces versionCode 15 and 12, but not 5 or 1,
                            // because digits on either side block a partial match.
                            String forceUpdateVersion = avAndroidUpdateInfo.getString("forceUpdateVersion");
                            // The update is forced when forceUpdateVersion contains this build's
                            // versionCode as a whole number. Otherwise the user gets the optional dialog,
                            // which can be dismissed.
                            if (forceUpdateVersion != null && forceUpdateVersion.length() > 0 && forceUpdateVersion.matches("(?s).*(?<!\\d)" + AppUtil.getVersionCode(App.ctx) + "(?!\\d).*")) {
                                // Adding "" turns a missing updateInfo into the text "null"
                                // instead of a null reference. The server text uses "AAA" as its
                                // line-break marker, which replace turns into real newlines for
                                // the dialog.
                                String updateInfo = avAndroidUpdateInfo.getString("updateInfo") + "";
                                NewVersionForceDialog newVersionForceDialog = new NewVersionForceDialog(getActivity(), new NewVersionForceDialog.OnButtonClicked() {
                                    @Override
                                    public void onConfirmClicked() {
                                        String url = avAndroidUpdateInfo.getString("downloadUrl");
                                        downloadAPK(url);
                                    }
                                }, updateInfo.replace("AAA", "\n"), "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB");
                                // Touching outside the dialog and the back key are both disabled,
                                // so the confirm button is the only way out of a forced update.
                                newVersionForceDialog.setCanceledOnTouchOutside(false);
                                newVersionForceDialog.setCancelable(false);
                                newVersionForceDialog.show();
                            } else {
                                String updateInfo = avAndroidUpdateInfo.getString("updateInfo") + "";

                                NewVersionDialog newVersionDialog = new NewVersionDialog(getActivity(), new NewVersionDialog.OnButtonClicked() {
                                    @Override
                                    public void onConfirmClicked() {
                                        String url = avAndroidUpdateInfo.getString("downloadUrl");
                                        downloadAPK(url);
                                    }

                                    @Override
                                    public void onCancelClicked() {
                                    }
                                }, updateInfo.replace("AAA", "\n"), "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB");
                                newVersionDialog.show();
                            }
                        }
                    }
                }

            });
        }
    }

    private void downloadAPK(final String url) {
        if (url == null || url.length() == 0) {
            return;
        }

        // The download link is handed to the browser only after both storage permissions are
        // granted. An empty or null URL returns above without doing anything.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                //启动浏览器
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onDenied(String permission) {
                ToastUtil.showLongToast("请授予文件访问权限");
            }
        });

    }

    /**
     * 检查是否安装指定包的app
     *
     * @param context     上下文
     * @param packageName 包名
     * @return true 已安装，false未安装
     */
    public static boolean isAvilible(Context context, String packageName) {
        // Builds the full list of installed package names and then checks membership. A null
        // package list gives an empty name list, and the method returns false.
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Shows the newest server message at most once per instance. It is skipped if its creation
     * time, formatted to the second, equals the string stored under NEWEST_MESSAGE_CREATEDATE. The
     * formatted date is also handed to the dialog. This method itself never writes that
     * preference.
     */
    private void loadDialogMessage() {

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (homeMessageDialog == null && !hasShowDialog) {
            AVDNMessageService.findNewestDNMessage(new GetCallback<AVDNMessage>() {
                @Override
                public void done(AVDNMessage avdnMessage, AVException e) {
                    if (e == null) {
                        if (avdnMessage != null) {
                            Date createDate = avdnMessage.getCreatedAt();
                            final String strDate = format.format(createDate);
                            // A message created at the same second as the stored string counts as
                            // already seen. Any other value, including an empty default, shows the
                            // dialog.
                            if (!TextCheckUtil.isEqual((String) SPUtil.get(getActivity(), "NEWEST_MESSAGE_CREATEDATE", ""), strDate)) {
                                hasShowDialog = true;
                                homeMessageDialog = new HomeMessageDialog(getActivity(), avdnMessage.getString("messageTitle"), avdnMessage.getString("messageContent"),
                                        avdnMessage.getAVFile("messageImage").getUrl(), avdnMessage.getString("messageURL"), strDate);
                                homeMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        homeMessageDialog = null;
                                    }
                                });
                                homeMessageDialog.show();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Awards medals the user has earned but has no record of. Two tier lists are derived from
     * totalDay and starAll, then checked against the medal records on the freshly fetched user.
     * Missing ones are saved to the server, and each newly saved medal opens the share screen and
     * gets a local row. Nothing runs offline or for anonymous users.
     */
    private void checkMedal() {
        if (NetWorkUtils.theNetIsOK(App.ctx)) {

            final User user = (User) User.getCurrentUser();
            if (user == null || user.isAnonymous()) {
                return;
            }
            Debug.e("checkMedal 00000");
            // The medal lists are built from the cached user before the fetch below. They use the
            // totalDay and starAll values known at that moment.
            int totalDay = user.getInt("totalDay");
            int starNum = user.getInt("starAll");
            final ArrayList<String> medalList = new ArrayList<String>();
            // Each day tier includes every lower tier. For example, totalDay 20 falls in the 15–29
            // band and yields "0000", "0001" and "0002", while totalDay 2 yields none.
            if (totalDay >= 3) {
                if (totalDay < 7) {
                    medalList.add("0000");
                } else if (totalDay < 15) {
                    medalList.add("0000");
                    medalList.add("0001");
                } else if (totalDay < 30) {
                    medalList.add("0000");
                    medalList.add("0001");
                    medalList.add("0002");
                } else if (totalDay < 90) {
                    medalList.add("0000");
                    medalList.add("0001");
                    medalList.add("0002");
                    medalList.add("0003");
                } else if (totalDay < 180) {
                    medalList.add("0000");
                    medalList.add("0001");
                    medalList.add("0002");
                    medalList.add("0003");
                    medalList.add("0004");
                } else if (totalDay >= 180) {
                    medalList.add("0000");
                    medalList.add("0001");
                    medalList.add("0002");
                    medalList.add("0003");
                    medalList.add("0004");
                    medalList.add("0005");
                }
            }
            Debug.e("checkMedal starNum===" + starNum);
            // Star tiers work the same way. For example, starAll 600 falls in the 500–1999 band
            // and yields "1000", "1001" and "1002", while starAll 9 yields none.
            if (starNum >= 10) {
                if (starNum < 100) {
                    medalList.add("1000");
                } else if (starNum < 500) {
                    medalList.add("1000");
                    medalList.add("1001");
                } else if (starNum < 2000) {
                    medalList.add("1000");
                    medalList.add("1001");
                    medalList.add("1002");
                } else if (starNum < 8000) {
                    medalList.add("1000");
                    medalList.add("1001");
                    medalList.add("1002");
                    medalList.add("1003");
                } else if (starNum < 20000) {
                    medalList.add("1000");
                    medalList.add("1001");
                    medalList.add("1002");
                    medalList.add("1003");
                    medalList.add("1004");
                } else if (starNum >= 20000) {
                    medalList.add("1000");
                    medalList.add("1001");
                    medalList.add("1002");
                    medalList.add("1003");
                    medalList.add("1004");
                    medalList.add("1005");
                }
            }
            // The local row stores the starAll value read before the fetch, which matches the
            // value the tiers above were computed from.
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null) {
                    userDBModel.setStarAll(starNum);
                    UserDBControl.getInstance().update(userDBModel);
                }
            } catch (DbException e1) {
                e1.printStackTrace();
            }
            Debug.e("checkMedal medalList===" + medalList.toString());
            // After the fetch, each earned id is looked up in the user's medal list by its
            // "medalId" entry. Ids with no match become new records stamped with today's date. For
            // example, earned ["0000","0001"] and stored ["0000"] give one new record for "0001".
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    Debug.e("checkMedal done");
                    ArrayList<Object> medals = user.getGetMedals();
                    int j = 0;
                    boolean hasRecord = false;
                    final ArrayList<Object> new_medals = new ArrayList<Object>();
                    for (int i = 0; i < medalList.size(); i++) {
                        Debug.e("checkMedal i = " + i);
                        hasRecord = false;
                        j = 0;
                        // The inner loop keeps scanning after a match. hasRecord is reset only
                        // before each outer id, so a match anywhere in the list stays true.
                        for (Object medal : medals) {
                            Debug.e("checkMedal j = " + j++);
                            HashMap<String, Object> map = (HashMap<String, Object>) medal;
                            if (TextCheckUtil.isEqual(medalList.get(i), (String) map.get("medalId"))) {
                                hasRecord = true;
                            }
                            Debug.e("medalList.get(i)===" + medalList.get(i));
                            Debug.e("map.get(\"medalId\")===" + (String) map.get("medalId"));
                            Debug.e("checkMedal hasRecord = " + hasRecord);
                        }
                        if (!hasRecord) {
                            Debug.e("checkMedal hasRecord1 = " + hasRecord);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            String medalId = medalList.get(i);
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                            Date currentTime = new Date();
                            String dateString = df.format(currentTime);
                            map.put("time", "" + dateString);
                            map.put("medalId", medalId);
                            new_medals.add(map);
                        }
                    }
                    // New records are appended after the scan, so existing records are never
                    // changed. The whole list is then saved back in one request.
                    for (Object new_medal : new_medals) {
                        medals.add(new_medal);
                    }

                    user.setGetMedals(medals);
                    // Each new medal opens its own ShareMedalIconActivity, carrying
                    // MeFragment.headBitmap, which the network path of showHeadByUrl fills. If the
                    // save fails, no screen opens and no local rows are added.
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                Debug.e("checkMedal saveInBackground ==== success");
                                for (Object new_medal : new_medals) {
                                    final HashMap<String, Object> map = (HashMap<String, Object>) new_medal;
                                    String medalId = (String) map.get("medalId");
                                    String dateString = (String) map.get("time");
                                    Debug.e("checkMedal saveInBackground success====" + medalId);
                                    Intent gotoMedalActivityIntent = new Intent(getActivity(), ShareMedalIconActivity.class);
                                    CommonUtil.aClass = HomeActivity.class;
                                    gotoMedalActivityIntent.putExtra("bitmap", MeFragment.headBitmap);
                                    gotoMedalActivityIntent.putExtra("medalId", medalId);
                                    startActivity(gotoMedalActivityIntent);
                                    // A local medal row is added only when none exists for that
                                    // id, so the date of a medal that is already known stays
                                    // unchanged.
                                    MedalDBModel medalDBModel = MedalDBControl.getInstance().getMedalById(medalId);
                                    if (medalDBModel == null) {
                                        medalDBModel = new MedalDBModel();
                                        medalDBModel.setMedal_tag(medalId);
                                        medalDBModel.setMedal_time(dateString);
                                        MedalDBControl.getInstance().add(medalDBModel);
                                    }
                                }
                            } else {
                                Debug.e("checkMedal saveInBackground ==== fail " + e.getLocalizedMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Asks the server for the login streak and sets both the bonus percent and the streak text
     * row, then mirrors continuousDay, totalDay and todayDate into the local user row. An empty
     * reply, an empty code, a parse error, an error or a cancel shows a failure toast. A code
     * other than "0" changes nothing.
     */
    private void loadAddition() {
        final User user = (User) User.getCurrentUser();
        if (user == null || user.isAnonymous()) {
            return;
        }
        UserService.leanContinuousLogin(user.getObjectId(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                if (result == null || result.length() <= 0) {
                    ToastUtil.showLongToast("登录时间获取失败");
                    return;
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        if (json == null) {
                            ToastUtil.showLongToast("登录时间获取失败");
                            return;
                        } else {
                            String code = json.getString("code");
                            if (code == null || code.length() == 0) {
                                ToastUtil.showLongToast("登录时间获取失败");
                                return;
                            }
                            if (code.equals("0")) {
                                final int _continuousDay = json.optInt("continuousDay");
                                final int totalDay = json.optInt("totalDay");
                                final String todayDate = json.optString("todayDate");
                                // Streak bonus in percent: 2 days gives 20, 3–4 give 30, 5–6 give
                                // 40, 7–9 give 60, 10–15 give 80, and 16 or more give 100. For 0
                                // or 1 it is 0. The value is passed to the game in handlePracticeCountInfo.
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
                                // With no streak, the row shows a single prompt and the other
                                // three texts are blanked. Otherwise it shows the day count and
                                // bonus split across the four views. For example, a streak of 8
                                // reads 8 and "+60%".
                                if (_continuousDay == 0 || _continuousDay == 1) {
                                    home_practice_text1.setText("练单词，赢金币");
                                    home_practice_text2.setText("");
                                    home_practice_text3.setText("");
                                    home_practice_text4.setText("");
                                } else {
                                    home_practice_text1.setText("连续");
                                    home_practice_text2.setText(_continuousDay + "");
                                    home_practice_text3.setText("天");
                                    home_practice_text4.setText("+" + addition + "%");
                                }
                                try {
                                    UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                                    if (userDBModel != null) {
                                        userDBModel.setContinuousDay(_continuousDay);
                                        userDBModel.setTotalDay(totalDay);
                                        userDBModel.setTodayDate(todayDate);
                                        UserDBControl.getInstance().update(userDBModel);
                                    }
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("登录时间获取失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.showLongToast("登录时间获取失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtil.showLongToast("登录时间获取失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void setNum_of_star(int _num_of_star) {
        num_of_star = _num_of_star;
    }

    /**
     * xUtils binds this private method as the click listener for every id listed. Ids not listed
     * here never reach the switch.
     */
    @Event(value = {R.id.home_info_rl, R.id.home_gold_rl, R.id.home_star_rl, R.id.main_container_up, R.id.home_news_close_rl, R.id.home_news_rl
            , R.id.home_practice_go_btn, R.id.iv_music_playing_flag}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.home_info_rl:
                if (getActivity() != null) {
                    MobclickAgent.onEvent(getActivity(), "home_personcenter_click");
                    getActivity().startActivity(new Intent(getActivity(), PersonalHomepageActivity.class));
                }
                break;
            case R.id.home_gold_rl:
                try {
                    UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                    if (userDBModel != null) {
                        // The coin mall page gets the head image URL, the coin count as currently
                        // shown, the real name and the mobile number from the local row. Each
                        // value is URL-encoded. Without a local row the click does nothing.
                        String _url = "https://app-host.example/app/goldMall.html?headurl=" + Uri.encode(userDBModel.getHeadImageURL())
                                + "&coin=" + Uri.encode(home_gold_text.getText().toString()) + "&username=" + Uri.encode(userDBModel.getRealName())
                                + "&phone=" + Uri.encode(userDBModel.getMobile());
                        Debug.e("_url=====" + _url);
                        ShowMessageUrlActivity.toShowMessageUrlActivity(getActivity(), _url);
                        MobclickAgent.onEvent(getActivity(), "home_coinshop_click");
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            // The main upper container and the star row both open the treasure box screen.
            case R.id.main_container_up:
            case R.id.home_star_rl:
                if (getActivity() != null) {
                    MobclickAgent.onEvent(getActivity(), "home_starsysterm_click");
                    getActivity().startActivity(new Intent(getActivity(), TreasureBoxActivity.class));
                }
                break;
            case R.id.iv_music_playing_flag:
                MobclickAgent.onEvent(getActivity(), "home_radioicon_click");
                Intent intent = new Intent(getActivity(), MusicPlayerActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.music_player_activity_enter, R.anim.immobility);
                break;
            // Closing the banner records the shown notice as read. Types 1 and 2 raise the stored
            // order number. Type 3 flips whetherRead on the server object. Other types are only
            // hidden.
            case R.id.home_news_close_rl:
                MobclickAgent.onEvent(getActivity(), "home_specialmessage_click");
                if (unreadImportanceMessage != null) {
                    int type = unreadImportanceMessage.getInt("noticeType");
                    switch (type) {
                        case 1:
                        case 2:
                            int order = unreadImportanceMessage.getInt("orderNumber");
                            // Only a larger order number is stored. For example, with 4 stored and
                            // a notice numbered 6, the value becomes 6, and loadImportantNotice
                            // then treats every type 1 or 2 notice numbered 6 or lower as read.
                            int localOrder = (Integer) SPUtil.get(App.ctx, "MY_MESSAGE_ORDER_NUMBER", 0);
                            if (order > localOrder) {
                                SPUtil.putAndApply(App.ctx, "MY_MESSAGE_ORDER_NUMBER", order);
                            }
                            break;
                        case 3:
                            if (!unreadImportanceMessage.getBoolean("whetherRead")) {
                                unreadImportanceMessage.put("whetherRead", true);
                                unreadImportanceMessage.saveInBackground();
                            }
                            break;
                    }
                }
                home_news_rl.setVisibility(View.GONE);
                break;
            case R.id.home_news_rl:
                getActivity().startActivity(new Intent(getActivity(), ImportantNoticeActivity.class));
                break;
            // The practice flow needs audio recording and storage access. goBtnClicked runs only
            // once all three permissions are granted. A denial shows a toast and starts nothing.
            case R.id.home_practice_go_btn:
                MobclickAgent.onEvent(getActivity(), "home_practice_click");
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]
                        {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        goBtnClicked();
                    }

                    @Override
                    public void onDenied(String permission) {
                        ToastUtil.showLongToast("请授予文件访问及录音权限，否则无法完成进入修炼");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Requests today's practice paper for the current user while a non-cancellable spinner is
     * shown. The reply is handled in handlePracticeCountInfo. Without a valid user or a network
     * connection, only a toast is shown.
     */
    private void goBtnClicked() {
        final User user = (User) User.getCurrentUser();
        if (user == null || user.isAnonymous()) {
            ToastUtil.showLongToast("登录信息错误，请重新登录");
            return;
        }

        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            // The spinner stays up until a result arrives. Each failure path below closes it. The
            // success path in handlePracticeCountInfo leaves it open for resume() to close.
            cocosDialog = NetAsyncTask.showSpinnerDialog(getActivity(), false);
            PracticeService.getPracticeRes(user.getObjectId(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // A null reply closes the spinner and shows no message.
                    if (result == null) {
                        if (cocosDialog != null && cocosDialog.isShowing()) {
                            cocosDialog.dismiss();
                        }
                    } else {
                        handlePracticeCountInfo(user, result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (cocosDialog != null && cocosDialog.isShowing()) {
                        cocosDialog.dismiss();
                    }
                    ToastUtil.showLongToast("出现错误，请稍后再试");
                    Debug.e("getPracticeCount error===" + ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (cocosDialog != null && cocosDialog.isShowing()) {
                        cocosDialog.dismiss();
                    }
                }

                @Override
                public void onFinished() {

                }


            });
        } else {
            ToastUtil.showLongToast("请检查网络");
        }
    }

    /**
     * Decodes the practice reply. Only code "0" with a non-empty url and paperId starts the game.
     * Every other outcome, including a JSON error, closes the spinner.
     */
    private void handlePracticeCountInfo(final User user, final String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if (code == null) {
                if (cocosDialog != null && cocosDialog.isShowing()) {
                    cocosDialog.dismiss();
                }
                ToastUtil.showLongToast("修炼信息加载失败");
                return;
            }
            // Result codes: "0" starts the game with url and paperId. "-2" means today's practice
            // is done. "-3" means no questions matched. "-1" is a general error. Any other code
            // shows its text from NetConfig.ixleriaResponseMSG.
            if (code.equals("0")) {
                String url = json.optString("url");
                String paperId = json.optString("paperId");
                // optString returns an empty string for a missing key, so the length checks are
                // what catch absent url or paperId fields.
                if (url == null || paperId == null || url.length() == 0 || paperId.length() == 0) {
                    ToastUtil.showLongToast("修炼资源加载错误，请稍后重试");
                    if (cocosDialog != null && cocosDialog.isShowing()) {
                        cocosDialog.dismiss();
                    }
                    return;
                }
                // The spinner is left open on purpose. The current addition value goes along as
                // the streak bonus, so it reflects the most recent loadAddition result.
                GameActivity.toGameActivity(getActivity(), url, paperId, addition);
            } else if (code.equals("-2")) {
                if (cocosDialog != null && cocosDialog.isShowing()) {
                    cocosDialog.dismiss();
                }
                PracticeTodayFinishedDialog practiceTodayFinishedDialog = new PracticeTodayFinishedDialog(getContext(), new PracticeTodayFinishedDialog.OnButtonClicked() {
                    @Override
                    public void onConfirmClicked() {

                    }
                });
                practiceTodayFinishedDialog.show();
            } else if (code.equals("-3")) {
                if (cocosDialog != null && cocosDialog.isShowing()) {
                    cocosDialog.dismiss();
                }
                ToastUtil.showLongToast("未匹配到修炼题目");
            } else if (code.equals("-1")) {
                if (cocosDialog != null && cocosDialog.isShowing()) {
                    cocosDialog.dismiss();
                }
                ToastUtil.showLongToast("出错了");
            } else {
                if (cocosDialog != null && cocosDialog.isShowing()) {
                    cocosDialog.dismiss();
                }
                // Codes not handled above are looked up in the shared response-message map for
                // their toast text.
                ToastUtil.showLongToast(NetConfig.ixleriaResponseMSG.get(code));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (cocosDialog != null && cocosDialog.isShowing()) {
                cocosDialog.dismiss();
            }
            return;
        }
    }

    /**
     * Inserts a local row for each notice whose objectId has no row yet. Rows that already exist
     * are left unchanged, so their local read flag survives later loads. Only type 3 rows store
     * the read flag and the related user id. The date is the notice's updatedAt, formatted as
     * yyyy-MM-dd.
     */
    private void updateLocalImportantNoticeDB(List<AVDNImportantNotice> list) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DNImportantNoticeDBControl importantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
        for (AVDNImportantNotice avdnImportantNotice : list) {
            Debug.e("updateLocalImportantNoticeDB=============");
            try {
                DNImportantNoticeDBModel importantNoticeDBModel = importantNoticeDBControl.getImportantNoticeById(avdnImportantNotice.getObjectId());
                if (importantNoticeDBModel == null) {
                    importantNoticeDBModel = new DNImportantNoticeDBModel();
                    int notice_type = avdnImportantNotice.getInt("noticeType");
                    importantNoticeDBModel.setImportant_notice_type(notice_type);
                    switch (notice_type) {
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            importantNoticeDBModel.setImportant_notice_whether_read(avdnImportantNotice.getBoolean("whetherRead"));
                            importantNoticeDBModel.setImportant_notice_user_id(avdnImportantNotice.getString("relationUserId"));
                            break;
                    }
                    importantNoticeDBModel.setImportant_notice_content(avdnImportantNotice.getString("noticeContent"));
                    importantNoticeDBModel.setImportant_notice_date(sdf.format(avdnImportantNotice.getDate("updatedAt")));
                    importantNoticeDBModel.setImportant_notice_id(avdnImportantNotice.getObjectId());
                    importantNoticeDBModel.setImportant_notice_order_number(avdnImportantNotice.getInt("orderNumber"));
                    importantNoticeDBControl.add(importantNoticeDBModel);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the first unread notice in server order and shows its content in the banner, or hides
     * the banner when there is none, the list is empty, or the query fails. Types 1 and 2 count as
     * unread when their orderNumber is greater than the stored number. Other types count as unread
     * through whetherRead and the local row. The local table is then updated with every notice in
     * the list.
     */
    private void loadImportantNotice() {
        AVDNImportantNoticeService.findAllDNmportantNotice(new FindCallback<AVDNImportantNotice>() {
            @Override
            public void done(List<AVDNImportantNotice> list, AVException e) {
                if (e == null) {
                    if (list == null || list.size() == 0) {
                        home_news_rl.setVisibility(View.GONE);
                    } else {
                        // The same key and default as the home_news_close_rl close handler in OnClick, so both compare
                        // against one stored number.
                        int local_order_number = (Integer) SPUtil.get(getContext(), "MY_MESSAGE_ORDER_NUMBER", 0);
                        boolean hasUnRead = false;
                        String unReadMessage = "";
                        for (int i = 0; i < list.size(); i++) {
                            // For example, with 5 stored and type 1 notices numbered 3 and 7, the
                            // notice numbered 3 is skipped, and the scan stops at 7 and shows its
                            // content.
                            if (list.get(i).getInt("noticeType") == 1 || list.get(i).getInt("noticeType") == 2) {
                                if (list.get(i).getInt("orderNumber") > local_order_number) {
                                    hasUnRead = true;
                                    unReadMessage = list.get(i).getString("noticeContent");
                                    unreadImportanceMessage = list.get(i);
                                    break;
                                }
                            } else {
                                DNImportantNoticeDBControl importantNoticeDBControl = DNImportantNoticeDBControl.getInstance();
                                DNImportantNoticeDBModel importantNoticeDBModel = null;
                                try {
                                    // The local row is looked up before
                                    // updateLocalImportantNoticeDB runs after this loop. A notice seen for
                                    // the first time has no row yet, so only its server flag
                                    // decides.
                                    importantNoticeDBModel = importantNoticeDBControl.getImportantNoticeById(list.get(i).getObjectId());
                                } catch (DbException e1) {
                                    e1.printStackTrace();
                                }
                                if (importantNoticeDBModel == null) {
                                    if (!list.get(i).getBoolean("whetherRead")) {
                                        hasUnRead = true;
                                        unreadImportanceMessage = list.get(i);
                                        unReadMessage = list.get(i).getString("noticeContent");
                                        break;
                                    }
                                } else {
                                    // When the server still says unread but the local row says
                                    // read, the server object is updated to read. The scan then
                                    // moves on instead of showing that notice.
                                    if (!list.get(i).getBoolean("whetherRead")) {
                                        if (!importantNoticeDBModel.isImportant_notice_whether_read()) {
                                            hasUnRead = true;
                                            unreadImportanceMessage = list.get(i);
                                            unReadMessage = list.get(i).getString("noticeContent");
                                            break;
                                        } else {
                                            list.get(i).put("whetherRead", true);
                                            list.get(i).saveInBackground();
                                        }
                                    }
                                }
                            }
                        }
                        updateLocalImportantNoticeDB(list);
                        if (hasUnRead) {
                            home_news_rl.setVisibility(View.VISIBLE);
                            home_news_text.setText(unReadMessage);
                        } else {
                            home_news_rl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    home_news_rl.setVisibility(View.GONE);
                }
            }
        });
    }

    /*加载显示头像和姓名 begin*/
    private void loadHeadAndName() {
        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            loadOnlineHeadAndName();
        } else {
            loadLocalHeadAndName();
        }
    }

    /**
     * Any bad reply, error or cancel shows a failure toast and then fills the head and name from
     * the local row, so the views always get some value.
     */
    private void loadOnlineHeadAndName() {
        UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.optString("code");
                    if (code == null) {
                        Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                        loadLocalHeadAndName();
                    } else {
                        if (code.equals("0")) {
                            JSONObject obj = json.optJSONObject("obj");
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
            public void onCancelled(CancelledException cex) {
                Toast.makeText(App.ctx, "加载用户信息失败", Toast.LENGTH_LONG).show();
                loadLocalHeadAndName();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Applies a user-info reply. realName is saved to the local row, englishName is shown and
     * saved, a non-empty headImage is shown and mirrored to the cloud user, and a non-empty
     * birthday is saved. Missing names fall back to NetConfig.DEFAULT_REAL_NAME.
     */
    private void showHeadAndName(JSONObject json) {
        Debug.e("showHeadAndName =====" + json.toString());
        String realName = json.optString("realName");
        if (realName == null || realName.length() == 0) {
            realName = NetConfig.DEFAULT_REAL_NAME;
        }
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            // With no local row, the method shows the local name and returns, so the English name,
            // head image and birthday from this reply are all skipped.
            if (userDBModel == null) {
                loadLocalName();
                return;
            } else {
                userDBModel.setRealName(realName);
                UserDBControl.getInstance().update(userDBModel);
            }
        } catch (DbException e) {
            e.printStackTrace();
            loadLocalName();
        }
        String englishName = json.optString("englishName");
        if (englishName == null || englishName.length() == 0) {
            englishName = NetConfig.DEFAULT_REAL_NAME;
        }
        try {
            home_name_text.setText(englishName);
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                loadLocalName();
                return;
            } else {
                userDBModel.setEnglishName(englishName);
                UserDBControl.getInstance().update(userDBModel);
            }
        } catch (DbException e) {
            loadLocalName();
        }
        // An empty head URL shows the locally stored one instead. A non-empty one is displayed,
        // which also records it in the local row, and is saved to the cloud user under
        // userHeadImageURL.
        String headUrl = json.optString("headImage");
        if (headUrl == null || headUrl.length() == 0) {
            loadLocalHead();
        } else {
            showHeadByUrl(headUrl);
            Debug.e("userHeadImageURL", "headUrl 000=====" + headUrl);
            AVUser user = AVUser.getCurrentUser();
            if (user != null) {
                Debug.e("userHeadImageURL", "user===" + user.toString());
                Debug.e("userHeadImageURL", "headUrl 111=====" + headUrl);
                user.put("userHeadImageURL", "" + headUrl);
                user.saveInBackground();
            }
        }
        String birthday = json.optString("birthday");
        if (birthday != null && birthday.length() != 0) {
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null) {
                    userDBModel.setBirthday(birthday);
                    UserDBControl.getInstance().update(userDBModel);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLocalHeadAndName() {
        loadLocalHead();
        loadLocalName();
    }

    /**
     * Shows the head image URL stored in the local row. A null URL becomes empty, which
     * showHeadByUrl ignores. With no row it does nothing.
     */
    private void loadLocalHead() {
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel != null) {
                String drawableUrl = userDBModel.getHeadImageURL();
                if (drawableUrl == null) {
                    drawableUrl = "";
                }
                showHeadByUrl(drawableUrl);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a head image as a circle and saves a 150×150 copy as userhead.png under the game
     * resource path. The URL is then recorded in the local row. Empty URLs are ignored. A bitmap
     * cached by PhotoUtil is used when present, and only a network load also sets
     * MeFragment.headBitmap and fills that cache.
     */
    private void showHeadByUrl(final String headUrl) {
        if (headUrl == null || headUrl.length() == 0) {
            return;
        }
        try {
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setCircular(true)
                    .setCrop(true)
                    .setUseMemCache(true)
                    .build();
            Bitmap bitmap = PhotoUtil.getcachePhoto(headUrl);
            if (bitmap == null) {
                x.image().loadDrawable(headUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        Bitmap temp_bitmap = PhotoUtil.drawable2Bitmap(result);
                        home_icon_iv.setImageBitmap(temp_bitmap);
                        MeFragment.headBitmap = temp_bitmap;
                        PhotoUtil.cachePhoto(headUrl, temp_bitmap);
                        // The network result is cached under its URL, so the next call takes the
                        // cache branch and skips the download.
                        BitmapUtil.saveBitmap(BitmapUtil.zoomBitmap(temp_bitmap, 150, 150), PathUtil.getGameResPath(), "userhead.png");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else {
                // A cached bitmap is rounded here, because the circular option of the network load
                // does not apply to it.
                Bitmap round_bitmap = PhotoUtil.toRoundBitmap(bitmap);
                home_icon_iv.setImageBitmap(round_bitmap);
                BitmapUtil.saveBitmap(BitmapUtil.zoomBitmap(round_bitmap, 150, 150), PathUtil.getGameResPath(), "userhead.png");
            }
            // This runs before the asynchronous load finishes. With no local row, loadLocalHead
            // finds no row either and returns, so the two methods do not call each other in a
            // loop.
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();

            if (userDBModel == null) {
                loadLocalHead();
            } else {
                userDBModel.setHeadImageURL(headUrl);
                UserDBControl.getInstance().update(userDBModel);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the stored English name. A missing row, an empty name or a database error all show
     * NetConfig.DEFAULT_REAL_NAME.
     */
    private void loadLocalName() {
        try {
            UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
            if (userDBModel == null) {
                home_name_text.setText(NetConfig.DEFAULT_REAL_NAME);
            } else {
                String englishName = userDBModel.getEnglishName();
                if (englishName == null || englishName.length() == 0) {
                    home_name_text.setText(NetConfig.DEFAULT_REAL_NAME);
                } else {
                    Debug.e("realName===" + englishName);
                    home_name_text.setText(englishName);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            home_name_text.setText(NetConfig.DEFAULT_REAL_NAME);
        }
    }

    /*加载显示头像和姓名 end*/

    private void loadOnlineDate() {
        UserService.ixleriaGetCourses(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.e("ixleriaGetCourses result=====" + result);

                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    if (code == null) {
                        loadStarCoinNumAndShow();
                        Toast.makeText(App.ctx, "加载课程失败", Toast.LENGTH_LONG).show();
                        if (courseInfos == null || courseInfos.size() == 0) {
                            EventBus.getDefault().post(new ChangeMeItemEvent(false));
                        } else {
                            EventBus.getDefault().post(new ChangeMeItemEvent(true));
                        }
                    } else {
                        if (code.equals("0")) {
                            // A successful reply without obj is treated as having no courses, so
                            // the ad view replaces the course list.
                            JSONObject obj = json.optJSONObject("obj");
                            if (obj == null) {
                                loadStarCoinNumAndShow();
                                noCoursesCallback();
                                if (courseInfos == null || courseInfos.size() == 0) {
                                    EventBus.getDefault().post(new ChangeMeItemEvent(false));
                                } else {
                                    EventBus.getDefault().post(new ChangeMeItemEvent(true));
                                }
                            } else {
                                // The list is cleared, not replaced, because the adapter holds
                                // this same instance from initView. The adapter is notified once the
                                // list is rebuilt, and again after the second query succeeds.
                                courseInfos.clear();
                                String serviceSubjectIds = showOnlineData(obj);
                                courseAdapter.notifyDataSetChanged();
                                queryManyCourse(serviceSubjectIds);
                            }

                        } else {
                            loadStarCoinNumAndShow();
                            Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                            if (courseInfos == null || courseInfos.size() == 0) {
                                EventBus.getDefault().post(new ChangeMeItemEvent(false));
                            } else {
                                EventBus.getDefault().post(new ChangeMeItemEvent(true));
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadStarCoinNumAndShow();
                    if (courseInfos == null || courseInfos.size() == 0) {
                        EventBus.getDefault().post(new ChangeMeItemEvent(false));
                    } else {
                        EventBus.getDefault().post(new ChangeMeItemEvent(true));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadStarCoinNumAndShow();
                Debug.e("changeMeItem === 55555");
                if (courseInfos == null || courseInfos.size() == 0) {
                    EventBus.getDefault().post(new ChangeMeItemEvent(false));
                } else {
                    EventBus.getDefault().post(new ChangeMeItemEvent(true));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loadStarCoinNumAndShow();
                Debug.e("changeMeItem === 66666");
                if (courseInfos == null || courseInfos.size() == 0) {
                    EventBus.getDefault().post(new ChangeMeItemEvent(false));
                } else {
                    EventBus.getDefault().post(new ChangeMeItemEvent(true));
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests details for the collected lesson ids. Empty ids, for example when there are no
     * courses, only refresh star and coin. A missing or anonymous user stops here without doing
     * even that.
     */
    private void queryManyCourse(String serviceSubjectIds) {
        final User user = (User) User.getCurrentUser();
        if (user == null || user.isAnonymous()) {
            return;
        }
        final String userId = user.getObjectId();
        if (serviceSubjectIds == null || serviceSubjectIds.length() == 0) {
            loadStarCoinNumAndShow();
            Debug.e("changeMeItem === 77777");
            return;
        }
        // showOnlineData ends every id with a comma, so the last one is trimmed before sending.
        // For example, "12,34," is sent as "12,34".
        String _serviceSubjectIds = "";
        if (serviceSubjectIds.endsWith(",")) {
            _serviceSubjectIds = serviceSubjectIds.substring(0, serviceSubjectIds.length() - 1);
        }
        CourseService.learnQueryManyCourses(userId, _serviceSubjectIds, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.e("learnQueryManyCourses result ===== " + result);
                handleQueryManyCoursesInfo(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadStarCoinNumAndShow();
                Debug.e("changeMeItem === 88888");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loadStarCoinNumAndShow();
                Debug.e("changeMeItem === 99999");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * On code "0", lesson details are merged into courseInfos, the adapter is refreshed, star and
     * coin are loaded, and the course-existence event is posted. Other codes and parse errors only
     * load star and coin, and unknown codes also show their mapped message.
     */
    private void handleQueryManyCoursesInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.getString("code");
            if (code == null) {
                Debug.e("changeMeItem === handleQueryManyCoursesInfo 00000");
                loadStarCoinNumAndShow();
                ToastUtil.showLongToast("课程信息加载失败");
            } else {
                Debug.e("changeMeItem === handleQueryManyCoursesInfo 11111");
                if (code.equals("0")) {
                    Debug.e("changeMeItem === handleQueryManyCoursesInfo 22222");
                    showQueryManyCoursesInfo(json);
                    courseAdapter.notifyDataSetChanged();
                    Debug.e("notifyDataSetChanged 333333");
                    loadStarCoinNumAndShow();
                    Debug.e("changeMeItem === aaaaa");
                    if (courseInfos == null || courseInfos.size() == 0) {
                        EventBus.getDefault().post(new ChangeMeItemEvent(false));
                    } else {
                        EventBus.getDefault().post(new ChangeMeItemEvent(true));
                    }
                } else {
                    Debug.e("changeMeItem === handleQueryManyCoursesInfo 33333");
                    loadStarCoinNumAndShow();
                    ToastUtil.showLongToast(NetConfig.ixleriaResponseMSG.get(code));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadStarCoinNumAndShow();
            Debug.e("changeMeItem === handleQueryManyCoursesInfo 44444");
        }
    }

    /**
     * Merges each detail item into every CoachInfo, in any course, with the same serviceSubjectId.
     * For example, an item with id 42 updates all lessons numbered 42. Items with id 0 or missing
     * ids are skipped. Type 1 lessons read the preWork flags and type 2 lessons read the homeWork
     * flags. Other types only get the picture, music and cardboard values.
     */
    private void showQueryManyCoursesInfo(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject coach = data.optJSONObject(i);
            int serviceSubjectId = coach.optInt("serviceSubjectId");
            if (serviceSubjectId == 0) {
                continue;
            }
            for (int j = 0; j < courseInfos.size(); j++) {
                // Courses parsed with an empty coach array have a null list, which this check
                // skips.
                List<CoachInfo> cochInfos = courseInfos.get(j).getCoachs();
                if (cochInfos != null) {
                    for (int k = 0; k < cochInfos.size(); k++) {
                        if (serviceSubjectId == cochInfos.get(k).getServiceSubjectId()) {
                            CoachInfo coachInfo = cochInfos.get(k);
                            coachInfo.setPicUrl(coach.optString("pic"));
                            coachInfo.setHas_music(coach.optBoolean("has_music", false));
                            coachInfo.setHas_cardboard(coach.optBoolean("has_cardboard", false));
                            if (coachInfo.getType() == 1) {
                                JSONObject preWork = coach.optJSONObject("preWork");
                                if (preWork != null) {
                                    coachInfo.setPretation_exist(preWork.optBoolean("exist", false));
                                    coachInfo.setPretation_complete(preWork.optBoolean("complete", false));
                                }
                            }
                            if (coachInfo.getType() == 2) {
                                JSONObject homeWork = coach.optJSONObject("homeWork");
                                if (homeWork != null) {
                                    coachInfo.setHomework_exist(homeWork.optBoolean("exist", false));
                                    coachInfo.setHomework_complete(homeWork.optBoolean("complete", false));
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the course list and shows the ad image instead, then loads the splash record to get
     * its image and jump link. A query error leaves the ad view empty and without a click handler.
     */
    private void noCoursesCallback() {
        home_sv.setVisibility(View.INVISIBLE);
        home_ad_iv.setVisibility(View.VISIBLE);
        AVSplashService.findSplash(new GetCallback<AVSplash>() {
            @Override
            public void done(AVSplash avSplash, AVException e) {
                if (e == null) {
                    final String jumpURL = avSplash.getString("jumpURL");
                    final String adURL = avSplash.getAVFile("ADImage").getUrl();
                    x.image().bind(home_ad_iv, adURL);
                    home_ad_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // gotoAD blocks on a network call, so each click runs it on a new
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    gotoAD(jumpURL);
                                }
                            }).start();

                        }
                    });

                }
            }
        });
    }

    /**
     * This runs on the worker thread started in noCoursesCallback. HttpClient.execute blocks, and Android does
     * not allow network calls on the main thread. Only the final activity start touches the UI.
     */
    private void gotoAD(String jumpURL) {
        // Posts the jump link, the session id and the app id, together with device headers, to the
        // local_login endpoint, signed with the app secret. The expected reply is a redirect.
        String target = NetConfig.BASEURL_IXLERIA + "/common/local_login";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpRequest = new HttpPost(target);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("url", jumpURL));
        // Redirects must stay off; the 302 check below depends on it.
        httpclient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, false);
        // When the session id is not held in memory, it is taken from the local user row and
        // cached in NetConfig.SID for later requests.
        if (NetConfig.SID == null || NetConfig.SID.length() == 0) {
            try {
                UserDBModel userDBModel = UserDBControl.getInstance().findFirstUser();
                if (userDBModel != null) {
                    NetConfig.SID = userDBModel.getSid();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        params.add(new BasicNameValuePair("sid", NetConfig.SID));

        params.add(new BasicNameValuePair("app_id",NetConfig.IXLERIA_APP_ID));

        /*添加头信息 begin*/
        httpRequest.addHeader("app_name", NetConfig.applicationName);
        httpRequest.addHeader("version", NetConfig.versionName);
        httpRequest.addHeader("protocol_version", NetConfig.protocolVersion);
        // The device id falls back in order: the value in NetConfig, then DeviceUtil's UUID, then
        // the current time in milliseconds. The header is therefore never empty.
        String imei = NetConfig.imei;
        if (imei == null || imei.length() == 0) {
            imei = DeviceUtil.getUUID(App.ctx);
        }
        if (imei == null || imei.length() == 0) {
            imei = System.currentTimeMillis() + "";
        }
        httpRequest.addHeader("imei", imei + "");
        httpRequest.addHeader("platform", NetConfig.platform);
        httpRequest.addHeader("model", NetConfig.model);
        httpRequest.addHeader("screensize", NetConfig.screensize);
        httpRequest.addHeader("network", NetConfig.network);
        // The signature covers only the form fields added so far: url, sid and app_id. The headers
        // are not part of it. A field added after signParams is built would be sent unsigned, so
        // new fields must go in before that.
        Map<String, String> signParams = new HashMap<String, String>();
        for (NameValuePair nameValuePair : params) {
            signParams.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        // authenticate is added after signParams has been copied, so the signature never covers itself.
        params.add(new BasicNameValuePair("authenticate", Sign.genSign(signParams, "authenticate", NetConfig.IXLERIA_APP_SECRET_KEY)));
        /*添加头信息 end*/
        try {
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse httpResponse = httpclient.execute(httpRequest);
            Debug.e("httpResponse.getStatusLine().getStatusCode()" + httpResponse.getStatusLine().getStatusCode());
            // Redirects are turned off above so that the 302 comes back here. The Location value
            // is then opened in ShowMessageUrlActivity instead of being followed by the HTTP
            // client. Any other status, or a 302 with no usable Location, does nothing at all.
            if (302 == httpResponse.getStatusLine().getStatusCode()) {
                // 获取Location里面的值
                Header locationHeader = httpResponse.getFirstHeader("Location");
                if (locationHeader != null) {

                    String locationUrl = locationHeader.getValue();// 获取值之后跳到URL上
                    if (locationUrl != null && locationUrl.length() > 0) {
                        Debug.e("httpResponse locationUrl=====" + locationUrl);
                        ShowMessageUrlActivity.toShowMessageUrlActivity_Redirect(getActivity(), locationUrl);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The client is created per call, so its connection manager is shut down on every
            // exit, including after an exception.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Fills courseInfos from the "courses" array and returns every lesson's serviceSubjectId
     * followed by a comma. An empty or missing array shows the ad view instead and returns an
     * empty string. The caller must clear courseInfos first, because this method only appends.
     */
    private String showOnlineData(JSONObject json) {
        String serviceSubjectIds = "";
        try {
            JSONArray courses = json.getJSONArray("courses");
            if (courses == null || courses.length() == 0) {
                noCoursesCallback();
                return serviceSubjectIds;
            }
            // Courses exist, so the list is shown again and the ad is hidden. This undoes an
            // earlier noCoursesCallback.
            home_sv.setVisibility(View.VISIBLE);
            home_ad_iv.setVisibility(View.GONE);
            for (int i = 0; i < courses.length(); i++) {
                JSONObject course = courses.getJSONObject(i);
                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setOrderNo(course.optString("orderNo"));
                courseInfo.setProductId(course.optInt("productId"));
                courseInfo.setProductName(course.optString("productName"));
                courseInfo.setUserProductId(course.optString("userProductId"));
                // getJSONArray throws when "coachs" is missing. The catch below then stops
                // parsing, and the courses added so far stay in the list along with the ids
                // collected for them.
                JSONArray coachs = course.getJSONArray("coachs");
                if (coachs != null && coachs.length() > 0) {

                    List<CoachInfo> coachInfos = new ArrayList<CoachInfo>();
                    for (int j = 0; j < coachs.length(); j++) {
                        JSONObject coach = coachs.getJSONObject(j);
                        CoachInfo coachInfo = new CoachInfo();
                        coachInfo.setHasEvaluate(coach.optBoolean("hasEvaluate", false));
                        coachInfo.setFinished(coach.optBoolean("finished"));
                        coachInfo.setLessonRecordId(coach.optInt("lessonRecordId"));
                        coachInfo.setServiceName(coach.optString("serviceName"));
                        coachInfo.setServiceOrderId(coach.optInt("serviceOrderId"));
                        coachInfo.setServiceSubjectId(coach.optInt("serviceSubjectId"));
                        coachInfo.setServiceTime(coach.optString("serviceTime"));
                        coachInfo.setOriginTime(coach.optString("originTime"));
                        coachInfo.setType(coach.optInt("type"));
                        coachInfos.add(coachInfo);
                        // Ids are gathered in lesson order, including repeats. For example, two
                        // lessons with ids 12 and 34 give "12,34,".
                        serviceSubjectIds += coach.optInt("serviceSubjectId") + ",";
                    }
                    courseInfo.setCoachs(coachInfos);
                }
                courseInfos.add(courseInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serviceSubjectIds;
    }

    /**
     * Clears the fullscreen flag as soon as the fragment is attached, so the home tab shows the
     * status bar.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        showStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void showStatusBar() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps every other window flag. hideStatusBar below
        // sets the same bit again.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().setAttributes(attrs);
    }

    /**
     * Sets the fullscreen flag, the reverse of showStatusBar, and changes no other flags.
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);
    }

    /**
     * One lesson entry in a course. The fields come first from the course list, then from the
     * second query (showQueryManyCoursesInfo). Type 1 uses the pretation flags and type 2 uses the homework flags.
     */
    public class CoachInfo {
        private String serviceName;
        private int lessonRecordId;
        private int serviceOrderId;
        private int serviceSubjectId;
        private String serviceTime;
        private int type;
        private boolean finished;
        private boolean hasEvaluate;
        private String originTime;
        private String picUrl;
        private boolean has_music;
        private boolean has_cardboard;
        private boolean pretation_exist;
        private boolean pretation_complete;
        private boolean homework_exist;
        private boolean homework_complete;

        public boolean isHasEvaluate() {
            return hasEvaluate;
        }

        public void setHasEvaluate(boolean hasEvaluate) {
            this.hasEvaluate = hasEvaluate;
        }

        public String getOriginTime() {
            return originTime;
        }

        public void setOriginTime(String originTime) {
            this.originTime = originTime;
        }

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

        @Override
        public String toString() {
            // Shows only the type and the two completion flags.
            return getType() + " " + isPretation_complete() + " " + isHomework_complete();
        }
    }

    /**
     * One purchased course from the course reply, holding its order, product and user-product ids
     * and the lessons parsed under it.
     */
    public class CourseInfo {
        private String orderNo;
        private int productId;
        private String productName;
        private String userProductId;
        /**
         * Stays null when the course's coach array is empty, because setCoachs is only called for
         * non-empty arrays.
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

        @Override
        public String toString() {
            return coachs.toString();
        }
    }
}
