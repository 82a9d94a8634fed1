/*
 * Shows an animated full-screen splash, records screen size, network type and device IMEI into
 * NetConfig, then decides which screen to open next. Once per created instance it asks for
 * phone-state permission, then resume() runs the login check (offline against the local user
 * record, online after refreshing the cloud user) and hands a logged-in or logged-out verdict to
 * autoJump(). After a one-second delay autoJump() either opens the login screen or walks
 * checkPhone(), checkInfo() and checkEnglishName(), which end in phone binding, profile editing or
 * the home screen. Every branch finishes this activity after starting the next one.
 */
package com.ixleria.donutlive.entry;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.entry_new.EntryBindPhoneActivity;
import com.ixleria.donutlive.home.HomeActivity;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 开屏页
 */
@ContentView(R.layout.activity_entry_splash)
public class EntrySplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before autoJump() navigates, so the splash stays visible for one
     * second.
     */
    private static int SPLASH_TIME = 1000;
    /**
     * Carries the delayed navigation posted by autoJump(); onDestroy() clears it so nothing starts
     * after this screen is gone.
     */
    private final Handler handler = new Handler();

    @ViewInject(R.id.splash_img)
    private ImageView splash_img;
    /**
     * Static, so it survives across instances; onCreate() resets it to false and the first
     * onResume() sets it to true, which makes the permission prompt run once per creation while
     * later resumes go straight to resume().
     */
    public static boolean hasToast = false;

    /**
     * Per-instance guard making resume() start the login flow at most once, even though onResume()
     * and the permission callbacks can both reach it.
     */
    private boolean hasResume = false;

    /**
     * When the launcher relaunches the app while a task already exists below this activity, the
     * splash finishes at once so the existing task comes forward instead of a second login flow
     * starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检查启动状态
        if (!isTaskRoot()) {
            try {
                Intent mainIntent = getIntent();
                String action = mainIntent.getAction();
                // Only a launcher MAIN intent triggers the early finish; other intents that open
                // this activity in a non-root position continue normally, and any exception in the
                // check is ignored.
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            } catch (Exception e) {

            }
        }

        // Re-arms the one-time permission check in onResume() for this new instance.
        hasToast = false;

        //set screen Pixels
        NetConfig.screensize = getResources().getDisplayMetrics().widthPixels + "*" + ScreenUtil.getScreenHeigh();
        //set network type
        if (NetWorkUtils.theNetIsOK(getApplicationContext())) {

            // Maps NetWorkUtils type codes to labels: codes 1 and 2 both become "2g", 3 "3g", 4
            // "wifi", and 0 or any other code "N", the same label used when the network is down.
            switch (NetWorkUtils.getNetWorkType(getApplicationContext())) {
                case 0:
                    NetConfig.network = "N";
                    break;
                case 1:
                    NetConfig.network = "2g";
                    break;
                case 2:
                    NetConfig.network = "2g";
                    break;
                case 3:
                    NetConfig.network = "3g";
                    break;
                case 4:
                    NetConfig.network = "wifi";
                    break;
                default:
                    NetConfig.network = "N";
                    break;
            }
        } else {
            NetConfig.network = "N";
        }

        // Fullscreen is applied after the content view is set, so the splash image covers the
        // status bar area.
        hideStatusBar();

        // The cast throws if the image's drawable is not an AnimationDrawable or is null; the
        // exception is swallowed and the splash simply stays still.
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) splash_img.getDrawable();
            animationDrawable.start();
        } catch (Exception e) {

        }

    }

    /**
     * OR-ing the flag keeps whatever window flags were already set.
     */
    private void hideStatusBar() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including the Runnable from autoJump(), so
        // it cannot open a screen or call finish() after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * All three outcomes (permission already held, granted, denied) end in resume(); denial only
     * adds a toast and leaves NetConfig.imei unset here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Debug.e("onResume===========================================000");
        if (!hasToast) {
            Debug.e("onResume===========================================111");
            hasToast = true;
            if (PermissionsManager.getInstance().hasPermission(App.ctx, Manifest.permission.READ_PHONE_STATE)) {
                NetConfig.imei = DeviceUtil.getIMEI(this);
                resume();
                Debug.e("onResume===========================================333");
            } else {
                Debug.e("onResume===========================================444");
                // The result arrives through onRequestPermissionsResult(), which forwards it to
                // PermissionsManager so that one of the callbacks below runs.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                        Manifest.permission.READ_PHONE_STATE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        Debug.e("onResume===========================================555");
                        NetConfig.imei = DeviceUtil.getIMEI(EntrySplashActivity.this);
                        resume();
                    }

                    @Override
                    public void onDenied(String permission) {
                        Debug.e("onResume===========================================666");
                        Toast.makeText(EntrySplashActivity.this, "请允许获取手机信息，否则部分功能将无法正常使用", Toast.LENGTH_LONG).show();
                        resume();
                    }
                });
            }
        } else {
            Debug.e("onResume===========================================222");
            resume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding the PermissionsResultAction passed in onResume() would never be
        // called and the flow would stall on the splash.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Chooses the login verdict: offline it needs both a cached cloud user and a local database
     * user; online it refreshes the cloud user first and lets checkLogin() decide.
     */
    private void resume() {
        if (!hasResume) {
            hasResume = true;
            Debug.e("resume===========================================000");
            // A database error leaves userDBModel null, which counts as logged out.
            if (!NetWorkUtils.theNetIsOK(App.ctx)) {
                Debug.e("resume===========================================111");
                User user = (User) User.getCurrentUser();
                UserDBModel userDBModel = null;
                Debug.e("resume===========================================222");
                try {
                    userDBModel = UserDBControl.getInstance().findFirstUser();
                    Debug.e("resume===========================================333");
                } catch (DbException e) {
                    Debug.e("resume===========================================444");
                    e.printStackTrace();
                }
                if (user == null || userDBModel == null) {
                    autoJump(false);
                    Debug.e("resume===========================================666");
                } else {
                    Debug.e("resume===========================================555");
                    autoJump(true);
                }
            } else {
                Debug.e("resume===========================================777");
                User user = (User) User.getCurrentUser();
                if (user == null) {
                    Debug.e("resume===========================================aaa");
                    checkLogin();
                } else {
                    Debug.e("resume===========================================888");
                    // checkLogin() runs whether the fetch succeeds or fails, because the callback
                    // ignores the exception; on failure it works with the cached user data.
                    user.fetchInBackground(new GetCallback<AVObject>() {
                        @Override
                        public void done(AVObject avObject, AVException e) {
                            Debug.e("resume===========================================999");
                            checkLogin();
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares the local user record with the cloud user's stored UUID; the user stays logged in
     * only when the cloud account carries no UUID yet (it is then given the local one) or carries
     * the same UUID as the local record, apart from the one fixed number below.
     */
    private void checkLogin() {
        Debug.e("checkLogin===========================================000");
        UserDBModel userDBModel = null;
        try {
            Debug.e("checkLogin===========================================111");
            userDBModel = UserDBControl.getInstance().findFirstUser();
        } catch (DbException e) {
            Debug.e("checkLogin===========================================222");
            e.printStackTrace();
        }
        if (userDBModel == null) {
            Debug.e("checkLogin===========================================333");
            autoJump(false);
            Debug.e("11111");
        } else {
            Debug.e("checkLogin===========================================444");
            // A local record without a UUID is given this device's UUID and saved before the
            // comparison, so the check always has a value to compare.
            if (userDBModel.getUuid() == null || userDBModel.getUuid().length() == 0) {
                userDBModel.setUuid(DeviceUtil.getUUID(getApplicationContext()));
                UserDBControl.getInstance().update(userDBModel);
                Debug.e("checkLogin===========================================555");
            }
            final User user = (User) User.getCurrentUser();
            if (user == null) {
                Debug.e("checkLogin===========================================666");
                autoJump(false);
                Debug.e("22222");
            } else {
                Debug.e("checkLogin===========================================777");
                // First login on an account: the local UUID is written to the cloud user, and the
                // login verdict depends on whether that save succeeds.
                if (user.getUserUUID() == null) {
                    Debug.e("checkLogin===========================================888");
                    user.setUserUUID(userDBModel.getUuid());
                    user.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            Debug.e("checkLogin===========================================999");
                            if (e == null) {
                                autoJump(true);
                                Debug.e("33333");
                            } else {
                                autoJump(false);
                                Debug.e("44444");
                            }
                        }
                    });
                } else {
                    Debug.e("checkLogin===========================================aaa");
                    boolean isExemptNumber = false;
                    // An account whose mobile number equals this exact literal skips the UUID
                    // comparison and counts as logged in without refreshing the local record.
                    if (user != null && "10000000000".equals(user.getMobilePhoneNumber())) {
                        isExemptNumber = true;
                    }
                    Debug.e("checkLogin===========================================bbb");
                    if (isExemptNumber) {
                        Debug.e("checkLogin===========================================ccc");
                        autoJump(true);
                    } else {
                        Debug.e("checkLogin===========================================ddd");
                        // On a match the session id, user id and number are copied into the local
                        // record, since autoJump() reads the session id from there rather than
                        // from the cloud user.
                        if (user.getUserUUID().equals(userDBModel.getUuid())) {
                            Debug.e("checkLogin===========================================eee");
                            userDBModel.setSid(user.getUserSid());
                            userDBModel.setUserId(user.getUserId());
                            // A null number is stored as an empty text.
                            userDBModel.setMobile(user.getMobilePhoneNumber() == null ? "" : user.getMobilePhoneNumber());
                            UserDBControl.getInstance().update(userDBModel);
                            autoJump(true);
                            Debug.e("55555");
                        } else {
                            Debug.e("checkLogin===========================================fff");
                            autoJump(false);
                            Debug.e("66666");
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-reads the local record even when called with true, so a missing record or an empty
     * session id still downgrades the verdict to logged out.
     */
    private void autoJump(boolean hasLogin) {
        Debug.e("autoJump===========================================000");
        final String sid;
        if (hasLogin) {
            Debug.e("autoJump===========================================111");
            UserDBModel userDBModel = null;
            try {
                Debug.e("autoJump===========================================222");
                userDBModel = UserDBControl.getInstance().findFirstUser();
            } catch (DbException e) {
                e.printStackTrace();
                Debug.e("autoJump===========================================333");
            }
            if (userDBModel == null) {
                hasLogin = false;
                Debug.e("autoJump===========================================444");
                sid = "";
            } else {
                Debug.e("autoJump===========================================555");
                // Example: a record whose sid is "" sets hasLogin false, so the delayed task opens
                // the login screen instead of checkPhone().
                if (userDBModel.getSid() == null || userDBModel.getSid().length() == 0) {
                    hasLogin = false;
                    Debug.e("autoJump===========================================666");
                    sid = "";
                } else {
                    Debug.e("autoJump===========================================777");
                    sid = userDBModel.getSid();
                }
            }
        } else {
            sid = "";
        }
        // hasLogin is reassigned above, so the anonymous Runnable needs this final copy of the
        // settled value.
        final boolean hasL = hasLogin;
        if (hasL) {
            Debug.e("autoJump===========================================888");
            NetConfig.SID = sid;
        }
        Debug.e("autoJump===========================================999");
        // Only one Runnable is posted per instance, because resume() is guarded by hasResume.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (hasL) {
                    Debug.e("autoJump===========================================aaa");
                    checkPhone();
                } else {
                    Debug.e("autoJump===========================================bbb");
                    startActivity(new Intent(EntrySplashActivity.this,
                            com.ixleria.donutlive.entry_new.EntryLoginActivity.class));
                    finish();
                }
            }
        }, SPLASH_TIME);
    }

    /**
     * Refreshes the cloud user and sends anyone without a valid number to phone binding; with no
     * current user it skips straight to checkInfo().
     */
    private void checkPhone() {
        Debug.e("checkPhone===========================================000");
        final User user = (User) AVUser.getCurrentUser();
        if (user == null) {
            Debug.e("checkPhone===========================================111");
            checkInfo();
        } else {
            Debug.e("checkPhone===========================================222");
            Debug.e("checkPhone number=====" + user.getMobilePhoneNumber());
            user.fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    Debug.e("checkPhone===========================================333");
                    // The number must be exactly 11 characters; a 10-character or missing number
                    // opens the binding screen instead of checkInfo().
                    if (user.getMobilePhoneNumber() == null || user.getMobilePhoneNumber().length() != 11) {
                        Debug.e("checkPhone===========================================444");
                        // The username is handed over through a static setter on the binding
                        // activity's companion, not through the intent, and must be set before
                        // startActivity().
                        EntryBindPhoneActivity.Companion.setUsername(user.getUsername());
                        startActivity(new Intent(EntrySplashActivity.this, EntryBindPhoneActivity.class));
                        finish();
                    } else {
                        Debug.e("checkPhone===========================================555");
                        checkInfo();
                    }
                }
            });
        }
    }

    /**
     * Asks the server for the user's profile; every failure, error, cancellation or unexpected
     * reply lands on the home screen, and only a successful reply with an "obj" object reaches
     * checkEnglishName().
     */
    private void checkInfo() {
        Debug.e("checkInfo===========================================000");
        // Offline, the profile request is skipped and the home screen opens directly.
        if (!NetWorkUtils.theNetIsOK(EntrySplashActivity.this)) {
            Debug.e("checkInfo===========================================000");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        Debug.e("checkInfo===========================================111");
        UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Debug.e("checkInfo===========================================222");
                try {
                    JSONObject json = new JSONObject(result);
                    // optString returns "" for a missing key, so a reply without "code" fails the
                    // "0" test and goes home.
                    String code = json.optString("code");
                    if (code == null) {
                        Debug.e("checkInfo===========================================333");
                        startActivity(new Intent(EntrySplashActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        Debug.e("checkInfo===========================================444");
                        if (code.equals("0")) {
                            Debug.e("checkInfo===========================================555");
                            JSONObject obj = json.optJSONObject("obj");
                            if (obj == null) {
                                Debug.e("checkInfo===========================================666");
                                startActivity(new Intent(EntrySplashActivity.this, HomeActivity.class));
                                finish();
                            } else {
                                Debug.e("checkInfo===========================================777");
                                checkEnglishName(obj);
                            }
                        } else {
                            Debug.e("checkInfo===========================================888");
                            startActivity(new Intent(EntrySplashActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is treated like any other failure and opens
                    // the home screen.
                    e.printStackTrace();
                    Debug.e("checkInfo===========================================999");
                    startActivity(new Intent(EntrySplashActivity.this, HomeActivity.class));
                    finish();
                }
            }

            // Network or server errors do not block entry; the user goes home with whatever
            // profile the app already has.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                startActivity(new Intent(EntrySplashActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                startActivity(new Intent(EntrySplashActivity.this, HomeActivity.class));
                finish();
            }

            // Navigation already happened in the other callbacks, so nothing is needed once the
            // request finishes.
            @Override
            public void onFinished() {

            }

        });
    }

    /**
     * Sends the user to profile editing when the server profile has no English name, otherwise to
     * the home screen.
     */
    private void checkEnglishName(JSONObject json) {
        Debug.e("checkEnglishName===========================================000");
        String realName = json.optString("realName");
        String englishName = json.optString("englishName");
        String birthday = json.optString("birthday");
        String headUrl = json.optString("headImage");
        // optString yields "" for a missing or empty "englishName", so both cases open
        // ModifyInfoActivity.
        if (englishName == null || englishName.equals("") || englishName.length() == 0) {
            Debug.e("checkEnglishName===========================================111");
            // These static flags tell ModifyInfoActivity it was opened from the splash rather than
            // from registration, and must be set before the activity starts.
            ModifyInfoActivity.isFromSplash = true;
            ModifyInfoActivity.isFromRegist = false;
            Intent intent = new Intent(this, ModifyInfoActivity.class);
            // The current profile values are passed as extras so the edit screen starts
            // pre-filled; missing fields arrive as empty text.
            intent.putExtra("name", realName + "");
            intent.putExtra("headImageUrl", headUrl + "");
            intent.putExtra("birthday", birthday + "");
            intent.putExtra("englishName", englishName + "");
            startActivity(intent);
            finish();
        } else {
            Debug.e("checkEnglishName===========================================222");
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    /**
     * 屏蔽能够打断闪屏的按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key and never calls the base implementation, so Activity's own
        // onKeyDown handling, including its tracking of the back key, does not run while the
        // splash is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return false;
        }
        return false;

    }

}
