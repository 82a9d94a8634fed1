/*
 * Routes a freshly started app to its next screen once the splash or guide has decided whether a
 * login can be reused. With no reusable login it opens the login screen. With one, it refreshes
 * the cloud user and sends users without an 11-character mobile number to phone binding. Everyone
 * else gets a profile fetch: users lacking an English name go to the profile editor and the rest
 * go home. Each end point starts the next activity and finishes the activity that was passed in,
 * kept in a field that the later asynchronous callbacks read.
 */
package com.ixleria.donutlive.entry;

import android.app.Activity;
import android.content.Intent;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.entry.newbie.EntryBindPhoneActivity;
import com.ixleria.donutlive.entry.newbie.EntryLoginActivity;
import com.ixleria.donutlive.home30.HomeActivity30;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class SplashUtil {
    /**
     * Set by splashLoginJump and read from callbacks, so each instance serves one routing run;
     * callers create a new SplashUtil each time.
     */
    Activity activity;

    //启动页-跳转到登录模块
    public void splashLoginJump(Activity activity, boolean autoJump) {
        this.activity = activity;

        if (!autoJump) {
            LogUtil.e("autoJump-没有登录-跳到登录界面");
            activity.startActivity(new Intent(activity, EntryLoginActivity.class));
            activity.finish();
        } else {
            LogUtil.e("autoJump-已经登录-去检查是否绑定了电话号码");
            checkPhone();
        }
    }

    /**
     * A null current user skips the phone check and goes straight to checkInfo.
     */
    private void checkPhone() {
        final User user = (User) AVUser.getCurrentUser();
        if (user == null) {//防止user为是null时应用崩溃
            checkInfo();
            return;
        }
        LogUtil.e("checkPhone number=====" + user.getMobilePhoneNumber());

        user.fetchInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                // The callback ignores its error and tests the number whatever the fetch result.
                // "13800000001" has 11 characters and passes, while null or any other length goes
                // to binding.
                if (user.getMobilePhoneNumber() != null && user.getMobilePhoneNumber().length() == 11) {
                    checkInfo();
                } else {
                    LogUtil.e("用户电话没绑定,跳转绑定页面=====" + user.getMobilePhoneNumber());
                    // The username is handed over through a static setter on the binding
                    // activity's companion before that activity starts.
                    EntryBindPhoneActivity.Companion.setUsername(user.getUsername());
                    activity.startActivity(new Intent(activity, EntryBindPhoneActivity.class));
                    activity.finish();
                }
            }
        });
    }

    private void checkPhone(Activity activity) {
        final User user = (User) AVUser.getCurrentUser();
        if (user == null) {//防止user为是null时应用崩溃
            checkInfo();
            return;
        }
        LogUtil.e("checkPhone number=====" + user.getMobilePhoneNumber());

                user.fetchInBackground(new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject object, AVException e) {
                        if (user.getMobilePhoneNumber() != null && user.getMobilePhoneNumber().length() == 11) {
                            checkInfo();
                        } else {
                            LogUtil.e("用户电话没绑定,跳转绑定页面=====" + user.getMobilePhoneNumber());
                            EntryBindPhoneActivity.Companion.setUsername(user.getUsername());
                            SplashUtil.this.activity.startActivity(new Intent(SplashUtil.this.activity, EntryBindPhoneActivity.class));
                            SplashUtil.this.activity.finish();
                        }
                    }
                });
    }


    //获取用户信息
    private void checkInfo() {
        // Going offline, a request error or cancellation, a code other than "0", a missing "obj"
        // or a parse exception all lead home. Only code "0" with an obj goes on to
        // checkEnglishName.
        LogUtil.e("checkInfo===========================================000");
        if (NetworkUtils.isConnected()) {
            UserService.ixleriaGetUserInfo(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("ixleriaGetUserInfo成功result=" + result);

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String code = jsonObject.optString("code");

                        if (code.equals("0")) {
                            JSONObject obj = jsonObject.optJSONObject("obj");
                            if (obj == null) {
                                goHomeAndFinishCurrent();
                            } else {
                                checkEnglishName(obj);
                            }
                        } else {
                            goHomeAndFinishCurrent();
                            // The error toast is shown after the home screen has been started,
                            // using the activity that is being finished.
                            NetConfig.codeErrorToast(activity, code + "", jsonObject.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        goHomeAndFinishCurrent();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    goHomeAndFinishCurrent();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    goHomeAndFinishCurrent();
                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            goHomeAndFinishCurrent();
        }
    }

    /**
     * Shared end point: opens the home screen and closes the splash or guide activity passed to
     * splashLoginJump.
     */
    private void goHomeAndFinishCurrent() {
        activity.startActivity(new Intent(activity, HomeActivity30.class));
        activity.finish();
    }


    private void checkEnglishName(JSONObject obj) {
        LogUtil.e("开始checkEnglishName方法");

        //姓名 英文名 出生年月 头像
        String realName = obj.optString("realName");
        // optString returns an empty string for an absent key, so a profile without englishName
        // takes the editor branch below.
        String englishName = obj.optString("englishName");
        String birthday = obj.optString("birthday");
        final String headImageUrl = obj.optString("headImage");

        if (englishName == null || englishName.equals("") || englishName.length() == 0) {
            // These static flags are set before ModifyInfoActivity starts, marking this launch as
            // coming from the splash rather than registration.
            ModifyInfoActivity.isFromSplash = true;
            ModifyInfoActivity.isFromRegist = false;

            LogUtil.e("没有绑定英语名字,跳转完善个人信息页面");
            Intent intent = new Intent(activity, ModifyInfoActivity.class);

            // Prefixing with "" passes each value as a String extra.
            intent.putExtra("name", "" + realName);
            intent.putExtra("headImageUrl", "" + headImageUrl);
            intent.putExtra("birthday", "" + birthday);
            intent.putExtra("englishName", "" + englishName);

            activity.startActivity(intent);
            activity.finish();
        } else {
            goHomeAndFinishCurrent();
        }

    }

}
