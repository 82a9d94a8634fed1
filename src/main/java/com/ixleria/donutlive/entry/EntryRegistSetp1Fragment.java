/*
 * Runs the first step of phone registration: the phone field enables the request button only at
 * exactly 11 characters, and a click checks the number's format and then asks UserService for a
 * registration code. On a "0" reply it stores the number on the host EntryRegistActivity, switches
 * to step 2 and starts a 60-second timer on that activity, which posts a RegistCountDownEvent each
 * second. conutDown handles those events, keeping the button disabled with the seconds shown until
 * a 0 event re-enables it. The text watcher, the click handler and conutDown share canGetCode and
 * countingDown.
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
import com.ixleria.donutlive.eventbus.event.RegistCountDownEvent;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetAsyncTask;
import com.ixleria.donutlive.util.ShapeUtil;
import com.ixleria.donutlive.util.TextCheckUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_entry_regist_step1)
public class EntryRegistSetp1Fragment extends BaseFragment {

    @ViewInject(R.id.activity_entry_regist_step1_tv)
    private TextView activity_entry_regist_step1_tv;

    @ViewInject(R.id.activity_entry_regist_step1_phone)
    private EditText activity_entry_regist_step1_phone;

    @ViewInject(R.id.activity_entry_regist_step1_btn_rl)
    private RelativeLayout activity_entry_regist_step1_btn_rl;

    @ViewInject(R.id.activity_entry_regist_step1_phone_rl)
    private RelativeLayout activity_entry_regist_step1_phone_rl;

    /**
     * Gates the button click. checkCanGetCode sets it on edits outside the countdown and conutDown
     * sets it on every countdown tick.
     */
    private boolean canGetCode = false;

    /**
     * Set true by every nonzero countdown event and false by the 0 event; while it is true,
     * checkCanGetCode returns early so typing cannot re-enable the button before the timer ends.
     */
    private boolean countingDown = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    private void initView() {
        // Starts disabled, matching the disabled button shape loaded below, until the text watcher
        // sees an 11-character number.
        canGetCode = false;

        ShapeUtil.loadEditTextShape(getContext(), activity_entry_regist_step1_phone_rl, 70);
        ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step1_btn_rl, 20, false);

        activity_entry_regist_step1_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the button on every edit; outside the countdown it tracks the
                // current length.
                checkCanGetCode();
            }
        });
    }

    /**
     * 检查是否可以获取验证码
     */
    private void checkCanGetCode() {
        // During a countdown the button state belongs to conutDown, so edits leave it untouched.
        if (countingDown) {
            return;
        }
        // Only the length is tested here, so 10 digits such as "1380013800" disable the button and
        // any 11 characters, letters included, enable it; the real format check happens on click.
        if (activity_entry_regist_step1_phone.getText().toString() == null || activity_entry_regist_step1_phone.getText().toString().length() != 11) {
            ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step1_btn_rl, 20, false);
            canGetCode = false;
            activity_entry_regist_step1_tv.setTextColor(Color.parseColor("#c8c8c8"));
            return;
        }

        ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step1_btn_rl, 20, true);
        canGetCode = true;
        activity_entry_regist_step1_tv.setTextColor(Color.parseColor("#ffffff"));
    }

    @Event(value = {R.id.activity_entry_regist_step1_btn_rl}, type = View.OnClickListener.class)
    private void OnClick(View v) {
        switch (v.getId()) {
            case R.id.activity_entry_regist_step1_btn_rl:
                //获取验证码
                if (canGetCode) {
                    // The length gate counts characters only, so TextCheckUtil validates the
                    // actual number before any request is sent.
                    if (!TextCheckUtil.isChinaPhoneLegal(activity_entry_regist_step1_phone.getText().toString())) {
                        Toast.makeText(getContext(), "请输入合法手机号", Toast.LENGTH_LONG).show();
                        return;
                    }

                    getCode();

                }
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // The spinner is dismissed in onSuccess, onError and onCancelled; onFinished does nothing.
        final ProgressDialog dialog = NetAsyncTask.showSpinnerDialog(getActivity(), false);
        dialog.show();

        UserService.ixleriaGetCode(activity_entry_regist_step1_phone.getText().toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_REGIST, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    // getString throws when "code" is absent, and the catch below turns that, or a
                    // reply that is not JSON, into the same failure toast.
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    if (code == null) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
                    } else {
                        // "0" is the only reply treated as success; any other code goes to the
                        // message lookup below.
                        if (code.equals("0")) {
                            //进入注册步骤2
                            ((EntryRegistActivity) getActivity()).registPhonenumber = activity_entry_regist_step1_phone.getText().toString();
                            ((EntryRegistActivity) getActivity()).toFragment(EntryRegistActivity.REGIST_FRAGMENT_STEP2);

                            // The timer is kept on the activity rather than this fragment so it
                            // outlives the switch to step 2, and any earlier timer is cancelled
                            // first so two timers never post events at once.
                            if (((EntryRegistActivity) getActivity()).registCountDownTimer != null) {
                                ((EntryRegistActivity) getActivity()).registCountDownTimer.cancel();
                            }
                            ((EntryRegistActivity) getActivity()).registCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long time) {
                                    // Integer division truncates the milliseconds, e.g. a tick at
                                    // 59987 ms reports 59.
                                    int remain = new Long(time / 1000).intValue();

                                    EventBus.getDefault().post(new RegistCountDownEvent(remain));
                                }

                                @Override
                                public void onFinish() {

                                    // The final 0 event is what tells subscribers the countdown is
                                    // over.
                                    EventBus.getDefault().post(new RegistCountDownEvent(0));
                                }
                            };

                            ((EntryRegistActivity) getActivity()).registCountDownTimer.start();
                        } else {
                            // Nonzero codes are mapped to display text through
                            // NetConfig.ixleriaResponseMSG.
                            Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Delivered on the main thread because the handler changes views; it receives the events
     * posted by the timer started in getCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void conutDown(RegistCountDownEvent message) {
        Debug.e("RegistCountDownEvent1 countDown 000");
        int time = message.getTime();
        Debug.e("RegistCountDownEvent1 countDown 111");
        // Zero re-enables the button without re-checking the phone length; the next edit
        // re-evaluates it through checkCanGetCode.
        if (time == 0) {
            Debug.e("RegistCountDownEvent1 countDown 000");
            ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step1_btn_rl, 20, true);
            activity_entry_regist_step1_tv.setTextColor(Color.parseColor("#ffffff"));
            activity_entry_regist_step1_tv.setText("获取验证码");
            canGetCode = true;
            countingDown = false;
        } else {
            // Nonzero shows the remaining seconds on the disabled button and blocks clicks.
            Debug.e("RegistCountDownEvent1 countDown 111");
            ShapeUtil.loadButtonShape(getContext(), activity_entry_regist_step1_btn_rl, 20, false);
            activity_entry_regist_step1_tv.setTextColor(Color.parseColor("#c8c8c8"));
            activity_entry_regist_step1_tv.setText("重获验证码(" + time + ")");
            canGetCode = false;
            countingDown = true;
        }
    }
}
