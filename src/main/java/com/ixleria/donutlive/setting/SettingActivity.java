/*
 * Runs the settings screen. It loads switch states from SharedPreferences through SPUtil and
 * refreshes the two reminder switches from the current user's "noticeTime" field on the server.
 * Every switch change goes through onCheckedChanged, which either writes a local preference,
 * uploads noticeTime, or sends a course auto-display request. Clicks on the back, cache, update
 * and logout rows arrive through the ButterKnife-bound onViewClicked. checkVersion compares the
 * installed version code with the server's update record and may lead to downloadAPK. The static
 * logout clears the session, local tables and preferences, then opens the login screen; it takes
 * the calling activity, so it can run from any screen.
 */
package com.ixleria.donutlive.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.ActManager;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.db.avobject.AVAndroidUpdateInfo;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.AVAndroidUpdateInfoService;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.DNImportantNoticeDBControl;
import com.ixleria.donutlive.db.control.DNMessageDBControl;
import com.ixleria.donutlive.db.control.EvaluationReportDBControl;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.dialog.CommonDialog;
import com.ixleria.donutlive.dialog.NewVersionDialog;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.util.PathUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.suke.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.util.LogUtil;

/**
 * 设置界面
 */


public class SettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.setting_alert15_sb)
    SwitchButton settingAlert15Sb;
    @BindView(R.id.setting_alert3_sb)
    SwitchButton settingAlert3Sb;
    @BindView(R.id.setting_rl1)
    RelativeLayout settingRl1;
    @BindView(R.id.setting_auto_show_sb)
    SwitchButton settingAutoShowSb;
    @BindView(R.id.setting_rl_add1)
    RelativeLayout settingRlAdd1;
    @BindView(R.id.setting_rl_add2)
    TextView settingRlAdd2;
    @BindView(R.id.rl_auto_display_course_bar)
    RelativeLayout rlAutoDisplayCourseBar;
    @BindView(R.id.setting_wifi_sb)
    SwitchButton settingWifiSb;
    @BindView(R.id.setting_rl2)
    RelativeLayout settingRl2;
    @BindView(R.id.setting_rl_cache_in)
    View settingRlCacheIn;
    @BindView(R.id.setting_auto_clear_sb)
    SwitchButton settingAutoClearSb;
    @BindView(R.id.setting_rl_cache)
    RelativeLayout settingRlCache;
    @BindView(R.id.setting_version_tv)
    TextView settingVersionTv;
    @BindView(R.id.setting_rl_feedback_in)
    View settingRlFeedbackIn;
    @BindView(R.id.setting_rl_update_in)
    View settingRlUpdateIn;
    @BindView(R.id.setting_rl4)
    RelativeLayout settingRl4;
    @BindView(R.id.setting_rl_logout)
    RelativeLayout settingRlLogout;
    /**
     * Read from the "fromType" extra in onCreate. A value of 1 shows the newbie guide over the
     * auto-display row. Any other value, including the default 2 used when the extra is absent,
     * skips the guide.
     */
    private int fromType;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * The fromType extra is read back in onCreate; pass 1 to have the auto-display guide shown on
     * open.
     */
    public static void openActivity(Activity act, int fromType) {
        Intent intent = new Intent(act, SettingActivity.class);
        intent.putExtra("fromType", fromType);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // initView must run before setGuideView, because it loads isAutoShowing, which picks the
        // guide's hint layout.
        initView();
        fromType = getIntent().getIntExtra("fromType", 2);
        if (fromType == 1) {
            setGuideView();
        }
    }

    private void initView() {
        publicHeaderTitle.setText("设置");
        // Defaults to true when the preference has never been written.
        isAutoShowing = (Boolean) SPUtil.get(this, "setting_auto_show", true);


        // In a debug build the label gets a "-formal" suffix, e.g. version name 3.2.0 shows
        // "V3.2.0-formal". A release build shows "V3.2.0".
        String appInfo = AppUtils.isAppDebug() ? "-formal" : "";
        settingVersionTv.setText("V" + AppUtils.getAppVersionName() + appInfo);


        // The switches are first reset to off and then set from the stored preferences below.
        // Every stored flag defaults to true, so a fresh install shows all switches on.
        settingAlert15Sb.setChecked(false);
        settingAlert3Sb.setChecked(false);
        settingWifiSb.setChecked(false);
        settingAutoShowSb.setChecked(false);
        settingAlert15Sb.setEnableEffect(true);
        settingAlert3Sb.setEnableEffect(true);
        settingWifiSb.setEnableEffect(true);


        settingAlert3Sb.setChecked((Boolean) SPUtil.get(this, "setting_alert_3", true));
        settingAlert15Sb.setChecked((Boolean) SPUtil.get(this, "setting_alert_15", true));
        settingAutoShowSb.setChecked(isAutoShowing);
        settingWifiSb.setChecked((Boolean) SPUtil.get(this, "setting_wifi", true));
        settingAutoClearSb.setChecked((Boolean) SPUtil.get(this, "setting_auto_clear", true));


        // Listeners are attached only after the initial states are set, so loading the preferences
        // above does not reach onCheckedChanged.
        settingWifiSb.setOnCheckedChangeListener(this);
        settingAlert3Sb.setOnCheckedChangeListener(this);
        settingAlert15Sb.setOnCheckedChangeListener(this);
        settingAutoClearSb.setOnCheckedChangeListener(this);
        settingAutoShowSb.setOnCheckedChangeListener(this);

        // With no user, or an anonymous one, the locally stored reminder states are kept. Only a
        // signed-in user is refreshed from the server.
        User user = (User) User.getCurrentUser();
        if (user == null)
            return;
        if (!user.isAnonymous()) {
            // The callback reads the field from the same user object and does not check e. On a
            // failed fetch it uses whatever value that object already holds.
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {

                    // noticeTime 格式为 "15分钟,3分钟"
                    boolean isAlert3 = false, isAlert15 = false;
                    String time = user.getString("noticeTime");
                    // noticeTime holds the 15-minute flag, then the 3-minute flag, in the form
                    // uploadCheckState writes. For example, "0,1" turns the 15-minute reminder off
                    // and the 3-minute one on. A missing, empty or unrecognised value turns both
                    // on.
                    if (time == null || time.length() == 0 || TextCheckUtil.isEqual(time, "1,1")) {//15，3都开
                        isAlert15 = true;
                        isAlert3 = true;
                    } else if (TextCheckUtil.isEqual(time, "0,1"))//15关，3开
                    {
                        isAlert15 = false;
                        isAlert3 = true;
                    } else if (TextCheckUtil.isEqual(time, "1,0"))//15开，3关
                    {
                        isAlert15 = true;
                        isAlert3 = false;
                    } else if (TextCheckUtil.isEqual(time, "0,0"))//都关
                    {
                        isAlert15 = false;
                        isAlert3 = false;

                    } else {
                        isAlert15 = true;
                        isAlert3 = true;
                    }

                    // The server value overwrites both the switches and the local preferences. The
                    // switches are set without their animation, so that SwitchButton does not call
                    // onCheckedChanged and upload them again.
                    settingAlert3Sb.setEnableEffect(false);
                    settingAlert15Sb.setEnableEffect(false);
                    settingAlert3Sb.setChecked(isAlert3);
                    settingAlert15Sb.setChecked(isAlert15);
                    settingAlert3Sb.setEnableEffect(true);
                    settingAlert15Sb.setEnableEffect(true);
                    SPUtil.putAndApply(SettingActivity.this, "setting_alert_3", isAlert3);
                    SPUtil.putAndApply(SettingActivity.this, "setting_alert_15", isAlert15);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * alwaysShow(true) makes the guide appear on every call, so it shows each time the screen
     * opens with fromType 1. The "close" hint layout is used when auto-display is currently on,
     * and the "open" one otherwise.
     */
    private void setGuideView() {
        LogUtil.e("isOpened=" + isAutoShowing);
        NewbieGuide.with(this)
                .setLabel("setting_guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlAutoDisplayCourseBar)
                        .setLayoutRes(isAutoShowing ? R.layout.guide_setting_auto_display_close_hint_layout : R.layout.guide_setting_auto_display_open_hint_layout)
                )
                .show();
    }

    @OnClick({R.id.setting_rl_cache_in, R.id.setting_rl_logout, R.id.public_header_back, R.id.setting_rl_update_in, R.id.setting_rl_feedback_in})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; the ids come from the @OnClick list above.
        switch (view.getId()) {
            case R.id.setting_rl_cache_in:
                //清除缓存
                MobclickAgent.onEvent(this, "me_set_clear_click");
                PathUtil.clearCache(this, true, false);
                break;
            case R.id.public_header_back:
                finish();
                break;
            case R.id.setting_rl_update_in:
                //检查新版本
                checkVersion();
                break;


            // Logout runs only when the second dialog button is pressed, and then with type 0,
            // which also clears all preferences.
            case R.id.setting_rl_logout:
                //退出

                CommonDialog commonDialog = new CommonDialog.Builder(this)
                        .setContent("退出后，您将无法继续受到上课提醒")
                        .setContentColor("#8e8e8e")
                        .setOneTextColor("")
                        .setTwoTextColor("#0079ff")
                        .setListent(new CommonDialog.CommonDialgClickListent() {
                            @Override
                            public void clickOne(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void clickTwo(Dialog dialog, View view) {
                                logout(SettingActivity.this, 0);
                                dialog.dismiss();
                            }
                        })
                        .build();
                // The dialog can be dismissed with Back without logging out.
                commonDialog.setCancelable(true);
                commonDialog.show();
                break;
        }
    }

    /**
     * Does nothing when offline. Otherwise it asks the server for the latest update record. The
     * dialog appears only when the record's version is strictly greater than the installed version
     * code, e.g. server 12 against local 11. An equal or lower version shows the up-to-date toast.
     * A null record or any error shows the no-new-version toast.
     */
    private void checkVersion() {
        //检查新版本
        if (NetworkUtils.isConnected()) {
            AVAndroidUpdateInfoService.findNewVersion(new GetCallback<AVAndroidUpdateInfo>() {
                @Override
                public void done(final AVAndroidUpdateInfo avAndroidUpdateInfo, AVException e) {
                    if (e == null) {
                        int localVersionCode = AppUtils.getAppVersionCode();
                        LogUtil.e("当前版本 == " + localVersionCode);
                        if (avAndroidUpdateInfo != null) {
                            int serverVersionCode = avAndroidUpdateInfo.getInt("version");
                            if (serverVersionCode > localVersionCode) {
                                LogUtil.e("当前版本 == " + localVersionCode);
                                //版本编码大于当前编码，有新版本
                                String content = avAndroidUpdateInfo.getString("updateInfo") + "";
                                // The server's update text uses "AAA" as a line-break marker,
                                // which is replaced with newlines before display. The size line is
                                // the downloadSize value followed by "MB".
                                new NewVersionDialog(SettingActivity.this, new NewVersionDialog.OnButtonClicked() {
                                    @Override
                                    public void onConfirmClicked() {

                                        String url = avAndroidUpdateInfo.getString("downloadUrl");
                                        downloadAPK(url);
                                    }

                                    @Override
                                    public void onCancelClicked() {

                                    }
                                }, content.replace("AAA", "\n"), "更新包大小：" + avAndroidUpdateInfo.getString("downloadSize") + "MB").show();
                            } else {
                                //当前版本已经是最新版本
                                ToastUtils.showShort("当前版本已经是最新版本");
                            }
                        } else {
                            ToastUtils.showShort("没有检测到新版本");
                        }
                    } else
                        ToastUtils.showShort("没有检测到新版本");

                }
            });

        }


    }

    /**
     * Returns at once for a null or empty URL. The storage permission group is requested first,
     * and the rationale step always asks again. Once permission is granted, the URL goes to
     * whatever app handles ACTION_VIEW, such as a browser. If permission is denied, only a toast
     * is shown.
     */
    private void downloadAPK(final String url) {
        if (url == null || url.length() == 0) return;
        //在线安装下载最新版本
        PermissionUtils.permission("android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        shouldRequest.again(true);
                    }
                }).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                LogUtil.e("download url=====" + url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtils.showLong("请授予文件访问权限");
            }
        }).request();

    }


    /**
     * Type 0 clears the user's Installation field and all preferences. Type 1 keeps the
     * Installation field. Every non-zero type keeps the preferences and stores the type under
     * "login_out_type". Local cleanup and navigation run right away and do not wait for the
     * background save or the server logout call, whose results are ignored. AVUser.logOut runs
     * when the save finishes, whether or not it failed.
     */
    public static void logout(Activity activity, int type) {
        MusicPlayerActivity.pauseMusic();
        User user = (User) User.getCurrentUser();
        if (user != null) {
            if (type != 1) {
                user.put("Installation", null);
            }
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        LogUtil.e("installation" + e.getLocalizedMessage());
                    }
                    LogUtil.e("AVUser logoutsetting");
                    AVUser.logOut();
                }
            });
        }
        //退出登录，清除用户数据
        UserService.ixleriaLogout("" + NetConfig.SID, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
        // These local tables are emptied for every type, so the next login starts without the
        // previous user's cached data.
        DNImportantNoticeDBControl.getInstance().deleteAll();
        DNMessageDBControl.getInstance().deleteAll();
        MedalDBControl.getInstance().deleteAll();
        UserDBControl.getInstance().deleteAll();
        EvaluationReportDBControl.getInstance().deleteAll();
        if (type == 0) {
            SPUtil.clear(activity);
        } else {
            SPUtil.putAndApply(activity, "login_out_type", type);
        }
        Intent intent = new Intent(activity, EntryLoginActivity.class);
        activity.startActivity(intent);
        // HomeActivity30 is finished explicitly, as well as the calling activity, so the
        // signed-out home screen does not stay on the back stack.
        ActManager.getManager().finishActivity(HomeActivity30.class);
        activity.finish();
    }

    /**
     * Loaded once in initView and used only to choose the guide layout; switch changes do not
     * update it.
     */
    private boolean isAutoShowing;

    /**
     * Wi-Fi and auto-clear are saved locally at once. The two reminder switches go to the server
     * first and reach the preferences only after a successful save. Auto-display goes through
     * onAutoShowSbChanged. The analytics events fire on every toggle of the Wi-Fi and reminder
     * switches, whether turned on or off.
     */
    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.setting_wifi_sb:
                SPUtil.putAndApply(SettingActivity.this, "setting_wifi", isChecked);
                MobclickAgent.onEvent(this, "me_set_wifi_click");
                break;
            case R.id.setting_alert3_sb:
                //设置提醒3
                uploadCheckState(view, isChecked);
                MobclickAgent.onEvent(this, "me_set_remind3h_on");
                break;
            case R.id.setting_auto_clear_sb:
                SPUtil.putAndApply(SettingActivity.this, "setting_auto_clear", isChecked);
                break;
            case R.id.setting_alert15_sb:
                //设置提醒15
                uploadCheckState(view, isChecked);
                MobclickAgent.onEvent(this, "me_set_remind15m_on");
                break;
            case R.id.setting_auto_show_sb:
                onAutoShowSbChanged(view, isChecked);
                break;
        }
    }

    /**
     * A server reply counts as success when it contains the character "0" anywhere, and only then
     * is the new state stored. Any other reply, an error, a cancel, or having no network stores
     * !isChecked, the previous value. With no signed-in user, nothing is stored.
     */
    private void onAutoShowSbChanged(SwitchButton view, boolean isChecked) {
        if (NetworkUtils.isConnected()) {
            User user = (User) User.getCurrentUser();
            if (user == null)
                return;
            String isVis = isChecked ? "true" : "false";
            CourseService.learn_user_course_auto(user.getObjectId(), isVis, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.e("课程自动设置成功result=" + s);
                    if (s != null && s.contains("0")) {
                        SPUtil.putAndApply(SettingActivity.this, "setting_auto_show", isChecked);
                    } else {
                        ToastUtils.showLong("设置失败");
                        SPUtil.putAndApply(SettingActivity.this, "setting_auto_show", !isChecked);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showLong("设置失败");
                    SPUtil.putAndApply(SettingActivity.this, "setting_auto_show", !isChecked);

                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    ToastUtils.showLong("设置失败");
                    SPUtil.putAndApply(SettingActivity.this, "setting_auto_show", !isChecked);

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            ToastUtils.showLong("设置失败，请检查网络");
            try {
                SPUtil.putAndApply(SettingActivity.this, "setting_auto_show", !isChecked);

            } catch (Exception ee) {
                ee.printStackTrace();
            }

        }
    }

    /**
     * 上传提醒设置的结果
     */
    private void uploadCheckState(final SwitchButton view, boolean isChecked) {
        // Both switches' current states are sent together, so toggling either one rewrites the
        // whole noticeTime value; e.g. 15-minute on and 3-minute off gives "1,0". Preferences are
        // updated only after the save succeeds. On a failed save, or when offline, the switch
        // stays as toggled but nothing is stored.
        if (NetworkUtils.isConnected()) {
            final User user = (User) User.getCurrentUser();
            if (user == null)
                return;
            String alert3Flag = settingAlert3Sb.isChecked() ? "1" : "0";
            String alert15Flag = settingAlert15Sb.isChecked() ? "1" : "0";
            user.put("noticeTime", alert15Flag + "," + alert3Flag);
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        LogUtil.e(" 3分钟15分钟更新成功");
                        SPUtil.putAndApply(SettingActivity.this, "setting_alert_3", settingAlert3Sb.isChecked());
                        SPUtil.putAndApply(SettingActivity.this, "setting_alert_15", settingAlert15Sb.isChecked());
                    } else {
                        LogUtil.e(" 3分钟15分钟更新失败");
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ToastUtils.showLong("请检查网络");
        }
    }

}
