/*
 * Runs the second step of phone sign-up: the user enters the SMS code and a password, and on
 * submit the code is checked, the account is created on the app server, a matching cloud `AVUser`
 * is signed up and logged in, the device installation is attached, and the login is stored locally
 * before `ModifyInfoActivity` opens. Each step starts the next from its success callback, and
 * every failure branch closes the shared spinner `dialog`. The phone number comes from the static
 * `EntryRegistActivity.registPhonenumber`, and the session id is carried in the static
 * `NetConfig.SID`. A static countdown timer posts `RegistCountDownEvent`s that `conutDown` uses to
 * gate re-requesting a code.
 */
package com.ixleria.donutlive.entry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseFragment;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.db.control.UserDBControl;
import com.ixleria.donutlive.db.model.UserDBModel;
import com.ixleria.donutlive.eventbus.event.RegistCountDownEvent;
import com.ixleria.donutlive.modify_info.ModifyInfoActivity;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.DeviceUtil;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.TextCheckUtil;
import com.ixleria.donutlive.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//填写验证码和密码的注册页面
@ContentView(R.layout.activity_entry_regist_step2)
public class EntryRegistSetp2Fragment extends BaseFragment {
    @ViewInject(R.id.activity_entry_regist_step2_code_rl)
    private RelativeLayout activity_entry_regist_step2_code_rl;
    @ViewInject(R.id.activity_entry_regist_step2_code)
    private EditText activity_entry_regist_step2_code;//验证码
    @ViewInject(R.id.activity_entry_regist_step2_regetcode_rl)
    private RelativeLayout activity_entry_regist_step2_regetcode_rl;
    @ViewInject(R.id.activity_entry_regist_step2_regetcode_tv)
    private TextView activity_entry_regist_step2_regetcode_tv;
    @ViewInject(R.id.activity_entry_regist_step2_passsword_tv)
    private TextView activity_entry_regist_step2_passsword_tv;
    @ViewInject(R.id.activity_entry_regist_step2_passsword_rl)
    private RelativeLayout activity_entry_regist_step2_passsword_rl;
    @ViewInject(R.id.activity_entry_regist_step2_passsword)
    private EditText activity_entry_regist_step2_passsword;//密码
    @ViewInject(R.id.activity_entry_regist_step2_submmit_rl)
    private RelativeLayout activity_entry_regist_step2_submmit_rl;
    /**
     * Starts false, so the re-request button does nothing until `conutDown` receives a countdown
     * event with time 0; `conutDown` is the only place that changes it.
     */
    private boolean canRegetCode = false;//是否可以重新获取验证码
    /**
     * Recomputed by `checkCanSubmmit` after every edit of either field; `OnClick` ignores submit
     * taps while it is false instead of disabling the view.
     */
    private boolean canSubmmit = false;//是否可以提交
    /**
     * Spinner opened in `submmit` and kept open across the whole async chain until the final save
     * or any failure branch. Each dismiss checks for null and `isShowing()`, so reaching a dismiss
     * twice does nothing.
     */
    private ProgressDialog dialog = null;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // `initView` touches the injected views, so it runs only after the superclass has handled
        // view creation.
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
    private void initView(){
        // The input containers get edit-text shapes; both buttons start with the last argument
        // false, and `checkCanSubmmit` and `conutDown` later switch it to true when the action
        // becomes allowed.
        ShapeUtil.loadEditTextShape(getContext(),activity_entry_regist_step2_code_rl,70);
        ShapeUtil.loadEditTextShape(getContext(),activity_entry_regist_step2_passsword_rl,70);
        ShapeUtil.loadButtonShape(getContext(),activity_entry_regist_step2_regetcode_rl,20,false);
        ShapeUtil.loadButtonShape(getContext(),activity_entry_regist_step2_submmit_rl,20,false);
        // One watcher is shared by both fields and only `afterTextChanged` acts, so an edit in
        // either field re-evaluates the submit state against both fields.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkCanSubmmit();
            }
        };
        activity_entry_regist_step2_passsword.addTextChangedListener(textWatcher);
        activity_entry_regist_step2_code.addTextChangedListener(textWatcher);
    }
    @Event(type = View.OnClickListener.class, value = {R.id.activity_entry_regist_step2_submmit_rl,R.id.activity_entry_regist_step2_regetcode_rl})
    private void OnClick(View view){
        switch (view.getId()){
            case R.id.activity_entry_regist_step2_regetcode_rl:
                if (canRegetCode) {
                    getCode();
                }
                break;
            case R.id.activity_entry_regist_step2_submmit_rl:
                if (canSubmmit){
                    // The password rule from `TextCheckUtil` is applied only at submit time. The
                    // length check in `checkCanSubmmit` enables the button earlier, so an enabled
                    // submit can still stop here with a toast and no network call.
                    if(!TextCheckUtil.isPasswordLegal(activity_entry_regist_step2_passsword.getText().toString())){
                        Toast.makeText(getContext(),"\u8bf7\u8f93\u5165\u5408\u6cd5\u5bc6\u7801",Toast.LENGTH_LONG).show();
                        return;
                    }
                    verifyCode();
                }
                break;
        }
    }
    /**
     * Sends the phone number and the typed code with the `GET_CODE_TYPE_FAST_REGIST` type; only a
     * response code of "0" moves on to `submmit`, and every other outcome ends with a toast.
     */
    private void verifyCode(){
        EntryRegistActivity entryRegistActivity = (EntryRegistActivity) getActivity();
        // `"" +` turns the static phone number into a `String` whatever its declared type.
        UserService.ixleriaVerifyCode("" + EntryRegistActivity.registPhonenumber,activity_entry_regist_step2_code.getText().toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s){
                try {
                    // `getString` throws when "code" is absent, so a response without it lands in
                    // the catch and shows the generic failure toast.
                    JSONObject jsonObject = new JSONObject(s);
                    String ixleriaResponseCode = jsonObject.getString("code");
                    if (ixleriaResponseCode == null){
                        Toast.makeText(getContext(),"\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
                    } else {
                        // Response codes are compared as strings; "0" means success here and in
                        // the other server callbacks of this class.
                        if (ixleriaResponseCode.equals("0")){
                            submmit();
                        } else {
                            // A non-zero code is shown as the message looked up for it in
                            // `NetConfig.ixleriaResponseMSG`.
                            Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(ixleriaResponseCode),Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getContext(),"\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
                }
            }

            // No spinner is open during verification, so the error and cancel paths only toast,
            // and `onFinished` has nothing to clean up.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getContext(),"\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Toast.makeText(getContext(),"\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //提交
    private void submmit(){
        // The spinner is not dismissed on this method's success path; it stays up through
        // `leanCloudRegist`, `loginKoolean` and `loginIxleria` until `updateInstallationId`
        // finishes or a failure branch closes it.
        dialog = NetAsyncTask.showSpinnerDialog(getActivity(), false);
        dialog.show();
        EntryRegistActivity entryRegistActivity = (EntryRegistActivity) getActivity();
        // Registration sends the phone number, the password and the verification code again, so
        // the server receives the same code that `verifyCode` already accepted.
        UserService.ixleriaRegist("" + EntryRegistActivity.registPhonenumber,activity_entry_regist_step2_passsword.getText().toString(),activity_entry_regist_step2_code.getText().toString(),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String responseCode = jsonObject.getString("code");
                    if (responseCode == null){
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(),"\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
                    } else {
                        if (responseCode.equals("0")){
                            // `optString` returns an empty string for a missing key instead of
                            // throwing, so a "0" response with missing fields still reaches
                            // `leanCloudRegist`.
                            String id = jsonObject.optString("userId");
                            // The new session id is stored globally before the cloud sign-up,
                            // because `leanCloudRegist` copies `NetConfig.SID` into the user
                            // record.
                            NetConfig.SID = jsonObject.optString("sid");
                            String userName = jsonObject.optString("userName");
                            leanCloudRegist(id,userName);
                        } else {
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            Toast.makeText(getContext(),NetConfig.ixleriaResponseMSG.get(responseCode),Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Toast.makeText(getContext(),"\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(getContext(),"\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(getContext(),"\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }
    //注册leancloud账号
    private void leanCloudRegist(String userId,String userName){
        // Builds the cloud user from the phone number (nickname and mobile), the server's userId
        // and userName, this device's UUID and the fixed `NetConfig.LEANCLOUD_PWD` password, not
        // the password the user typed.
        User myUser = new User();
        EntryRegistActivity entryRegistActivity = (EntryRegistActivity) getActivity();
        myUser.setNickName(EntryRegistActivity.registPhonenumber+"");
        myUser.setUserSid(NetConfig.SID);
        myUser.setUserId(userId);
        myUser.setUserUUID(DeviceUtil.getUUID(getContext()));
        myUser.setPassword(NetConfig.LEANCLOUD_PWD);
        EntryRegistActivity entryRegistActivity1 = (EntryRegistActivity) getActivity();
        myUser.setMobilePhoneNumber(EntryRegistActivity.registPhonenumber+"");// 设置手机号码
        myUser.setUsername(userName+"");// 设置用户名

        // The sign-up runs in the background. On success the flow logs in again through the app
        // server in `loginKoolean`, so `loginIxleria` gets a login response.
        myUser.signUpInBackground(new SignUpCallback() {
            public void done(AVException e) {
                if (e == null) {
                    // 注册成功，登录账号
                    loginKoolean();
                } else {
                    // 202(用户名已被占用)时提示用户已存在并关闭页面
                    if (e.getCode() == 202){
                        // Error 202 closes the spinner and finishes the host activity instead of
                        // letting the user retry on this screen.
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(),"\u7528\u6237\u5df2\u7ecf\u5b58\u5728\uff0c\u8bf7\u767b\u5f55",Toast.LENGTH_LONG).show();
                        getActivity().finish();
                    } else {
                        // Any other sign-up error keeps the screen open, so the user can submit
                        // again.
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(),"\u6ce8\u518c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Logs in to the app server with the phone number and the typed password. Code "0" passes the
     * whole response to `loginIxleria`, code "9706" only closes the spinner without a toast, and
     * any other code toasts its mapped message. Toasts here use `getActivity()` as the context.
     */
    private void loginKoolean(){
        EntryRegistActivity entryRegistActivity = (EntryRegistActivity) getActivity();
        UserService.ixleriaLogin("" + EntryRegistActivity.registPhonenumber,activity_entry_regist_step2_passsword.getText().toString(),new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                try {
                    // Logs the raw login response before it is parsed.
                    Debug.e("loginKoolean onShareSuccess=" + s);
                    JSONObject jsonObject = new JSONObject(s);
                    String responseCode = jsonObject.getString("code");
                    if (responseCode == null){
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        Toast.makeText(getActivity(),"\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
                    } else {
                        if (responseCode.equals("0")){//登陆成功
                            EntryRegistActivity entryRegistActivity = (EntryRegistActivity) getActivity();
                            loginIxleria(EntryRegistActivity.registPhonenumber+"",jsonObject);
                        } else if(responseCode.equals("9706")){
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                        }else {
                            if (dialog != null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(),NetConfig.ixleriaResponseMSG.get(responseCode),Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                // `+ ""` keeps a null message from being passed to `Debug.e` as null.
                Debug.e(throwable.getMessage()+"");
                Debug.e(throwable.getLocalizedMessage()+"");
                Toast.makeText(getActivity(),"\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(),"\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 登录leancloud账号，账号不存在时先注册
     */
    private void loginIxleria(String phone,JSONObject jsonObject){
        // Fallback username built from the phone number, used only if the response has no readable
        // "userName"; for example phone 13800000000 gives `Donut13800000000`. A failed read closes
        // the spinner, but the method still carries on with the fallback.
        String ixleriaUserName = "Donut"+phone;
        try {
            ixleriaUserName = jsonObject.getString("userName");
        } catch (Exception e){
            e.printStackTrace();
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }

        final String ixleriaUserName_f = ixleriaUserName;
        // Stays an empty string when "userId" cannot be read, and that empty value is then written
        // to the cloud user.
        String userId= "";
        try {
            userId = jsonObject.getString("userId");
        } catch (Exception e) {
            e.printStackTrace();
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
        // Replaces the session id saved during registration with the one from this login response;
        // the user record and the local DB later use this value.
        NetConfig.SID = jsonObject.optString("sid");
        final String userId_f = userId;
        // `AVUser.logIn` returns the user directly and is not a callback call, so it runs on a new
        // worker thread. Toasts from this thread go through `toastHandler`, because this thread
        // has no `Looper`.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Logs in to the cloud with the server's username and the fixed shared
                    // password, returning the `User` subclass.
                    final User user = AVUser.logIn(ixleriaUserName_f, NetConfig.LEANCLOUD_PWD,User.class);
                    if (user == null){
                        if (dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        // The message carries only the toast text as its `obj`; `toastHandler`
                        // casts it back to `String`.
                        Message msg = toastHandler.obtainMessage();
                        msg.obj = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55";
                        toastHandler.sendMessage(msg);
                    } else {
                        // For an existing cloud user, refreshes the device UUID, session id and
                        // userId, then saves; only a successful save moves on to
                        // `updateInstallationId`.
                        user.setUserUUID(DeviceUtil.getUUID(getActivity()));
                        user.setUserSid(NetConfig.SID);
                        user.setUserId(userId_f);
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e==null){
                                    updateInstallationId(user);
                                } else {
                                    if (dialog != null && dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    Toast.makeText(getActivity(),"\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55",Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                } catch (AVException e) {
                    Debug.e(e.getMessage());
                    e.printStackTrace();
                    if (e != null)
                        switch (e.getCode()) {
                                /*
                                    这里处理用户没有注册leancloud的情况，直接注册
                                 */
                            case 211:
                                //没有此用户
                                final User myUser = new User();
                                // Signs up with the same fields as `leanCloudRegist`, but the
                                // username comes from the login response or the `Donut` fallback.
                                // Success goes straight to `updateInstallationId`, skipping the
                                // save done in the login branch.
                                myUser.setNickName(phone);
                                myUser.setUserSid(NetConfig.SID);
                                myUser.setUserId(userId_f);
                                myUser.setUserUUID(DeviceUtil.getUUID(getActivity()));
                                myUser.setPassword(NetConfig.LEANCLOUD_PWD);
                                myUser.setMobilePhoneNumber(phone);// 设置手机号码
                                myUser.setUsername(ixleriaUserName_f);// 设置用户名

                                myUser.signUpInBackground(new SignUpCallback() {
                                    public void done(AVException e) {
                                        if (e == null) {
                                            updateInstallationId(myUser);
                                        } else {
                                            if (dialog != null && dialog.isShowing()){
                                                dialog.dismiss();
                                            }
                                            ToastUtil.showLongToast("\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                                        }
                                    }
                                });
                                break;
                            default:
                                //其他未知异常
                                if (dialog != null && dialog.isShowing()){
                                    dialog.dismiss();
                                }
                                Message msg = toastHandler.obtainMessage();
                                msg.obj = "\u767b\u5f55\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55";
                                toastHandler.sendMessage(msg);
                                break;
                        }
                }
            }
        }).start();
    }

    /**
     * Links the current `AVInstallation` to the user under the key "Installation" and saves it.
     * Only a successful save closes the spinner and continues to `saveLoginInfo`; a failure just
     * toasts and leaves the user on this screen.
     */
    private void updateInstallationId(final User user){
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        user.put("Installation", installation);
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null){
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    saveLoginInfo();
                }else {
                    if (dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    ToastUtil.showLongToast("\u767b\u5f55\u5931\u8d25");
                }
            }
        });
    }




    //保存登录信息并跳转到完善信息页面
    private void saveLoginInfo() {
        // The session id and userId come from the SDK's current user, not from method arguments,
        // so they are the values set on the user in `loginIxleria` or its sign-up branch.
        User userVerify = (User)User.getCurrentUser();

        //操作db，保存user的登录状态
        UserDBControl.getInstance().deleteAll();
        UserDBModel userDBModel = new UserDBModel();
        userDBModel.setUuid(DeviceUtil.getUUID(getActivity()));
        userDBModel.setSid(userVerify.getUserSid());
        userDBModel.setUserId(userVerify.getUserId());
        UserDBControl.getInstance().add(userDBModel);

        toHomeActivity();
    }

    //跳转到完善信息页面
    private void toHomeActivity(){
        // The static flags are set before the activity starts, so `ModifyInfoActivity` sees a
        // registration entry, not a splash entry. The profile extras are passed as empty strings,
        // and this fragment's activity is left running.
        ModifyInfoActivity.isFromRegist = true;
        ModifyInfoActivity.isFromSplash = false;
        Intent intent = new Intent(getActivity(),ModifyInfoActivity.class);
        intent.putExtra("name","");
        intent.putExtra("birthday","");
        intent.putExtra("englishName","");
        getActivity().startActivity(intent);
    }


    /**
     * Created when the fragment is constructed, so it handles messages on that thread's looper. It
     * expects `msg.obj` to be the toast text as a `String`.
     */
    private Handler toastHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToastUtil.showLongToast((String) msg.obj);
        }
    };
    /**
     * Requests a new code with the `GET_CODE_TYPE_REGIST` type. On code "0" it starts a 60 s timer
     * that ticks every second, stored statically on `EntryRegistActivity`. Each tick posts the
     * remaining whole seconds and the finish posts 0, which `conutDown` turns into button state.
     */
    private void getCode(){
        EntryRegistActivity entryRegistActivity = (EntryRegistActivity) getActivity();
        UserService.ixleriaGetCode("" + EntryRegistActivity.registPhonenumber,UserService.GET_CODE_TYPE.GET_CODE_TYPE_REGIST,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    if (code == null){
                        //失败
                        Toast.makeText(getContext(), "\u53d1\u9001\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
                    } else {
                        if (code.equals("0")){
                            //发送成功,60秒倒计时后可重新获取验证码
                            EntryRegistActivity entryRegistActivity1 = (EntryRegistActivity) getActivity();
                            EntryRegistActivity.registCountDownTimer = new CountDownTimer(60*1000,1*1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Integer division drops the fraction; for example 45300 ms
                                    // remaining posts 45.
                                    int time = new Long(millisUntilFinished / 1000).intValue();
                                    EventBus.getDefault().post(new RegistCountDownEvent(time));
                                }
                                @Override
                                public void onFinish() {
                                    // A time of 0 is the value `conutDown` treats as "may request
                                    // again", so the finish must post exactly 0.
                                    EventBus.getDefault().post(new RegistCountDownEvent(0));
                                }
                            };
                            EntryRegistActivity entryRegistActivity2 = (EntryRegistActivity) getActivity();
                            EntryRegistActivity.registCountDownTimer.start();
                        } else {
                            //失败
                            Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(code),Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (Exception e){
                    e.printStackTrace();
                    //失败
                    Toast.makeText(getContext(), "\u53d1\u9001\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //失败
                Toast.makeText(getContext(), "\u53d1\u9001\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                //失败
                Toast.makeText(getContext(), "\u53d1\u9001\u9a8c\u8bc1\u7801\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Submit becomes allowed only when the code has exactly 6 characters and the password at least
     * 6. For example, code "12345" with password "abcdef" fails, while code "123456" passes. The
     * button shape and the password label colour follow the result.
     */
    private void checkCanSubmmit() {
        if (activity_entry_regist_step2_code.getText().toString() != null &&
                activity_entry_regist_step2_code.getText().toString().length() == 6 &&
                activity_entry_regist_step2_passsword.getText().toString() != null &&
                activity_entry_regist_step2_passsword.getText().toString().length() >= 6) {
            canSubmmit = true;
            ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step2_submmit_rl, 20, true);
            activity_entry_regist_step2_passsword_tv.setTextColor(Color.WHITE);
        } else {
            canSubmmit = false;
            ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step2_submmit_rl, 20, false);
            activity_entry_regist_step2_passsword_tv.setTextColor(Color.parseColor("#c8c8c8"));
        }
    }
    /**
     * Runs on the main thread because of `ThreadMode.MAIN`, which is required since it changes
     * views. The events come from the static timer started in `getCode`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conutDown(RegistCountDownEvent message){
        Debug.e("RegistCountDownEvent2 countDown 000");
        int time = message.getTime();
        Debug.e("RegistCountDownEvent2 countDown 111");

        // Zero re-enables the button and restores its fixed label. Any other value greys it out
        // and appends the seconds, so time 42 shows the label followed by "(42)".
        if (time == 0){
            ShapeUtil.loadButtonShape(getContext(),activity_entry_regist_step2_regetcode_rl,20,true);
            activity_entry_regist_step2_regetcode_tv.setTextColor(Color.WHITE);
            activity_entry_regist_step2_regetcode_tv.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
            canRegetCode = true;
        } else {
            ShapeUtil.loadButtonShape(getContext(),activity_entry_regist_step2_regetcode_rl,20,false);
            activity_entry_regist_step2_regetcode_tv.setTextColor(Color.parseColor("#c8c8c8"));
            activity_entry_regist_step2_regetcode_tv.setText("\u91cd\u83b7\u9a8c\u8bc1\u7801(" + time + ")");
            canRegetCode = false;
        }
    }
}
