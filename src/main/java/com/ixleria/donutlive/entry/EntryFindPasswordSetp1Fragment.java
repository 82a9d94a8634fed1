/*
 * Handles the first recovery step: the user types a phone number, and the button turns active once
 * the field holds 11 characters and no countdown is running. A tap validates the number with
 * TextCheckUtil, shows a spinner and asks UserService.ixleriaGetCode to send a find-password code.
 * When the JSON reply has code "0", the fragment stores the number in the activity, switches to
 * step 2 and starts a 60-second CountDownTimer, kept in the activity's static field. That timer
 * posts a FindPasswordCountDownEvent every second and one with 0 when it finishes. The conutDown
 * subscriber takes those events on the main thread and updates the button label, canGetCode and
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

/**
 * 找回密码,第一部输入手机号码
 */
@ContentView(R.layout.activity_entry_find_password_step1)
public class EntryFindPasswordSetp1Fragment extends BaseFragment {

  @ViewInject(R.id.activity_entry_find_password_step1_phone_rl) private RelativeLayout activity_entry_find_password_step1_phone_rl;
  @ViewInject(R.id.activity_entry_find_password_step1_btn_rl) private RelativeLayout activity_entry_find_password_step1_btn_rl;
  @ViewInject(R.id.activity_entry_find_password_step1_phone) private EditText activity_entry_find_password_step1_phone;
  @ViewInject(R.id.activity_entry_find_password_step1_tv) private TextView activity_entry_find_password_step1_tv;

  /**
   * Gates the click handler; it becomes true only in checkCanGetCode when the field has 11
   * characters, or when the countdown reaches 0.
   */
  private boolean canGetCode = false; //是否可以获取验证码
  /**
   * Set only by conutDown; while it is true, typing cannot change the button state.
   */
  private boolean countingDown = false; //倒计时是否进行中

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  /**
   * 初始化界面
   */
  private void initView() {
    // Starts disabled: the false argument draws the button in its inactive shape until the first
    // text check passes.
    canGetCode = false;
    ShapeUtil.loadEditTextShape(getContext(), activity_entry_find_password_step1_phone_rl, 70);
    ShapeUtil.loadButtonShape(getContext(), activity_entry_find_password_step1_btn_rl, 20, false);
    activity_entry_find_password_step1_phone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Every edit re-evaluates the button, so deleting one digit from 11 disables it again.
        checkCanGetCode();
      }
    });
  }

  /**
   * 判断是否可以获取验证码
   */
  private void checkCanGetCode() {
    // During a countdown the button belongs to conutDown, and returning here keeps edits from
    // re-enabling it early.
    if (countingDown) {
      return;
    }
    // Only the length is checked here: 11 characters enables the button and 10 or 12 disables it;
    // whether the number is legal is checked on click.
    if (activity_entry_find_password_step1_phone.getText().toString() != null && activity_entry_find_password_step1_phone.getText().toString().length() == 11) {
      ShapeUtil.loadButtonShape(getContext(), activity_entry_find_password_step1_btn_rl, 20, true);
      canGetCode = true;
      activity_entry_find_password_step1_tv.setTextColor(Color.WHITE);
    } else {
      ShapeUtil.loadButtonShape(getContext(), activity_entry_find_password_step1_btn_rl, 20, false);
      canGetCode = false;
      activity_entry_find_password_step1_tv.setTextColor(Color.parseColor("#c8c8c8"));
    }
  }

  /**
   * 获取验证码点击
   */
  @Event(value = {R.id.activity_entry_find_password_step1_btn_rl}, type = View.OnClickListener.class)
  private void OnClick(View v) {
    switch (v.getId()) {
      case R.id.activity_entry_find_password_step1_btn_rl:
        // Taps while the button is inactive do nothing.
        if (canGetCode) {
          // An 11-character string that isChinaPhoneLegal rejects shows a toast, and no request is
          // sent.
          if (!TextCheckUtil.isChinaPhoneLegal(activity_entry_find_password_step1_phone.getText().toString())) {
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
    // The same dialog is dismissed in onSuccess, onError and onCancelled before any toast is
    // shown.
    final ProgressDialog dialog = NetAsyncTask.showSpinnerDialog(getActivity(), false);
    dialog.show();
    UserService.ixleriaGetCode(activity_entry_find_password_step1_phone.getText().toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        try {
          // If "code" is missing, getString throws a JSONException, which the catch below turns
          // into the send-failure toast; only "0" counts as success.
          String code = new JSONObject(result).getString("code");
          if (code == null) {
            Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
          } else {
            if (code.equals("0")) {
              // On success the number is written to the activity's static findPhonenumber before
              // the switch to step 2, then the countdown is restarted.
              Toast.makeText(getContext(), "验证码已经发送至手机号：" + activity_entry_find_password_step1_phone.getText().toString(), Toast.LENGTH_LONG).show();
              ((EntryFindPasswordActivity) getActivity()).findPhonenumber = activity_entry_find_password_step1_phone.getText().toString();
              ((EntryFindPasswordActivity) getActivity()).toFragment(EntryFindPasswordActivity.FIND_PASSWORD_FRAGMENT_STEP2);
              // Any earlier timer is cancelled before it is replaced, so two timers cannot post
              // ticks at the same time.
              if (((EntryFindPasswordActivity) getActivity()).findPasswordCountDownTimer != null) {
                ((EntryFindPasswordActivity) getActivity()).findPasswordCountDownTimer.cancel();
              }
              ((EntryFindPasswordActivity) getActivity()).findPasswordCountDownTimer = new CountDownTimer(1000 * 60, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                  // Integer division truncates the remaining time, so 59,980 ms becomes 59 and the
                  // label shows 59.
                  int remain = new Long(millisUntilFinished / 1000).intValue();
                  EventBus.getDefault().post(new FindPasswordCountDownEvent(remain));
                }

                @Override
                public void onFinish() {
                  // The final event carries 0, which is the value conutDown treats as the end of
                  // the countdown.
                  EventBus.getDefault().post(new FindPasswordCountDownEvent(0));
                }
              };
              ((EntryFindPasswordActivity) getActivity()).findPasswordCountDownTimer.start();
            } else {
              // Any other code is shown as the message looked up for it in ixleriaResponseMSG.
              Toast.makeText(getContext(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show();
            }
          }
        } catch (JSONException e) {
          // A reply that cannot be parsed is reported to the user the same way as a failed send.
          e.printStackTrace();
          Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        // Network errors and cancellations both dismiss the spinner and show the same failure
        // toast, and neither changes the page or the timer.
        if (dialog != null && dialog.isShowing()) {
          dialog.dismiss();
        }
        Toast.makeText(getContext(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show();
      }

      @Override
      public void onCancelled(CancelledException cex) {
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
   * 计时器
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void conutDown(FindPasswordCountDownEvent message) {
    // Runs on the main thread because of ThreadMode.MAIN, so it can change views directly even
    // though the timer posts the events.
    Debug.e("EntryFindPasswordFragment1 countDown 000");
    int remain = message.getTime();
    Debug.e("EntryFindPasswordFragment1 countDown 111");
    // At 0 the button is re-enabled without rechecking the phone length, so it turns active even
    // if the field no longer holds 11 characters.
    if (remain == 0) {
      Debug.e("EntryFindPasswordFragment1 countDown 000");
      ShapeUtil.loadButtonShape(getContext(), activity_entry_find_password_step1_btn_rl, 20, true);
      activity_entry_find_password_step1_tv.setTextColor(Color.WHITE);
      activity_entry_find_password_step1_tv.setText("获取验证码");
      canGetCode = true;
      countingDown = false;
    } else {
      Debug.e("EntryFindPasswordFragment1 countDown 111");
      ShapeUtil.loadButtonShape(getContext(), activity_entry_find_password_step1_btn_rl, 20, false);
      activity_entry_find_password_step1_tv.setTextColor(Color.parseColor("#c8c8c8"));
      // For example, an event with 42 shows the label 重获验证码(42) while the button stays inactive.
      activity_entry_find_password_step1_tv.setText("重获验证码(" + remain + ")");
      canGetCode = false;
      countingDown = true;
    }
  }

}
