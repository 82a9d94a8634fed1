/*
 * Launch screen that plays a delayed Lottie animation, asks for phone and storage permissions,
 * then decides whether a saved login can be reused before moving on. Once the permissions are
 * granted, it stores the IMEI in NetConfig and runs checkUserDBExist. Offline, that step needs
 * both a cloud current user and a local user row; online, checkUUID compares the device UUID held
 * in the local row with the one on the cloud user. Each of these paths calls checkSID, which loads
 * the stored session id into NetConfig.SID, confirms the cloud session with isAuthenticated and
 * hands a boolean to postDelayedHandler. After a five-second wait, the intro guide opens on first
 * run and SplashUtil routing runs otherwise; onDestroy clears the shared Handler so a pending jump
 * cannot fire later.
 */
package com.ixleria.donutlive.entry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.avos.avoscloud.AVCallback;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.SPUtil;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.business.AppNetUtil;

import org.xutils.common.util.LogUtil;

public class SplashActivity extends BaseActivity {
    /**
     * Milliseconds before the animation starts. SPLASH_TIME is the further wait in milliseconds
     * after the login decision, so the splash lasts at least five seconds once the checks finish.
     */
    private static final int DELAY_TIME = 700;
    private static final int SPLASH_TIME = 5000;
    /**
     * Shared by the animation start and the final jump. onDestroy sets it to null, which is why
     * both posting methods recreate it when it is null.
     */
    private Handler handler = new Handler();
    @BindView(R.id.iv_splash_bg)
    ImageView ivSplashBg;
    @BindView(R.id.lv_splash)
    LottieAnimationView lvSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // If the launcher starts this activity on top of a task that already has other activities,
        // finishing here drops the duplicate instead of running the splash flow a second time.
        if (!isTaskRoot()) {
            try {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            } catch (Exception e) {
            }
        }

        // Stores the network type and a "width*height" screen string in NetConfig, for example
        // "1080*1920".
        initPhoneParams();

        // An animation failure is caught so it cannot stop the permission request and login check
        // that follow.
        try {
            startSplashAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        askPermissions();

    }

    /**
     * Requests both permission groups. The rationale callback always asks again. Only onGranted
     * continues the login flow; onDenied shows a toast and closes the splash.
     */
    private void askPermissions() {
        PermissionUtils.permission("android.permission-group.PHONE", "android.permission-group.STORAGE")
                .rationale(shouldRequest -> {
                    shouldRequest.again(true);
                }).callback(new PermissionUtils.SimpleCallback() {
            @SuppressLint("MissingPermission")
            @Override
            public void onGranted() {
                LogUtil.e("askPermissions===========================================555");
                // Reading the IMEI needs the phone permission that was just granted, which is why
                // it happens here and not in initPhoneParams.
                NetConfig.imei = PhoneUtils.getIMEI();
                checkUserDBExist();
            }

            @Override
            public void onDenied() {
                LogUtil.e("askPermissions===========================================666");
                Toast.makeText(SplashActivity.this, "请允许获取手机信息，否则部分功能将无法正常使用", Toast.LENGTH_LONG).show();
                finish();
            }
        }).request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each system permission result re-enters askPermissions, so the grant state is checked
        // again through the same callbacks.
        askPermissions();
    }

    private void startSplashAnim() {
        if (handler == null) handler = new Handler();

        // After DELAY_TIME, the animation is loaded from assets asynchronously and then played
        // once from the start inside the listener.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LottieComposition.Factory.fromAssetFileName(SplashActivity.this, "anim_json/splash_launch.json",
                        new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                lvSplash.setComposition(composition);
                                lvSplash.setProgress(0f);
                                lvSplash.loop(false);
                                lvSplash.playAnimation();
                            }
                        });
            }
        }, DELAY_TIME);
    }

    private void initPhoneParams() {
        NetConfig.network = AppNetUtil.getNetworkTypeStr();
        NetConfig.screensize = ScreenAdapterUtil.getScreenWidth(this) + "*" + ScreenAdapterUtil.getScreenHeight(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkUserDBExist() {//获取用户数据库是否存在
        LogUtil.e("checkUserDBExist===========================================000");
        UserDBModel userDBModel = null;

        // Offline, the UUIDs cannot be compared, so auto-login needs both a cached cloud current
        // user and a local user row. Online, the decision goes to checkUUID.
        if (!NetworkUtils.isConnected()) {//检测网络是否可用

            User user = (User) AVUser.getCurrentUser();

            if (user == null) {
                LogUtil.e("没有网络时user==null");
            } else {
                LogUtil.e("没有网络时user!=null");
            }

            // A failing local lookup leaves userDBModel null, which falls through to
            // checkSID(false).
            try {
                userDBModel = UserDBControl.getInstance().findFirstUser();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (user != null && userDBModel != null) {//本地有数据库 远端用户存在
                checkSID(true);
            } else {//本地无数据库 或远端用户不存在
                checkSID(false);
            }
        } else {//连接网络 检测uuid
            checkUUID();
        }
    }

    /**
     * Outcomes traced through the code. No local row or no cloud user gives checkSID(false). A
     * cloud user without a UUID gets the local one saved, and the save result decides. Either of
     * two fixed mobile numbers gives true. Otherwise, equal UUIDs copy the cloud user's data into
     * the local row and give true, and different UUIDs give false.
     */
    private void checkUUID() {//检测uuid是否存在

        LogUtil.e("checkUUID===========================================000");

        UserDBModel userDBModel = null;
        try {
            LogUtil.e("checkUUID===========================================111");

            userDBModel = UserDBControl.getInstance().findFirstUser();
        } catch (Exception e) {
            LogUtil.e("checkUUID===========================================222");
            e.printStackTrace();
        }

        if (userDBModel != null) {//存在用户数据库
            LogUtil.e("checkUUID===========================================444");
            // A local row with no UUID gets one from DeviceUtil and is saved, so the comparison
            // below uses that fresh value.
            if (userDBModel.getUuid() == null || userDBModel.getUuid().length() == 0) {
                LogUtil.e("设置uuid");

                userDBModel.setUuid(DeviceUtil.getUUID(getApplicationContext()));
                UserDBControl.getInstance().update(userDBModel);
            }
            //获取远端uuid
            User user = (User) User.getCurrentUser();
            if (user == null) {//远端没有用户
                LogUtil.e("远端leancloud没有用户数据,去登陆");
                checkSID(false);
            } else {
                if (user.getUserUUID() == null) {//帐号uuid不存在
                    user.setUserUUID(userDBModel.getUuid());
                    // checkSID runs only when the save completes, inside the callback. A failed
                    // save is treated as not logged in.
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                checkSID(true);
                                LogUtil.e("将本地的uuid同步到leancloud成功");
                            } else {
                                checkSID(false);
                                LogUtil.e("将本地的uuid同步到leancloud失败");
                            }
                        }
                    });
                } else {
                    // Accounts with either of these two mobile numbers are routed as logged in
                    // without any UUID comparison.
                    boolean oldUser = TextCheckUtil.isEqual("13800000001", user.getMobilePhoneNumber()) || TextCheckUtil.isEqual("13800000002", user.getMobilePhoneNumber());

                    if (oldUser) {
                        checkSID(true);
                        return;
                    }

                    //两个uuid都存在 比较
                    LogUtil.e("user.getUserUUID()=" + user.getUserUUID());
                    LogUtil.e("userDBModel.getUuid()=" + userDBModel.getUuid());
                    // getUserUUID is non-null here because the null case was handled above. On a
                    // match, the local row takes sid, userId and mobile from the cloud user, with
                    // a null mobile stored as an empty string.
                    if (user.getUserUUID().equals(userDBModel.getUuid())) {//本地和线上uuid相同
                        userDBModel.setSid(user.getUserSid());
                        userDBModel.setUserId(user.getUserId());
                        userDBModel.setMobile(user.getMobilePhoneNumber() == null ? "" : user.getMobilePhoneNumber());

                        UserDBControl.getInstance().update(userDBModel);
                        LogUtil.e("uuid相同,跳转autoJump(true)");
                        checkSID(true);//登陆
                    } else {
                        LogUtil.e("uuid不相同,跳转autoJump(false)");
                        checkSID(false);
                    }
                }

            }
        } else {
            LogUtil.e("没有用户数据库 去登录");
            checkSID(false);
        }

    }

    /**
     * autoJump true only allows reuse; the stored session id must also be non-empty. A lookup that
     * throws, including the NullPointerException from a null row, leaves hasSIDExist false.
     */
    private void checkSID(boolean autoJump) {//检查sid存不存在,
        boolean hasSIDExist = false;

        if (autoJump) {
            try {
                String sid = UserDBControl.getInstance().findFirstUser().getSid();
                if (sid != null && sid.length() != 0) {
                    hasSIDExist = true;
                    NetConfig.SID = sid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LogUtil.e("本地sid存在:hasSIDExist=" + hasSIDExist);

        User user = (User) User.getCurrentUser();

        if (user != null) {
            // Copied into an effectively final local so the anonymous callback can read it.
            boolean finalHasLogin = hasSIDExist;
            user.isAuthenticated(new AVCallback<Boolean>() {
                @Override
                protected void internalDone0(Boolean aBoolean, AVException e) {
                    if (e != null) {
                        LogUtil.e("e.getLocalizedMessage()=" + e.getLocalizedMessage());
                        LogUtil.e("e.getCode()=" + e.getCode());

                        // Error code 211 forces the login path whatever the stored session id
                        // says. Any other error keeps the local result, so an error during the
                        // check does not by itself log the user out.
                        if (e.getCode() == 211) {//leancloud账号不存在 需要重新登录
                            postDelayedHandler(false);
                        } else {
                            postDelayedHandler(finalHasLogin);
                        }
                    } else {
                        postDelayedHandler(finalHasLogin);
                    }
                }
            });
        } else {
            LogUtil.e("leancloud是否还在线,user==null");
            postDelayedHandler(false);
        }


    }

    /**
     * The boolean decides auto-login further on. AppIntroduceActivity receives the same value so
     * it can route the same way after the guide.
     */
    private void postDelayedHandler(boolean finalHasLogin) {
        if (handler == null) handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The default is false, so the guide shows on a first run, until its start button
                // stores the flag as true.
                boolean isIntroduced = (boolean) SPUtil.get(SplashActivity.this, "is_introduced_page", false);

                if (!isIntroduced) {//false
                    AppIntroduceActivity.openActivity(SplashActivity.this, finalHasLogin);
                } else {
                    new SplashUtil().splashLoginJump(SplashActivity.this, finalHasLogin);
                }

            }
        }, SPLASH_TIME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels both the pending animation start and the delayed jump, so
        // leaving the splash early does not open the next screen afterwards.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
    }

}
