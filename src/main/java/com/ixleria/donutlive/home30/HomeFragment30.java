/*
 * Builds and refreshes a home screen: each time the fragment becomes visible it resets the scroll
 * and music views, checks once for an app update, loads banners until one load succeeds, and,
 * unless an ad has taken the course list's place, reloads the course list and the continuous-login
 * stats. The network callbacks fill shared fields (data, vpIndexList, addition, courseAuto,
 * jsonObjBanners, isADPage). The adapters and click handlers read those fields later, so what they
 * show depends on which responses have already arrived. The course list shows one card per course
 * plus a trailing footer item. Each card holds a ViewPager of coach sessions, and the page chosen
 * for each course is remembered in vpIndexList. The course, ad and banner callbacks return early
 * once unbinder is null, so they stop touching the bound views.
 */
package com.ixleria.donutlive.home30;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.GetCallback;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.cocosactivity.GameActivity;
import com.ixleria.donutlive.course.detail.CoachBackActivity;
import com.ixleria.donutlive.course.detail.allcourse.AllCourseActivity30;
import com.ixleria.donutlive.course.work.CardboardWorkActivity;
import com.ixleria.donutlive.course.work.KnowledgePointActivity;
import com.ixleria.donutlive.course.work.MusicDataModule;
import com.ixleria.donutlive.course.work.MusicListActivity;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.customview.MyScrollview;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.customview.ViewPagerScaleFormer;
import com.ixleria.donutlive.db.avobject.AVAndroidUpdateInfo;
import com.ixleria.donutlive.db.avservice.AVAndroidUpdateInfoService;
import com.ixleria.donutlive.db.avservice.BannerService;
import com.ixleria.donutlive.db.avservice.PracticeService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.dialog.HomeMessageDialog;
import com.ixleria.donutlive.dialog.NewVersionDialog;
import com.ixleria.donutlive.dialog.NewVersionForceDialog;
import com.ixleria.donutlive.gold_mall.GoldMallActivity;
import com.ixleria.donutlive.medal_upgrade.InsistStudyActivity;
import com.ixleria.donutlive.medal_upgrade.star_ranklist_new.WeekStarActivity;
import com.ixleria.donutlive.mymessage.KooleanLoginUtil;
import com.ixleria.donutlive.setting.SettingActivity;
import com.ixleria.donutlive.star_ranklist_old.RankListActivity;
import com.ixleria.donutlive.update.DownloadTask;
import com.ixleria.donutlive.util.NotificationPermisssionUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.business.AppTimeUtil;
import com.ixleria.donutlive.util.business.BannerClickEventUtil;
import com.ixleria.donutlive.util.business.LoadDialogUtil;
import com.ixleria.donutlive.util.business.MedalUtil;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 首页
 */
public class HomeFragment30 extends ViewPagerBaseFragment {

    /**
     * Copied from the course response and saved as "setting_auto_show". The footer item reads it
     * to choose its label: true shows the label for viewing finished courses, false the label for
     * collapsing them.
     */
    boolean courseAuto = true;//是否自动展示完课课程
    /**
     * Set true only after a course response with code 0. From then on, later loads skip the
     * full-screen spinner, and showReloadView does nothing, so a failed refresh keeps the list
     * already shown.
     */
    boolean hastLoadCourseList = false;
    /**
     * Stays null until a banner response with code 0 sets it. fragmentVisible requests banners
     * only while it is null, so a failed load is retried on the next visit, and a successful one
     * is not repeated.
     */
    private JSONArray jsonObjBanners = null;
    @BindView(R.id.slider_layout)
    SliderLayout sliderLayout;//轮播图
    @BindView(R.id.my_scroll_view)
    MyScrollview myScrollView;
    @BindView(R.id.v_fake_status_bar_home_fragment)
    View vFakeStatusBarHomeFragment;
    @BindView(R.id.iv_home_ad)
    ImageView ivHomeAd;
    @BindView(R.id.rv_course_list)
    RecyclerView rvCourseList;
    @BindView(R.id.iv_home_music_flag)
    ImageView ivHomeMusicFlag;
    @BindView(R.id.rl_music_flag)
    RelativeLayout rlMusicFlag;
    @BindView(R.id.tv_net_error_info)
    TextView tvNetErrorInfo;
    @BindView(R.id.tv_chongxinjaizai)
    TextView tvChongxinjaizai;
    @BindView(R.id.ll_net_error)
    LinearLayout llNetError;
    @BindView(R.id.tv_liandanci)
    TextView tvLiandanci;
    @BindView(R.id.ll_tiantianliandanci_bar)
    LinearLayout llTiantianliandanciBar;
    @BindView(R.id.tv_xingxing_num)
    TextView tvXingxingNum;
    @BindView(R.id.v_wanchengrenwu)
    View vWanchengrenwu;
    @BindView(R.id.ll_tiantian_star)
    LinearLayout llTiantianStar;

    /**
     * The fields ending in 1 and in 2 are two copies of the same toolbar. loadContinueLogin writes
     * the same star, coin and progress values into both, and onViewClicked sends each matching
     * pair to the same screen.
     */
    @BindView(R.id.tv_week_get_star1)
    TextView tvWeekGetStar1;
    @BindView(R.id.tv_shop1)
    TextView tvShop1;
    @BindView(R.id.progress_five_hour_home1)
    ProgressCircleNumber progressFiveHourHome1;
    @BindView(R.id.iv_yishangbang1)
    ImageView ivYishangbang1;
    @BindView(R.id.ll_toolbar1)
    LinearLayout llToolbar1;

    @BindView(R.id.tv_week_get_star2)
    TextView tvWeekGetStar2;
    @BindView(R.id.tv_shop2)
    TextView tvShop2;

    @BindView(R.id.progress_five_hour_home2)
    ProgressCircleNumber progressFiveHourHome2;
    @BindView(R.id.iv_yishangbang2)
    ImageView ivYishangbang2;
    @BindView(R.id.ll_toolbar2)
    LinearLayout llToolbar2;

    @BindView(R.id.ll_five_hour1)
    LinearLayout llFiveHour1;
    @BindView(R.id.ll_week_get_star1)
    LinearLayout llWeekGetStar1;
    @BindView(R.id.ll_shop1)
    LinearLayout llShop1;
    @BindView(R.id.ll_paihangbang1)
    RelativeLayout llPaihangbang1;
    @BindView(R.id.ll_five_hour2)
    LinearLayout llFiveHour2;
    @BindView(R.id.ll_week_get_star2)
    LinearLayout llWeekGetStar2;
    @BindView(R.id.ll_shop2)
    LinearLayout llShop2;
    @BindView(R.id.ll_paihangbang2)
    RelativeLayout llPaihangbang2;
    /**
     * Shown and hidden only by the scroll observer in initView; it holds the second toolbar copy.
     */
    @BindView(R.id.rl_two_layout)
    RelativeLayout rlTwoLayout;
    /**
     * The spinner and its container are shown only on a course load made before any load has
     * succeeded, and hidden in that request's onFinished.
     */
    @BindView(R.id.av_loading_view)
    AVLoadingIndicatorView avLoadingView;
    @BindView(R.id.rl_loading_view)
    RelativeLayout rlLoadingView;

    /**
     * Holds the popup while it is on screen; its dismiss listener sets the field back to null.
     */
    private HomeMessageDialog homeMessageDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fragment30;
    }

    /**
     * The adapter reads this field directly for its count, its view types and each card's data. It
     * must therefore be assigned before notifyDataSetChanged, as handleCourseJson does.
     */
    private List<HomeCourseListBean.DataBean> data;
    private HomeCourseListBean homeCourseListBean;
    private CourseRVAdapter courseRVAdapter;

    /**
     * Sets up the course RecyclerView once per view. Nested scrolling is turned off and
     * auto-measure turned on, so the list takes its full height and the outer scroll view does the
     * scrolling.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myActivity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvCourseList.setLayoutManager(linearLayoutManager);
        rvCourseList.setHasFixedSize(true);
        rvCourseList.setNestedScrollingEnabled(false);
        courseRVAdapter = new CourseRVAdapter();
        rvCourseList.setAdapter(courseRVAdapter);
    }

    /**
     * The music flag's background animation. initView starts it while music is playing, and
     * fragmentInvisible or a non-playing visit stops it.
     */
    private AnimationDrawable drawableAnimation;

    /**
     * Stops the music flag animation while the fragment is hidden; initView starts it again on the
     * next visit if music is still playing.
     */
    @Override
    protected void fragmentInvisible() {
        if (drawableAnimation != null && drawableAnimation.isRunning()) {
            drawableAnimation.stop();
        }
    }

    /**
     * Also called by the reload text in onViewClicked. Any exception in the try skips the
     * remaining steps of that visit. checkNotification sits outside the try, so it runs anyway.
     */
    @Override
    protected void fragmentVisible() {
        try {
            initView();
            checkVersion();
            if (jsonObjBanners == null) loadBannerData();
            // Once an ad has replaced the course list, isADPage stays true, and later visits
            // reload neither the course list nor the login stats.
            LogUtil.e("isADPage = " + isADPage);
            if (!isADPage) {
                loadCourseListData();
                loadContinueLogin();
            }
        } catch (Exception e) {
            LogUtil.e("TMD  333");
            e.printStackTrace();
        }
        checkNotification();
    }

    /**
     * Does nothing when notifications are already allowed. Otherwise it opens the notification
     * settings page at most once per install: the "has_show_notification_hint" flag is written
     * before the page opens, so a later visit returns early.
     */
    private void checkNotification() {
        try {
            if (NotificationPermisssionUtil.checkNotifySetting(myActivity)) return;
            boolean hasShow = (boolean) SPUtil.get(myActivity, "has_show_notification_hint", false);
            if (hasShow) return;
            SPUtil.putAndApply(myActivity, "has_show_notification_hint", true);
            NotificationPermisssionUtil.goNotifyPermissionPage(myActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every visit. It re-registers the scroll observer and syncs the music flag with
     * MusicDataModule's playing state: visible and animating while playing, gone and stopped
     * otherwise.
     */
    private void initView() {
        rvCourseList.setFocusable(false);
        myScrollView.setShowAndHideObserver(new MyScrollview.ShowAndHideObserver() {
            @Override
            public void onShowTime() {
                rlTwoLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideTime() {
                rlTwoLayout.setVisibility(View.INVISIBLE);
            }
        });
        if (MusicDataModule.getIns().isMusicPlaying) {
            rlMusicFlag.setVisibility(View.VISIBLE);
            drawableAnimation = (AnimationDrawable) ivHomeMusicFlag.getBackground();
            drawableAnimation.start();
        } else {
            rlMusicFlag.setVisibility(View.GONE);
            if (drawableAnimation != null && drawableAnimation.isRunning()) {
                drawableAnimation.stop();
            }
        }
    }

    /**
     * Fetches the continuous-login stats. On code "0" it fills both toolbars and copies the stats
     * into the first local user record. It then sets the bonus and daily-task views, uploads any
     * newly earned medals and may show a popup. A parse exception or any other code only shows the
     * failure toast. Network errors and cancels are ignored.
     */
    private void loadContinueLogin() {
        UserService.getContinuousLogin(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("连续登陆获取成功result=" + result);
                try {
                    HomeContinueLoginBean homeContinueLoginBean = new Gson().fromJson(result, HomeContinueLoginBean.class);
                    String code = homeContinueLoginBean.getCode();
                    // A null code throws here, and the outer catch turns that into
                    // continueLoginFail.
                    if (code.equals("0")) {
                        String iconBoxId = homeContinueLoginBean.getIconBoxId();
                        String iconBoxImagePointer = homeContinueLoginBean.getIconBoxImagePointer();
                        String loadingGameID = homeContinueLoginBean.getLoadingGameID();
                        String loadingGamePointer = homeContinueLoginBean.getLoadingGamePointer();
                        String loadingGameType = homeContinueLoginBean.getLoadingGameType();
                        String todayDate = homeContinueLoginBean.getTodayDate();
                        int totalDay = homeContinueLoginBean.getTotalDay();
                        int coin = homeContinueLoginBean.getCoin();
                        int continuousDay = homeContinueLoginBean.getContinuousDay();
                        int dailyXL = homeContinueLoginBean.getDailyXL();//每日任务
                        int haveCePing = homeContinueLoginBean.getHaveCePing();
                        int star = homeContinueLoginBean.getStar();
                        int starAll = homeContinueLoginBean.getStarAll();


                        HomeContinueLoginBean.LearningTimeBean learningTime = homeContinueLoginBean.getLearningTime();
                        double allWeekHours = learningTime.getAllWeekHours();
                        double nowWeekHours = learningTime.getNowWeekHours();

                        tvWeekGetStar1.setText(star + "");
                        tvWeekGetStar2.setText(star + "");
                        tvShop1.setText(coin + "");
                        tvShop2.setText(coin + "");
                        // The progress is in tenths of an hour, truncated: 2.37 hours this week
                        // becomes 23.
                        progressFiveHourHome1.setCurrentProgress((int) (nowWeekHours * 10));
                        progressFiveHourHome2.setCurrentProgress((int) (nowWeekHours * 10));

                        // Only the first stored user is updated. With no stored user, the toolbars
                        // still change but nothing is saved.
                        UserDBModel firstUser = UserDBControl.getInstance().findFirstUser();
                        LogUtil.e("firstUser=" + firstUser);
                        if (firstUser != null) {
                            LogUtil.e("firstUser=" + totalDay);
                            firstUser.setTotalStudyDay(totalDay);
                            firstUser.setTodayDate(todayDate);
                            // An empty icon box id clears both the id and its image pointer, so no
                            // pointer is left behind from an earlier response.
                            if (ObjectUtils.isEmpty(iconBoxId)) {
                                firstUser.setIconBoxId("");
                                firstUser.setIconBoxImagePointer("");
                            } else {
                                firstUser.setIconBoxId(iconBoxId);
                                firstUser.setIconBoxImagePointer(iconBoxImagePointer);
                            }
                            firstUser.setLoadingGameID(loadingGameID);
                            firstUser.setLoadingGamePointer(loadingGamePointer);
                            firstUser.setLoadingGameType(loadingGameType);
                            firstUser.setStarWeek(star);
                            firstUser.setStarAll(starAll);
                            firstUser.setCoin(coin);
                            firstUser.setNowWeekHours(nowWeekHours);
                            firstUser.setAllWeekHours(allWeekHours);
                            UserDBControl.getInstance().update(firstUser);
                        }
                        // This sets addition, which the daily word practice later passes to
                        // GameActivity. Until this runs, the game starts with a bonus of 0.
                        handlerSomeDataView(continuousDay, dailyXL, haveCePing);

                        List<MedalUtil.MedalSimpleBean> medals = homeContinueLoginBean.getMedals();
                        checkMedal(totalDay, starAll, medals);

                        // Popup errors are caught here, so a bad popup does not trigger the
                        // login-failure toast.
                        HomeContinueLoginBean.PopupsBean popups = homeContinueLoginBean.getPopups();
                        if (popups != null) {
                            try {
                                checkMessageDialog(popups);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        continueLoginFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continueLoginFail();
                }
            }

            // The popup appears only when updatedAt differs from the stored "newest_message_time".
            // The new value is stored right after show, so each distinct updatedAt is shown once.
            // For example, stored "A" with server "A" returns early, while server "B" shows the
            // popup and stores "B".
            private void checkMessageDialog(HomeContinueLoginBean.PopupsBean popups) {
                String updatedAt = popups.getUpdatedAt();
                String newestMessageDateTime = (String) SPUtil.get(myActivity, "newest_message_time", "111");
                if (newestMessageDateTime.equals(updatedAt)) return;
                String messageTitle = popups.getMessageTitle();
                String messageContent = popups.getMessageContent();
                String messageImage = popups.getMessageImage();
                String messageURL = popups.getMessageURL();
                homeMessageDialog = new HomeMessageDialog(myActivity, messageTitle, messageContent, messageImage, messageURL);
                homeMessageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        homeMessageDialog = null;
                    }
                });
                homeMessageDialog.show();
                SPUtil.putAndApply(myActivity, "newest_message_time", updatedAt);

            }

            // Turns the thresholds into the medal ids the user has earned, then adds any the
            // server list lacks, dated today. For example, totalDay 20 and starAll 150 yield 0000,
            // 0001, 0002, 1000 and 1001. If the server already holds 0000 and 1000, three new
            // medals are added and uploaded.
            private void checkMedal(int totalDay, int starAll, List<MedalUtil.MedalSimpleBean> medals) {
                List<String> calculateMedalIds = new ArrayList<>();
                // Day thresholds are 3, 7, 15, 30, 90 and 180; star thresholds are 10, 100, 500,
                // 2000, 8000 and 20000. Each reached threshold adds its id, so higher totals
                // include every lower id.
                if (totalDay >= 3) calculateMedalIds.add("0000");
                if (totalDay >= 7) calculateMedalIds.add("0001");
                if (totalDay >= 15) calculateMedalIds.add("0002");
                if (totalDay >= 30) calculateMedalIds.add("0003");
                if (totalDay >= 90) calculateMedalIds.add("0004");
                if (totalDay >= 180) calculateMedalIds.add("0005");
                if (starAll >= 10) calculateMedalIds.add("1000");
                if (starAll >= 100) calculateMedalIds.add("1001");
                if (starAll >= 500) calculateMedalIds.add("1002");
                if (starAll >= 2000) calculateMedalIds.add("1003");
                if (starAll >= 8000) calculateMedalIds.add("1004");
                if (starAll >= 20000) calculateMedalIds.add("1005");


                //先计算出新的徽章
                List<MedalUtil.MedalSimpleBean> newMedals = new ArrayList<>();
                // A missing server list counts as no medals owned, so every earned id becomes new.
                if (medals == null) medals = new ArrayList<>();
                for (int i = 0; i < calculateMedalIds.size(); i++) {
                    boolean hasThisMedal = false;
                    for (int j = 0; j < medals.size(); j++) {
                        MedalUtil.MedalSimpleBean medalSimpleBean = medals.get(j);
                        String calculatedMedalId = calculateMedalIds.get(i);
                        if (TextCheckUtil.isEqual(calculatedMedalId, medalSimpleBean.medalId)) {
                            hasThisMedal = true;
                        }
                    }
                    if (!hasThisMedal) {
                        String medalId = calculateMedalIds.get(i);
                        // The award date is today in yyyy-MM-dd, using the device's default time
                        // zone.
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        newMedals.add(new MedalUtil.MedalSimpleBean(medalId, date));
                    }
                }

                //将新的徽章，加入到所有徽章的集合中，准备整体上传
                medals.addAll(newMedals);

                // The new medals have already been appended to the list from the response.
                // updateMedal therefore gets the full set plus the new subset, and it is called
                // only when at least one medal is new.
                LogUtil.e("calculateMedalIds.size()=" + calculateMedalIds.size());
                LogUtil.e("newMedals.size()=" + newMedals.size());

                //只有新添加的徽章集合大于0，才更新徽章
                if (newMedals.size() == 0) return;
                MedalUtil.updateMedal(myActivity, medals, newMedals);
            }

            // Maps the consecutive login days to a coin bonus percent, sets the practice bar text,
            // and shows or hides the daily-task star count.
            private void handlerSomeDataView(int continuousDay, int dailyXL, int haveCePing) {
                LogUtil.e("dailyXL=" + dailyXL);
//设置加成
                if (continuousDay == 2) {
                    // Bonus table: 2 days gives 20, 3 to 4 give 30, 5 to 6 give 40, 7 to 9 give
                    // 60, 10 to 15 give 80, and 16 or more give 100. Anything else, such as 0, 1
                    // or a negative value, gives 0. For example, 8 days gives 60.
                    addition = 20;
                } else if (continuousDay >= 3 && continuousDay <= 4) {
                    addition = 30;
                } else if (continuousDay >= 5 && continuousDay <= 6) {
                    addition = 40;
                } else if (continuousDay >= 7 && continuousDay <= 9) {
                    addition = 60;
                } else if (continuousDay >= 10 && continuousDay <= 15) {
                    addition = 80;
                } else if (continuousDay >= 16) {
                    addition = 100;
                } else {
                    addition = 0;
                }


                // One day or fewer shows the plain slogan. Otherwise an HTML string highlights the
                // day count and the bonus in orange, so 8 days reads as 8 days with +60%.
                if (continuousDay <= 1) {
                    tvLiandanci.setText("练单词，赢金币");
                } else {
                    String additionHtml = "已连续<font color='#ff9000'>" + continuousDay + "天</font>，<font color='#ff9000'>+" + addition + "%</font><font color='#ff9000'></font>金币";
                    tvLiandanci.setText(Html.fromHtml(additionHtml));
                }
//练单词按钮样式  完成任务样式  每日任务



                if (dailyXL == -1) {
                    llTiantianStar.setVisibility(View.INVISIBLE);
                    vWanchengrenwu.setSelected(false);
                } else {
                    llTiantianStar.setVisibility(View.VISIBLE);
                    tvXingxingNum.setText(dailyXL + "");
                    vWanchengrenwu.setSelected(true);
                }
            }

            // Only shows a toast. The toolbars and stored user keep whatever values they had
            // before.
            public void continueLoginFail() {
                ToastUtils.showShort("连续登录时间获取失败");
            }

            // Network failures and cancels are ignored here, leaving the last shown stats in
            // place.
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

    }

    /**
     * Shows the spinner and hides the list and error views only until the first successful load.
     * Later calls refresh in the background while the current list stays visible.
     */
    private void loadCourseListData() {
        if (!hastLoadCourseList) {
            LogUtil.e("动画开始执行了哦");
            rlLoadingView.setVisibility(View.VISIBLE);
            avLoadingView.smoothToShow();
            rvCourseList.setVisibility(View.INVISIBLE);
            llNetError.setVisibility(View.INVISIBLE);
        }
        UserService.getHomeCourseListData(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("首页课程数据请求成功:result=" + result);
                // The view may have been unbound while the request ran. Returning here keeps
                // handleCourseJson from touching unbound views.
                if (unbinder == null) return;
                handleCourseJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showReloadView();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                showReloadView();
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the spinner is always
                // hidden while the view is still bound.
                if (unbinder != null) {
                    LogUtil.e("动画开始隐藏了哦了哦,隐藏以后,就不在出来了哦");
                    avLoadingView.smoothToHide();
                    rlLoadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Parses the course response and decides what to show. Code 0 with courses shows the list, an
     * empty list requests an ad instead, and an error code or exception shows the reload view.
     */
    private void handleCourseJson(String result) {
        homeCourseListBean = new Gson().fromJson(result, HomeCourseListBean.class);
        try {
            int code = homeCourseListBean.getCode();

            if (homeCourseListBean == null || code != 0) {
                // Shows the server's message for the error code. showReloadView then does nothing
                // if a list was already loaded.
                NetConfig.codeErrorToast(myActivity, code + "", homeCourseListBean.getMessage());
                showReloadView();
                return;
            }
            // Marked as loaded before the list is checked, so an empty course list also stops
            // later spinners and reload views.
            hastLoadCourseList = true;

            HomeCourseListBean.BoxInfoBean boxInfo = homeCourseListBean.getBoxInfo();
            // The badge beside the ranking shows only when a box exists and was not opened last
            // week. Both toolbar copies get the same state.
            if (boxInfo != null && boxInfo.isHasBox() && !boxInfo.isOpenBoxLastWeek()) {
                ivYishangbang1.setVisibility(View.VISIBLE);
                ivYishangbang2.setVisibility(View.VISIBLE);
            } else {
                ivYishangbang1.setVisibility(View.INVISIBLE);
                ivYishangbang2.setVisibility(View.INVISIBLE);
            }

            courseAuto = homeCourseListBean.isCourseAuto();
            SPUtil.putAndApply(App.getInstance(), "setting_auto_show", courseAuto);
            data = homeCourseListBean.getData();
            // With no courses the list stays hidden and the ad request decides what fills the
            // space.
            if (data == null || data.size() == 0) {
                LogUtil.e("课程列表数据为空,展示广告");
                homeAdvertisementVisibale();
                return;
            }
            initArray();
            showCourseListView();
        } catch (Exception e) {
            e.printStackTrace();
            showReloadView();
        }

    }

    /**
     * Holds one entry per course: the coach page chosen for that card, or -1 if none has been
     * chosen yet. onBindViewHolder fills in -1 entries, and MyOnPageChangeListener records swipes.
     */
    ArrayList<Integer> vpIndexList = new ArrayList<>();

    /**
     * Keeps the remembered pages when the course count is unchanged. Otherwise it resets every
     * entry to -1. For example, [2, 0, -1] survives a refresh that still has 3 courses, but 4
     * courses gives [-1, -1, -1, -1].
     */
    private void initArray() {
        if (vpIndexList == null) return;
        if (data.size() != vpIndexList.size() || vpIndexList.size() == 0) {
            vpIndexList.clear();
            for (int i = 0; i < data.size(); i++) {
                vpIndexList.add(-1);
            }
        }
    }

    /**
     * Hides the ad and error views, shows the list, and rebinds every card from data.
     */
    private void showCourseListView() {
        ivHomeAd.setVisibility(View.INVISIBLE);
        llNetError.setVisibility(View.INVISIBLE);
        rvCourseList.setVisibility(View.VISIBLE);
        courseRVAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the error view only if no course list has ever loaded and the view is still bound.
     */
    private void showReloadView() {
        if (hastLoadCourseList || unbinder == null) return;
        llNetError.setVisibility(View.VISIBLE);
        rvCourseList.setVisibility(View.INVISIBLE);
        ivHomeAd.setVisibility(View.INVISIBLE);
    }

    /**
     * Set when the ad response succeeds. fragmentVisible then skips course and login reloads for
     * the rest of this fragment's life.
     */
    boolean isADPage = false;

    /**
     * Requests the ad that replaces an empty course list. Only code 0 changes the screen. The
     * image view appears only after Glide delivers the image, and a tap sends the response's type
     * and url to BannerClickEventUtil.
     */
    private void homeAdvertisementVisibale() {
        UserService.getHomeAD(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (unbinder == null) return;
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.optInt("code");
                    if (code == 0) {
                        // Set before the image loads, so a failed image load still leaves the list
                        // hidden and stops later course reloads.
                        isADPage = true;
                        rvCourseList.setVisibility(View.INVISIBLE);
                        llNetError.setVisibility(View.INVISIBLE);
                        String img = object.optString("img");
                        String url = object.optString("url");
                        int type = object.optInt("type");

                        LogUtil.e("首页广告 : img=" + img);
                        LogUtil.e("首页广告 : url=" + url);
                        LogUtil.e("首页广告 : type=" + type);

                        Glide.with(myActivity).load(img).into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                if (resource != null) {
                                    ivHomeAd.setVisibility(View.VISIBLE);
                                    ivHomeAd.setImageDrawable(resource);
                                    ivHomeAd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            BannerClickEventUtil.clickEvent(myActivity, type, url);
                                        }
                                    });
                                }
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showReloadView();
                }

            }

            @Override
            public void onError(Throwable e, boolean b) {
                showReloadView();
            }

            @Override
            public void onCancelled(CancelledException e) {
                showReloadView();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Errors and cancels are only logged. jsonObjBanners stays null, so the next visit tries
     * again.
     */
    private void loadBannerData() {
        BannerService.Companion.leancloudGetBanner(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("加载banner成功:result=" + result);
                if (unbinder == null) return;
                handleBannerJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("加载banner,onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("加载banner,onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adds one slider per banner that has both an image and a url and a non-zero urlType. The rest
     * are skipped without error. Separately, any urlType 1 banner whose url contains
     * "integralSystem" has its url saved through KooleanLoginUtil, whether or not a slider was
     * added.
     */
    private void handleBannerJson(String result) {
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            int code = resultJsonObject.optInt("code");
            if (code == 0) {
                // Assigned before the loop, so a response whose banners then fail to parse still
                // counts as loaded.
                jsonObjBanners = resultJsonObject.optJSONArray("banners");
                for (int i = 0; i < jsonObjBanners.length(); i++) {
                    // A non-object entry fails the cast. The catch below then ends the loop,
                    // keeping the sliders already added and skipping the auto-cycle start.
                    JSONObject jsonObjBanner = (JSONObject) jsonObjBanners.opt(i);
                    String img = jsonObjBanner.optString("img");
                    int urlType = jsonObjBanner.optInt("urlType");
                    String url = jsonObjBanner.optString("url");
                    //初始化,添加轮播图片到SliderLayout
                    if (!ObjectUtils.isEmpty(img) && !ObjectUtils.isEmpty(url) && urlType != 0) {
                        //设置类型
                        DefaultSliderView textSliderView = new DefaultSliderView(myActivity);
                        //设置地址
                        textSliderView
                                .image(img)
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        LogUtil.e("urlType=" + urlType + "  url=" + url);
                                        BannerClickEventUtil.clickEvent(myActivity, urlType, url);
                                    }
                                });
                        //设置SliderLayout轮播时长和指示器
                        sliderLayout.setDuration(5000);
                        // The 5000 duration and the indicator position are set again for each
                        // added slider; the last call wins, with the same values.
                        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
                        sliderLayout.addSlider(textSliderView);
                    }

                    if (urlType == 1) {
                        if (url.contains("integralSystem")) {
                            KooleanLoginUtil.setIntegralCenterUrl(myActivity, url);
                        }
                    }
                }
                // After all sliders are added, the slider jumps to the first one without animation
                // and starts cycling.
                sliderLayout.setCurrentPosition(0, false);
                sliderLayout.startAutoCycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife sends every listed id here. The 1 and 2 copies of each toolbar item share a
     * case, so both copies log the same analytics event and open the same screen.
     */
    @OnClick({R.id.ll_five_hour1, R.id.ll_week_get_star1, R.id.ll_shop1, R.id.ll_paihangbang1,
            R.id.ll_five_hour2, R.id.ll_week_get_star2, R.id.ll_shop2, R.id.ll_paihangbang2,
            R.id.rl_music_flag, R.id.ll_tiantianliandanci_bar, R.id.tv_chongxinjaizai})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_music_flag:
                MobclickAgent.onEvent(myActivity, "home_homework_fm_click");
                MusicPlayerActivity.openActivity(myActivity, -1, -1);
                break;
            case R.id.ll_five_hour1:
            case R.id.ll_five_hour2:
                MobclickAgent.onEvent(myActivity, "home_5hours_click");
                InsistStudyActivity.openActivity(myActivity);
                break;
            case R.id.ll_week_get_star1:
            case R.id.ll_week_get_star2:
                MobclickAgent.onEvent(myActivity, "home_star_click");
                WeekStarActivity.openActivity(myActivity);
                break;
            case R.id.ll_shop1:
            case R.id.ll_shop2:
                MobclickAgent.onEvent(myActivity, "home_goldstore_click");
                GoldMallActivity.openActivity(myActivity);
                break;
            case R.id.ll_paihangbang1:
            case R.id.ll_paihangbang2:
                MobclickAgent.onEvent(myActivity, "home_ranklist_click");
                startActivity(new Intent(myActivity, RankListActivity.class));
                break;
            case R.id.ll_tiantianliandanci_bar:
                // Both the microphone and storage permission groups must be granted before
                // practice can start. The rationale handler always asks again, and a denial shows
                // a toast instead.
                PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
                        .rationale(shouldRequest -> shouldRequest.again(true))
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                MobclickAgent.onEvent(myActivity, "home_dailyword_click");
                                LoadDialogUtil.showLoadingDialog(myActivity, false);
                                // The loading dialog shown just before this request is dismissed
                                // in onFinished, so success, error and cancel all close it.
                                PracticeService.getPracticeRes(UserService.getLeanCloudUserId(), new org.xutils.common.Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        LogUtil.e("获取修炼资源成功:result = " + s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            int code = jsonObject.optInt("code");
                                            // Code -2 shows nothing, and -3 and -1 have fixed
                                            // messages. Any other code is looked up in
                                            // NetConfig.ixleriaResponseMSG.
                                            if (code == 0) {
                                                // A missing url or paperId shows an error toast
                                                // instead of launching the game.
                                                String url = jsonObject.optString("url");
                                                String paperId = jsonObject.optString("paperId");
                                                if (url == null || paperId == null || url.length() == 0 || paperId.length() == 0) {
                                                    ToastUtils.showShort("修炼资源加载错误，请稍后重试");
                                                    return;
                                                }
                                                // addition is the bonus percent from the last login
                                                // response, or 0 if that response has not arrived.
                                                GameActivity.toGameActivity(myActivity, url, paperId, addition);
                                            } else if (code == -2) {
                                            } else if (code == -3) {
                                                ToastUtils.showShort("未匹配到修炼题目");
                                            } else if (code == -1) {
                                                ToastUtils.showShort("出错了");
                                            } else {
                                                ToastUtils.showShort(NetConfig.ixleriaResponseMSG.get(code));
                                            }
                                        } catch (Exception e) {
                                            ToastUtils.showShort("出现错误，请稍后再试");
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable throwable, boolean b) {
                                        ToastUtils.showShort("出现错误，请稍后再试");
                                    }

                                    @Override
                                    public void onCancelled(CancelledException e) {
                                        ToastUtils.showShort("出现错误，请稍后再试");
                                    }

                                    @Override
                                    public void onFinished() {
                                        LoadDialogUtil.dismissLoadingDialog();
                                    }
                                });
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showShort("请授予文件访问及录音权限，否则无法完成进入作业或者预习");
                            }
                        }).request();

                break;
            // Retries everything a visit does, including the course load that shows this reload
            // view.
            case R.id.tv_chongxinjaizai:
                fragmentVisible();
                break;
        }
    }

    /**
     * The slider's auto-cycle is stopped before unbinding releases the bound views; nothing
     * happens if unbinder is already null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            sliderLayout.stopAutoCycle();
            unbinder.unbind();
        }
    }


    /**
     * Set before the connectivity check. Offline on the first visit therefore means no update
     * check for this fragment instance.
     */
    boolean hasCheckVersion = false;

    /**
     * Prompts only when the server version is greater than the installed version code. The forced
     * dialog or the normal one is chosen as described below, and confirming either one downloads
     * from "downloadUrl".
     */
    private void checkVersion() {
        if (hasCheckVersion) return;
        hasCheckVersion = true;
        if (!NetworkUtils.isConnected()) return;
        AVAndroidUpdateInfoService.findNewVersion(new GetCallback<AVAndroidUpdateInfo>() {
            @Override
            public void done(AVAndroidUpdateInfo avAndroidUpdateInfo, AVException e) {
                if (e != null || avAndroidUpdateInfo == null)
                    return;
                // A lookup error or a missing record ends the check silently.
                int version = avAndroidUpdateInfo.getInt("version");
                int currentVersionCode = AppUtils.getAppVersionCode();
                if (version <= currentVersionCode)
                    return;
                String forceUpdateString = avAndroidUpdateInfo.getString("forceUpdateVersion");
                // A forced update applies when the installed version code appears as a whole number
                // within the forceUpdateVersion text. That dialog cannot be closed by back or by an outside
                // touch, so confirming is the only way out.
                if (forceUpdateString != null && forceUpdateString.length() > 0 && forceUpdateString.matches("(?s).*(?<!\\d)" + currentVersionCode + "(?!\\d).*")) {
                    // The server text uses AAA as a line-break marker, replaced with newlines
                    // below. For example, installed code 41 with forceUpdateVersion "38,41,43"
                    // picks this branch, while "141" would not match 41.
                    String updateInfo = avAndroidUpdateInfo.getString("updateInfo") + "";
                    String size = "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB";
                    NewVersionForceDialog newVersionForceDialog = new NewVersionForceDialog(getActivity(), new NewVersionForceDialog.OnButtonClicked() {
                        @Override
                        public void onConfirmClicked() {
                            String downloadUrl = avAndroidUpdateInfo.getString("downloadUrl");
                            downloadAPK(downloadUrl);
                        }
                    }, updateInfo.replace("AAA", "\n"), size);
                    newVersionForceDialog.setCanceledOnTouchOutside(false);
                    newVersionForceDialog.setCancelable(false);
                    newVersionForceDialog.show();

                } else {
                    String updateInfo = avAndroidUpdateInfo.getString("updateInfo") + "";
                    String size = "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB";
                    // The normal dialog's cancel button does nothing, so the prompt just closes
                    // until the next fragment instance checks again.
                    NewVersionDialog newVersionDialog = new NewVersionDialog(getActivity(), new NewVersionDialog.OnButtonClicked() {
                        @Override
                        public void onConfirmClicked() {
                            String downloadUrl = avAndroidUpdateInfo.getString("downloadUrl");
                            downloadAPK(downloadUrl);
                        }

                        @Override
                        public void onCancelClicked() {
                        }
                    }, updateInfo.replace("AAA", "\n"), size);
                    newVersionDialog.show();
                }
            }
        });
    }

    private void downloadAPK(String downloadAddress) {
        // A null or empty address does nothing. Otherwise DownloadTask fetches the file with its
        // progress in a notification, after the storage permission group is granted.
        if (downloadAddress == null || downloadAddress.length() == 0)
            return;
        // The rationale handler always asks again; a denial shows a long toast and nothing is
        // downloaded.
        PermissionUtils.permission("android.permission-group.STORAGE").rationale(shouldRequest -> shouldRequest.again(true)).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                new DownloadTask(myActivity).execute(downloadAddress);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong("请授予文件访问权限");
            }
        }).request();
    }


    /**
     * Bonus percent set by handlerSomeDataView from the login streak and passed to GameActivity; 0
     * until the login response arrives.
     */
    private int addition;

    /**
     * Shows data.size() course cards plus one footer item after them. It reads the fragment's
     * data, courseAuto and vpIndexList fields directly.
     */
    class CourseRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<HomeCourseListBean.DataBean> rvData;
        /**
         * The two view type values only need to differ from each other.
         */
        private final int ITEM_LAST = 13;
        private final int ITEM_NORMAL = 14;

        public void refluse(List<HomeCourseListBean.DataBean> rvData) {
            this.rvData = rvData;
            notifyDataSetChanged();
        }

        /**
         * The position just past the last course is the footer. For example, with 3 courses,
         * positions 0 to 2 are cards and position 3 is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == data.size()) {
                return ITEM_LAST;
            } else {
                return ITEM_NORMAL;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The footer and the course card use separate layouts and holder classes, and
            // onBindViewHolder tells them apart by holder type.
            if (viewType == ITEM_LAST) {
                View itemView = LayoutInflater.from(myActivity).inflate(R.layout.item_home_one_course_last, parent, false);
                return new LastRVHoulder(itemView);
            } else {
                View itemView = LayoutInflater.from(myActivity).inflate(R.layout.item_home_one_course, parent, false);
                return new CourseRVHoulder(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof LastRVHoulder) {
                LastRVHoulder newHolder = (LastRVHoulder) holder;
                // The label follows courseAuto, and a tap opens SettingActivity with argument 1.
                newHolder.tvChakanyijiekecheng.setText(courseAuto ? "查看已结课课程" : "收起已结课课程");
                newHolder.tvChakanyijiekecheng.setOnClickListener(view -> SettingActivity.openActivity(myActivity, 1));
            } else {
                CourseRVHoulder newHolder = (CourseRVHoulder) holder;
                // position is below data.size() here, since the footer position was handled above.
                HomeCourseListBean.DataBean dataBean = data.get(position);
                newHolder.tvCourseName.setText(dataBean.getProductName() != null ? dataBean.getProductName() : "...");
                List<HomeCourseListBean.DataBean.CoachsBean> coachs = dataBean.getCoachs();
                // A course with no coach sessions shows the placeholder image instead of the pager
                // and hides the more link.
                if (coachs == null || coachs.size() == 0) {
                    newHolder.ivPaikezhong.setVisibility(View.VISIBLE);
                    newHolder.vpCoach.setVisibility(View.GONE);
                    newHolder.tvMore.setVisibility(View.INVISIBLE);
                } else {
                    newHolder.ivPaikezhong.setVisibility(View.GONE);
                    newHolder.vpCoach.setVisibility(View.VISIBLE);
                    newHolder.tvMore.setVisibility(View.VISIBLE);
                    newHolder.tvMore.setOnClickListener(view -> {
                        // A tap does nothing without an order number or with product id 0;
                        // otherwise it opens the full course list for that order.
                        if (dataBean.getOrderNo() == null || dataBean.getProductId() == 0) {
                            return;
                        }
                        AllCourseActivity30.openActivity(myActivity, dataBean.getOrderNo(), dataBean.getProductId());
                    });
                    // A fresh CoachAdapter is set on every bind, so a recycled holder never keeps
                    // another course's pages. Two pages on each side stay alive, and the side
                    // pages are scaled to 0.85.
                    newHolder.vpCoach.setAdapter(new CoachAdapter(coachs));
                    newHolder.vpCoach.setOffscreenPageLimit(2);
                    float dimensionPixelSize = getResources().getDimension(R.dimen._f25px);
                    newHolder.vpCoach.setPageMargin((int) dimensionPixelSize);
                    ViewPagerScaleFormer viewPagerScaleFormer = new ViewPagerScaleFormer(0.85F);
                    newHolder.vpCoach.setPageTransformer(false, viewPagerScaleFormer);
                    try {
                        MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener(position);
                        // Holders are recycled across positions. Clearing old listeners first
                        // keeps a previous course's listener from writing page changes into the
                        // wrong vpIndexList slot.
                        newHolder.vpCoach.clearOnPageChangeListeners();
                        newHolder.vpCoach.addOnPageChangeListener(myOnPageChangeListener);
                        // On first bind the card picks the last session whose isBegin is true. For
                        // example, flags [true, true, false] give index 1. If none has begun the
                        // entry stays -1, which ViewPager clamps to the first page.
                        if (vpIndexList != null && vpIndexList.get(position) == -1) {
                            for (int i = 0; i < coachs.size(); i++) {
                                boolean isBegin = coachs.get(i).isIsBegin();
                                if (isBegin)
                                    vpIndexList.set(position, i);
                            }
                        }
                        // Restores the remembered page, so a card scrolled back into view shows
                        // the session chosen before.
                        int index = vpIndexList.get(position);
                        newHolder.vpCoach.setCurrentItem(index);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // An empty or missing list gives 0 items, with no footer; otherwise the count is one
            // more than the courses.
            return data == null || data.size() == 0 ? 0 : data.size() + 1;
        }

        /**
         * Stores each selected page in vpIndex, the course's position, so rebinding the card
         * brings back the same session.
         */
        class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
            int vpIndex;

            MyOnPageChangeListener(int vpIndex) {
                this.vpIndex = vpIndex;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (vpIndexList != null) {
                    try {
                        vpIndexList.set(vpIndex, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }

        /**
         * View holder for one course card; ButterKnife binds the title, more link, coach pager and
         * placeholder from the inflated item view.
         */
        class CourseRVHoulder extends RecyclerView.ViewHolder {
            @BindView(R.id.ll_course_title)
            LinearLayout llCourseTitle;
            @BindView(R.id.tv_course_name)
            TextView tvCourseName;
            @BindView(R.id.tv_more)
            TextView tvMore;
            @BindView(R.id.vp_coach)
            ViewPager vpCoach;
            @BindView(R.id.iv_paikezhong)
            ImageView ivPaikezhong;

            public CourseRVHoulder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * View holder for the footer item, which holds only the text for finished courses.
         */
        class LastRVHoulder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_chakanyijiekecheng)
            TextView tvChakanyijiekecheng;

            public LastRVHoulder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Supplies one page per coach session. Each page is built fully in instantiateItem and removed
     * in destroyItem. The page view is its own key, so isViewFromObject compares by identity.
     */
    class CoachAdapter extends PagerAdapter {
        List<HomeCourseListBean.DataBean.CoachsBean> coachs;
        /**
         * Updated in setPrimaryItem and returned by getPrimaryItem; null until the pager first
         * sets a primary item.
         */
        View mCurrentView;

        public CoachAdapter(List<HomeCourseListBean.DataBean.CoachsBean> coachs) {
            this.coachs = coachs;
        }

        @Override
        public int getCount() {
            return coachs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_one_coach, null, false);
            TextView tvCoachName = itemView.findViewById(R.id.tv_coach_name);

            View dotYuxi = itemView.findViewById(R.id.dot_yuxi);
            View lineYuxiBelow = itemView.findViewById(R.id.line_yuxi_below);
            TextView tvGetStarYuxi = itemView.findViewById(R.id.tv_get_star_yuxi);
            View vXingxingYuxi = itemView.findViewById(R.id.v_xingxing_yuxi);
            LinearLayout llKuanYuxi = itemView.findViewById(R.id.ll_kuan_yuxi);
            LinearLayout rlYuxi = itemView.findViewById(R.id.rl_yuxi);

            View dotZuoye = itemView.findViewById(R.id.dot_zuoye);
            View lineZuoyeTop = itemView.findViewById(R.id.line_zuoye_above);
            View lineZuoyeBelow = itemView.findViewById(R.id.line_zuoye_below);
            TextView tvZuoyeZhengquelv = itemView.findViewById(R.id.tv_zuoye_zhengquelv);
            TextView tvYuxiZuoyeZhengquelv = itemView.findViewById(R.id.tv_yuxi_zhengquelv);
            TextView tvGetStarZuoye = itemView.findViewById(R.id.tv_get_star_zuoye);
            View vXingxingZuoye = itemView.findViewById(R.id.v_xingxing_zuoye);
            LinearLayout llKuanZuoye = itemView.findViewById(R.id.ll_kuan_zuoye);
            LinearLayout rlZuoye = itemView.findViewById(R.id.rl_zuoye);

            View dotZhichiQiaKa = itemView.findViewById(R.id.dot_zhichi);
            View lineZhichiTop = itemView.findViewById(R.id.line_zhichi_above);
            TextView tvGetStarZhichi = itemView.findViewById(R.id.tv_get_star_zhichi);
            TextView tvKechengHuigu = itemView.findViewById(R.id.tv_kechenghuigu);
            View vXingxingZhichi = itemView.findViewById(R.id.v_xingxing_zhichi);
            LinearLayout llKuanZhichi = itemView.findViewById(R.id.ll_kuan_zhichi);
            LinearLayout rlZhichi = itemView.findViewById(R.id.rl_zhichi);

            LinearLayout llThreWork = itemView.findViewById(R.id.ll_thre_work);
            LinearLayout llZhishidian = itemView.findViewById(R.id.ll_zhishidian);
            LinearLayout llJiaocaiyiinpin = itemView.findViewById(R.id.ll_jiaocaiyiinpin);
            View vJiaocaiyinpingLine = itemView.findViewById(R.id.v_jiaocaiyinping_line);

            RelativeLayout rlKechenghuigu = itemView.findViewById(R.id.rl_kechenghuigu);
            AppCompatButton btnGoClassIn = itemView.findViewById(R.id.btn_go_classin);
            RelativeLayout rlHomeCoachCardBg = itemView.findViewById(R.id.rl_home_coach_card_bg);

            TextView tvTime = itemView.findViewById(R.id.tv_time);
            TextView tvData = itemView.findViewById(R.id.tv_data);


            // Fields 0 and 1 of the time array are joined with a slash into tvData, and field 2
            // goes into tvTime.
            HomeCourseListBean.DataBean.CoachsBean coachInfo = coachs.get(position);
            String[] calendarFieldArray = AppTimeUtil.getCalendarFieldArray(coachInfo.getServiceTime(), true);
            tvData.setText(calendarFieldArray[0] + "/" + calendarFieldArray[1]);
            tvTime.setText(calendarFieldArray[2]);
            tvCoachName.setText(coachInfo.getServiceName());


            // Slots 1, 2 and 3 are set to 1 when the preview, the homework and the card work are
            // finished. The connecting lines are selected from these flags further down. A lesson
            // without a preview only toasts on tap. A finished preview is selected, shows its
            // stars unless they are -1, and opens the preparation game. An unfinished preview
            // opens the same game without being selected.
            int[] isWorkstates = new int[4];
            /**
             * 预习
             */
            if (!coachInfo.isPrepare()) {
                llKuanYuxi.setOnClickListener(view -> ToastUtils.showShort("本节课没有预习!"));
            } else if (coachInfo.isPrepareFinish()) {
                llKuanYuxi.setSelected(true);
                dotYuxi.setSelected(true);
                isWorkstates[1] = 1;
                if (coachInfo.getPrepareStar() != -1) {
                    vXingxingYuxi.setVisibility(View.VISIBLE);
                    tvGetStarYuxi.setVisibility(View.VISIBLE);
                    tvGetStarYuxi.setText(coachInfo.getPrepareStar() + "");
                }
                llKuanYuxi.setOnClickListener(view -> {
                    MobclickAgent.onEvent(myActivity, "home_preparework_click");
                    PracticeService.goHomeWorkAndPreview(myActivity, coachInfo.getServiceName(), coachInfo.getServiceSubjectId(), GameActivity.GAME_TYPE_PREPARATION, coachInfo.getServiceTime(), true);
                });
            } else {
                llKuanYuxi.setOnClickListener(view -> {
                    MobclickAgent.onEvent(myActivity, "home_preparework_click");
                    PracticeService.goHomeWorkAndPreview(myActivity, coachInfo.getServiceName(), coachInfo.getServiceSubjectId(), GameActivity.GAME_TYPE_PREPARATION, coachInfo.getServiceTime(), true);
                });
            }

            /**
             * 作业
             */
            if (!coachInfo.isExercise()) {
                // A lesson without homework only toasts on tap, and one that has not begun toasts
                // that homework opens after the live lesson. Begun homework always opens the
                // homework game. When finished it is also selected, shows its stars unless they
                // are -1, and shows the accuracy when one is given.
                llKuanZuoye.setOnClickListener(view -> ToastUtils.showShort("本节课没有作业!"));
            } else if (coachInfo.isIsBegin()) {
                if (coachInfo.isExerciseFinish()) {
                    llKuanZuoye.setSelected(true);
                    dotZuoye.setSelected(true);
                    isWorkstates[2] = 1;
                    if (coachInfo.getExerciseStar() != -1) {
                        vXingxingZuoye.setVisibility(View.VISIBLE);
                        tvGetStarZuoye.setVisibility(View.VISIBLE);
                        tvGetStarZuoye.setText(coachInfo.getExerciseStar() + "");
                    }
                    if (!ObjectUtils.isEmpty(coachInfo.getExerciseAccuracy())) {
                        tvZuoyeZhengquelv.setText("作业正确率" + coachInfo.getExerciseAccuracy());
                    }
                }
                llKuanZuoye.setOnClickListener(view -> {
                    MobclickAgent.onEvent(myActivity, "home_appwork_click");
                    PracticeService.goHomeWorkAndPreview(myActivity, coachInfo.getServiceName(), coachInfo.getServiceSubjectId(), GameActivity.GAME_TYPE_HOMEWORK, coachInfo.getServiceTime(), true);
                });
            } else {
                llKuanZuoye.setOnClickListener(view -> ToastUtils.showShort("直播课结束后才可以做作业哦!"));
            }


            /**
             * 卡片作业
             */
            if (!coachInfo.isCardWork()) {
                // Card work is hidden when the lesson has none. Otherwise a tap always opens
                // CardboardWorkActivity, and finished card work is selected.
                rlZhichi.setVisibility(View.GONE);
            } else {
                rlZhichi.setVisibility(View.VISIBLE);
                if (coachInfo.isCardWorkFinish()) {
                    llKuanZhichi.setSelected(true);
                    dotZhichiQiaKa.setSelected(true);
                    isWorkstates[3] = 1;
                    // The star figure is the card count times 10, so 3 cards show 30. A count of 0
                    // leaves the figure hidden.
                    if (coachInfo.getCardWorkCount() != 0) {
                        vXingxingZhichi.setVisibility(View.VISIBLE);
                        tvGetStarZhichi.setVisibility(View.VISIBLE);
                        tvGetStarZhichi.setText((coachInfo.getCardWorkCount() * 10) + "");
                    }
                }
                llKuanZhichi.setOnClickListener(view -> {
                    MobclickAgent.onEvent(myActivity, "home_bookwork_click");
                    CardboardWorkActivity.openActivity(myActivity, coachInfo.getServiceSubjectId());
                });
            }

            // The line between preview and homework is selected only when both are finished.
            if (isWorkstates[1] == 1 && isWorkstates[2] == 1) {
                lineYuxiBelow.setSelected(true);
                lineZuoyeTop.setSelected(true);
            }
            // The line from homework down to card work exists only when the lesson has card work,
            // and it is selected only when both are finished.
            if (!coachInfo.isCardWork()) {
                lineZuoyeBelow.setVisibility(View.INVISIBLE);
            } else {
                lineZuoyeBelow.setVisibility(View.VISIBLE);
                if (isWorkstates[2] == 1 && isWorkstates[3] == 1) {
                    lineZuoyeBelow.setSelected(true);
                    lineZhichiTop.setSelected(true);
                }
            }
//知识点
            llZhishidian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("知识点点击,coachInfo.knowledgePoint=" + coachInfo.isKnowledgePoint());
                    LogUtil.e("知识点点击,coachInfo.isLearnGoal=" + coachInfo.isLearnGoal());
                    // Either flag is enough to open KnowledgePointActivity; with neither set, a
                    // tap only shows a toast.
                    if (!coachInfo.isKnowledgePoint() && !coachInfo.isLearnGoal()) {
                        ToastUtils.showShort("本节课没有知识点");
                        return;
                    }
                    LogUtil.e("知识点点击.serviceSubjectId=" + coachInfo.getServiceSubjectId());
                    KnowledgePointActivity.openActivity(myActivity, coachInfo.getServiceSubjectId());
                    MobclickAgent.onEvent(myActivity, "home_learningaim_click");
                }
            });



            /**
             * 教材音频
             */

            if (coachInfo.isMusics()) {
                // The audio entry is shown only when the lesson has music; a tap opens
                // MusicListActivity with the lesson name and subject id.
                llJiaocaiyiinpin.setVisibility(View.VISIBLE);
                llJiaocaiyiinpin.setOnClickListener(view -> {
                    MobclickAgent.onEvent(myActivity, "home_radio_click");
                    MusicListActivity.openActivity(myActivity, coachInfo.getServiceName(), coachInfo.getServiceSubjectId());
                });
            } else {
                llJiaocaiyiinpin.setVisibility(View.GONE);
            }


            // The review row opens CoachBackActivity with the lesson record id, service time and
            // lesson name.
            tvKechengHuigu.setText("课堂回顾");
            rlKechenghuigu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int lessionId = coachInfo.getLessonRecordId();
                    String serviceTime = coachInfo.getServiceTime();
                    String title = coachInfo.getServiceName();
                    LogUtil.e("tmd点击了没啊  =");
                    LogUtil.e("coachsBean.getPlaybackUrl()=" + coachInfo.getPlaybackUrl());
                    CoachBackActivity.openActivity(myActivity, lessionId, serviceTime, title);
                    MobclickAgent.onEvent(myActivity, "home_playback_click");
                }
            });
            // The page must be added to the container before it is returned, since destroyItem
            // removes this same view later.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Tracks the view of the page the pager currently treats as primary.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentView = (View) object;
        }

        /**
         * Returns the last primary page view, or null before the pager has set one.
         */
        public View getPrimaryItem() {
            return mCurrentView;
        }
    }
}
