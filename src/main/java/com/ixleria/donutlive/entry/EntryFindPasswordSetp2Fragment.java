/*
 * Runs the second step of password recovery. The user types a six-character verification code and
 * a new password twice, and the code is verified with the server before the new password is
 * submitted. One shared TextWatcher re-checks the three inputs on every edit and sets canSubmmit.
 * A submit click runs verifyCode, whose success chains into submmit, and submmit finishes the host
 * activity on success. Resending goes through getCode, which starts a 60-second CountDownTimer
 * stored on the host activity; each tick is posted as a FindPasswordCountDownEvent to conutDown,
 * which locks or unlocks resending through canRegetCode.
 */
package com.ixleria.donutlive.entry;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseFragment;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.eventbus.event.FindPasswordCountDownEvent;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.TextCheckUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_entry_find_password_step2)
public class EntryFindPasswordSetp2Fragment extends BaseFragment {

    @ViewInject(R.id.activity_entry_login_password_step2_code_rl)
    private RelativeLayout activity_entry_login_password_step2_code_rl;

    @ViewInject(R.id.activity_entry_login_password_step2_code)
    private EditText activity_entry_login_password_step2_code;

    @ViewInject(R.id.activity_entry_login_password_step2_regetcode_rl)
    private RelativeLayout activity_entry_login_password_step2_regetcode_rl;

    @ViewInject(R.id.activity_entry_login_password_step2_regetcode_tv)
    private TextView activity_entry_login_password_step2_regetcode_tv;

    @ViewInject(R.id.activity_entry_login_password_step2_passsword_rl)
    private RelativeLayout activity_entry_login_password_step2_passsword_rl;

    @ViewInject(R.id.activity_entry_login_password_step2_passsword)
    private EditText activity_entry_login_password_step2_passsword;

    @ViewInject(R.id.activity_entry_login_password_step2_passsword_tv)
    private TextView activity_entry_login_password_step2_passsword_tv;

    @ViewInject(R.id.activity_entry_login_password_step2_repeat_passsword_rl)
    private RelativeLayout activity_entry_login_password_step2_repeat_passsword_rl;

    @ViewInject(R.id.activity_entry_login_password_step2_repeat_passsword)
    private EditText activity_entry_login_password_step2_repeat_passsword;

    @ViewInject(R.id.activity_entry_login_password_step2_submmit_rl)
    private RelativeLayout activity_entry_login_password_step2_submmit_rl;

    /**
     * Gates the resend button. It starts false and only conutDown changes it, so resend clicks are
     * ignored until an event with 0 remaining seconds arrives.
     */
    private boolean canRegetCode = false;

    //提交按钮可否点击
    private boolean canSubmmit = false;

    /**
     * Spinner that verifyCode creates and leaves open through submmit. Each failure path and each
     * of submmit's result callbacks dismisses it, checking null and isShowing first.
     */
    private ProgressDialog dialog = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    //初始化UI
    private void initView() {
        // Both buttons are first drawn with false, matching the initial false values of
        // canRegetCode and canSubmmit; checkCanSubmmit and conutDown later redraw them with true
        // or false.
        ShapeUtil.loadEditTextShape(getContext(), activity_entry_login_password_step2_passsword_rl, 70);
        ShapeUtil.loadEditTextShape(getContext(), activity_entry_login_password_step2_code_rl, 70);
        ShapeUtil.loadEditTextShape(getContext(), activity_entry_login_password_step2_repeat_passsword_rl, 70);
        ShapeUtil.loadButtonShape(getContext(), activity_entry_login_password_step2_regetcode_rl, 20, false);
        ShapeUtil.loadButtonShape(getContext(), activity_entry_login_password_step2_submmit_rl, 20, false);

        // A single watcher is attached to all three inputs, so an edit to any one of them re-runs
        // checkCanSubmmit over all three.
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

        activity_entry_login_password_step2_code.addTextChangedListener(textWatcher);
        activity_entry_login_password_step2_passsword.addTextChangedListener(textWatcher);
        activity_entry_login_password_step2_repeat_passsword.addTextChangedListener(textWatcher);
    }

    /**
     * xUtils binds this private method as the click handler for both buttons. Each branch does
     * nothing while its flag is false.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.activity_entry_login_password_step2_regetcode_rl, R.id.activity_entry_login_password_step2_submmit_rl})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.activity_entry_login_password_step2_regetcode_rl:
                if (canRegetCode) {
                    getCode();
                }
                break;
            // Checks run in order: the canSubmmit flag, exact string equality of the two
            // passwords, then the phone-number format, and only then the network call. Any failed
            // check shows a toast and returns without sending a request.
            case R.id.activity_entry_login_password_step2_submmit_rl:
                //检验新密码
                if (canSubmmit) {
                    //是否两次密码一致
                    if (!activity_entry_login_password_step2_passsword.getText().toString().equals(activity_entry_login_password_step2_repeat_passsword.getText().toString())) {
                        Toast.makeText(getContext(), "请输入相同密码", Toast.LENGTH_LONG).show();
                        return;
                    }

                    EntryFindPasswordActivity findPasswordActivity = (EntryFindPasswordActivity) getActivity();
                    if (!TextCheckUtil.isChinaPhoneLegal(EntryFindPasswordActivity.findPhonenumber)) {
                        Toast.makeText(getContext(), "请输入合法手机号", Toast.LENGTH_LONG).show();
                        return;
                    }

                    verifyCode();
                }
                break;
        }
    }

    /**
     * Sends the phone number, the typed code and the find-password code type. The "code" field of
     * the response JSON decides the outcome: "0" hands off to submmit with the spinner still
     * showing, while any other value shows the message NetConfig.ixleriaResponseMSG maps to it
     * after the spinner is dismissed.
     */
    private void verifyCode() {
        dialog = NetAsyncTask.showSpinnerDialog(getActivity(), false);
        dialog.show();
        EntryFindPasswordActivity findPasswordActivity = (EntryFindPasswordActivity) getActivity();
        // Appending "" turns findPhonenumber into a String by concatenation, whatever its declared
        // type.
        UserService.ixleriaVerifyCode(EntryFindPasswordActivity.findPhonenumber + "", this.activity_entry_login_password_step2_code.getText().toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    // getString throws JSONException when "code" is absent, so a response without
                    // it ends in the catch block and its generic failure toast.
                    String code = json.getString("code");
                    if (code == null) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //提示验证码验证失败
                        Toast.makeText(getContext(), "验证码验证失败，请重新尝试", Toast.LENGTH_LONG).show();
                    } else if (code.equals("0")) {
                        // The spinner is not dismissed on this path. It stays up until submmit's
                        // callbacks close it, so the user sees one continuous wait across both
                        // requests.
                        submmit();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        //提示验证码验证失败
                        Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    //提示验证码验证失败
                    Toast.makeText(getContext(), "验证码验证失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //提示验证码验证失败
                Toast.makeText(getContext(), "验证码验证失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //提示验证码验证失败
                Toast.makeText(getContext(), "验证码验证失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Called only from verifyCode after the code passed. It sends the phone number, the new
     * password and the same code again, and on a "0" reply it closes the whole flow by finishing
     * the host activity.
     */
    private void submmit() {
        EntryFindPasswordActivity findPasswordActivity = (EntryFindPasswordActivity) getActivity();
        UserService.kooleanSubmmitNewPassword(EntryFindPasswordActivity.findPhonenumber + "", this.activity_entry_login_password_step2_passsword.getText().toString(), this.activity_entry_login_password_step2_code.getText().toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Dismissed before parsing, so the spinner closes on every success reply, whatever
                // code it carries.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    if (code == null) {
                        Toast.makeText(getContext(), "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show();
                    } else if (code.equals("0")) {
                        // The reply can arrive after the fragment has left its activity. Without
                        // this check, getActivity().finish() would throw a NullPointerException.
                        if (getActivity() == null) {
                            return;
                        }
                        //设置新密码成功
                        Toast.makeText(getContext(), "设置新密码成功", Toast.LENGTH_LONG).show();

                        getActivity().finish();
                    } else {
                        //提示设置新密码失败
                        Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //提示设置新密码失败
                    Toast.makeText(getContext(), "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //提示设置新密码失败
                Toast.makeText(getContext(), "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                //提示设置新密码失败
                Toast.makeText(getContext(), "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //获取验证码
    private void getCode() {
        EntryFindPasswordActivity findPasswordActivity = (EntryFindPasswordActivity) getActivity();
        // Only a "0" reply starts the countdown. Every failure only shows a toast and leaves
        // canRegetCode true, so the user can tap resend again at once.
        UserService.ixleriaGetCode(EntryFindPasswordActivity.findPhonenumber + "", UserService.GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    String code = json.getString("code");
                    if (code == null) {
                        //提示获取验证码失败
                        Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
                    } else if (code.equals("0")) {
                        //开始倒计时
                        EntryFindPasswordActivity activity = (EntryFindPasswordActivity) getActivity();
                        // Returns without starting a timer if the fragment is detached, so no
                        // countdown events are posted in that case.
                        if (activity == null) {
                            return;
                        }
                        // Ticks every 1000 ms for 60000 ms in total. The timer is kept in the
                        // activity's findPasswordCountDownTimer field, not in this fragment.
                        activity.findPasswordCountDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division drops the fraction: 45500 ms remaining posts
                                // 45. Each post reaches conutDown, which redraws the resend button
                                // and shows the count.
                                int time = new Long(millisUntilFinished / 1000).intValue();
                                EventBus.getDefault().post(new FindPasswordCountDownEvent(time));
                            }

                            @Override
                            public void onFinish() {
                                // This final 0 is the only post that makes conutDown set
                                // canRegetCode back to true.
                                EventBus.getDefault().post(new FindPasswordCountDownEvent(0));
                            }
                        };

                        EntryFindPasswordActivity activity1 = (EntryFindPasswordActivity) getActivity();
                        // start() begins the ticks on the timer just assigned to the activity
                        // field.
                        activity1.findPasswordCountDownTimer.start();
                    } else {
                        //提示获取验证码失败
                        Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //提示获取验证码失败
                    Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //提示获取验证码失败
                Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException e) {
                //提示获取验证码失败
                Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //检测按钮是否可以点击
    private void checkCanSubmmit() {
        // Enables submit only when the code is exactly 6 characters and both passwords are at
        // least 6. For example, a 5-character code keeps submit off even with valid passwords.
        // Password equality is left to the click handler.
        if(this.activity_entry_login_password_step2_code.getText().toString() != null && this.activity_entry_login_password_step2_code.getText().toString().length() == 6 &&
                this.activity_entry_login_password_step2_passsword.getText().toString() != null && this.activity_entry_login_password_step2_passsword.getText().toString().length() >= 6 &&
                this.activity_entry_login_password_step2_repeat_passsword.getText().toString() != null && this.activity_entry_login_password_step2_repeat_passsword.getText().toString().length() >= 6) {

            canSubmmit = true;
            ShapeUtil.loadButtonShape(getContext(), activity_entry_login_password_step2_submmit_rl, 20, true);
            // The submit state is also shown by recolouring passsword_tv: white (#ffffff) when
            // submitting is allowed and light grey (#c8c8c8) otherwise.
            activity_entry_login_password_step2_passsword_tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            canSubmmit = false;
            ShapeUtil.loadButtonShape(getContext(), activity_entry_login_password_step2_submmit_rl, 20, false);
            activity_entry_login_password_step2_passsword_tv.setTextColor(Color.parseColor("#c8c8c8"));
        }
    }

    /**
     * Receives the timer's posts on the main thread, as ThreadMode.MAIN requests, so it can update
     * the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conutDown(FindPasswordCountDownEvent message) {
        Debug.e("EntryFindPasswordFragment2 countDown 000");
        //立即显示倒数时间
        int remain = message.getTime();
        Debug.e("EntryFindPasswordFragment2 countDown 111");
        // 0 comes from the timer's onFinish, and it restores the plain resend label and allows
        // resending. Any positive value, such as 45, shows the count in brackets in the label and
        // blocks resending.
        if (remain == 0) {
            ShapeUtil.loadButtonShape(getContext(), activity_entry_login_password_step2_regetcode_rl, 20, true);
            activity_entry_login_password_step2_regetcode_tv.setTextColor(Color.parseColor("#ffffff"));
            activity_entry_login_password_step2_regetcode_tv.setText("获取验证码");
            canRegetCode = true;
        } else {
            ShapeUtil.loadButtonShape(getContext(), activity_entry_login_password_step2_regetcode_rl, 20, false);
            activity_entry_login_password_step2_regetcode_tv.setTextColor(Color.parseColor("#c8c8c8"));
            activity_entry_login_password_step2_regetcode_tv.setText("重获验证码(" + remain + ")");
            canRegetCode = false;
        }
    }
}
