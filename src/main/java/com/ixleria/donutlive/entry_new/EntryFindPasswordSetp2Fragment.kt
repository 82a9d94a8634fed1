/*
 * Drives the second step of password recovery: the user enters the SMS code and a new password for
 * the phone number held in EntryFindPasswordActivity.findPhonenumber, which onResume and
 * onFragmentResume copy onto the screen. onClick routes three taps: the eye icon toggles password
 * masking, the re-send button calls getCode, and submit validates the fields before submmit sends
 * them through UserService. canGetCode gates re-sending: it is cleared when a request starts,
 * restored on any failure, and otherwise held false by a 60-second CountDownTimer stored
 * statically on the activity. The timer posts FindPasswordCountDownEvent each second, and
 * conutDown redraws the button from those events.
 */
package com.ixleria.donutlive.entry_new

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.eventbus.event.FindPasswordCountDownEvent
import com.ixleria.donutlive.util.Debug
import com.ixleria.donutlive.util.NetWorkUtils
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.ToastUtil
import com.zhy.android.percent.support.PercentRelativeLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback

//找回密码第二步
class EntryFindPasswordSetp2Fragment : BaseFragment(), View.OnClickListener {
    //获取验证码后时间内不能点击
    private var canGetCode = false
    /**
     * Set by checkCanSubmmit when the code has exactly six characters and the password 6 to 16;
     * the submit branch in onClick re-checks the fields itself and does not read this flag.
     */
    private var canSubmmit = false
    //密码是否可见
    private var isPasswordVisible = false

    /**
     * Inflates the step-two layout; a null inflater gives a null view, and the later view!!
     * lookups then throw.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(com.ixleria.donutlive.R.layout.activity_entry_find_password_new_step2, container, false)
    }

    /**
     * Puts the screen into its starting state: the password shows as plain text with the open-eye
     * icon, the inputs and buttons get their shaped backgrounds, and the three click targets are
     * wired to this fragment.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Debug.e("number onViewCreated")
        // Both flags start true, so the re-send and submit buttons are usable until a request or
        // the countdown clears them.
        canGetCode = true
        canSubmmit = true
        isPasswordVisible = true
        this.view!!.findViewById<ImageView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_eye).setBackgroundResource(com.ixleria.donutlive.R.drawable.entry_login_eye_visible)
        // HideReturnsTransformationMethod shows the characters, matching isPasswordVisible = true
        // set above; onClick swaps between this and PasswordTransformationMethod.
        this.view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).transformationMethod = HideReturnsTransformationMethod.getInstance()
        // The code and password fields get a #ffb400 outline on white, while the re-send and
        // submit buttons below get the reverse fill, which conutDown and checkCanSubmmit later
        // switch to grey.
        this.view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code_rl).background = ShapeUtil.createEditTextShape(App.ctx, 4, Color.parseColor("#ffb400"),
                Color.WHITE, 104.29629629629629.toInt())
        this.view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE,
                Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        this.view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword_rl).background = ShapeUtil.createEditTextShape(App.ctx, 4,  Color.parseColor("#ffb400"),
                Color.WHITE, 104.29629629629629.toInt())
        this.view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE,
                Color.parseColor("#ffb400"), 104.29629629629629.toInt())

        this.view!!.findViewById<ImageView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_eye).setOnClickListener(this)
        this.view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_submmit_rl).setOnClickListener(this)
        this.view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_rl).setOnClickListener(this)
    }

    /**
     * The phone number is read from the activity's static field at each resume rather than once at
     * creation, so a number stored after this fragment was built still appears.
     */
    override fun onResume() {
        super.onResume()
        view!!.findViewById<TextView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_phone2).text = EntryFindPasswordActivity.findPhonenumber
        Debug.e("number===" + EntryFindPasswordActivity.findPhonenumber)

    }

    /**
     * Repeats the onResume refresh from BaseFragment's hook, so both resume paths show the current
     * number.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        view!!.findViewById<TextView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_phone2).text = EntryFindPasswordActivity.findPhonenumber
        Debug.e("number===" + EntryFindPasswordActivity.findPhonenumber)
    }


    /**
     * Recomputes canSubmmit and paints the submit button orange when ready and #e0e0e0 grey
     * otherwise; e.g. code "123456" with password "abc12" (5 chars) fails the 6-character minimum
     * and turns the button grey.
     */
    private fun checkCanSubmmit() {
        if (view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text != null &&
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text.toString() != null &&
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text.toString().length == 6 &&
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).text != null &&
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).text.toString() != null &&
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).text.toString().length >= 6 &&
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).text.toString().length <= 16) {
            canSubmmit = true
            view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE,
                    Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        } else {
            canSubmmit = false
            view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE,
                    Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
        }

    }

    /**
     * Dispatches by view id; a null view or an unknown id matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.ixleria.donutlive.R.id.activity_entry_find_password_step2_eye -> {
                // Each tap flips isPasswordVisible and swaps both the eye drawable and the
                // transformation method, so icon and masking stay in step.
                if (isPasswordVisible) {
                    isPasswordVisible = false
                    view!!.findViewById<ImageView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_eye).setBackgroundResource(com.ixleria.donutlive.R.drawable.entry_login_eye)
                    view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).transformationMethod = PasswordTransformationMethod.getInstance()
                } else if (!isPasswordVisible) {
                    isPasswordVisible = true
                    view!!.findViewById<ImageView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_eye).setBackgroundResource(com.ixleria.donutlive.R.drawable.entry_login_eye_visible)
                    view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }
            com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_rl -> {
                // canGetCode turns false when the request is sent; a failed request turns it back
                // on.
                if (canGetCode) {
                    // Clearing the flag before the request starts stops a second tap from sending
                    // a duplicate while the loading dialog is up.
                    canGetCode = false
                    getCode()
                }
            }
            com.ixleria.donutlive.R.id.activity_entry_find_password_step2_submmit_rl -> {
                // Checks run in a fixed order and stop at the first failure with its own toast:
                // empty code, code length other than 6, empty password, shorter than 6, longer
                // than 16, no digit, no letter.
                if (view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text == null || view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text.toString() == null ||
                        view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text.isEmpty()) {
                    ToastUtil.showLongToast("请输入验证码!")
                    return
                }
                if (view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text.toString().length != 6) {
                    ToastUtil.showLongToast("验证码错误!")
                    return
                }
                // Example: "abcdefgh" passes the length checks (8) but fails hasDigit, and
                // "12345678" then fails hasEnglishChar; only a password like "abc12345" reaches
                // submmit.
                val newPassword = view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).text.toString()
                if (newPassword == null || newPassword.isEmpty()) {
                    ToastUtil.showLongToast("请输入密码!")
                    return
                }
                if (newPassword.length < 6) {
                    ToastUtil.showLongToast("密码太短了!")
                    return
                }
                if (newPassword.length > 16) {
                    ToastUtil.showLongToast("密码太长了!")
                    return
                }
                if (!TextCheckUtil.hasDigit(newPassword)) {
                    ToastUtil.showLongToast("密码中需要包含数字!")
                    return
                }
                if (!TextCheckUtil.hasEnglishChar(newPassword)) {
                    ToastUtil.showLongToast("密码中需要包含字母!")
                    return
                }
                submmit()
            }
        }
    }

    /**
     * Sends phone, new password and code, reading both fields again at send time; the loading
     * dialog stays up until onFinished.
     */
    private fun submmit() {
        NetWorkUtils.showLoadingDialog(activity, false)
        // Concatenating with "" passes the phone field as a String whatever its declared type.
        UserService.kooleanSubmmitNewPassword("" + EntryFindPasswordActivity.findPhonenumber,
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_passsword).text.toString(),
                view!!.findViewById<ClearEditText>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_code).text.toString(),
                object : Callback.CommonCallback<String> {
                    override fun onSuccess(result: String) {
                        // Callbacks can arrive after the fragment is detached, when context and
                        // activity are no longer usable, so each one returns early in that case.
                        if (!isAdded) return
                        try {
                            // JSONObject.getString throws when "code" is absent or the body is not
                            // JSON, so such replies land in the catch and show the failure toast.
                            val json = JSONObject(result)
                            val code = json.getString("code")
                            // "0" means the reset worked and the whole activity is finished; any
                            // other code is handed to NetConfig.codeErrorToast for its message.
                            when (code) {
                                null -> {
                                    Toast.makeText(context, "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show()
                                }
                                "0" -> {
                                    Toast.makeText(context, "重置密码成功!", Toast.LENGTH_LONG).show()
                                    activity!!.finish()
                                }
                                else -> NetConfig.codeErrorToast(activity, code)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(context, "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(ex: Throwable, isOnCallback: Boolean) {
                        if (!isAdded) return
                        Toast.makeText(context, "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show()
                    }

                    override fun onCancelled(cex: Callback.CancelledException) {
                        if (!isAdded) return
                        Toast.makeText(context, "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show()
                    }

                    // Runs after success, error or cancel and is not behind the isAdded check, so
                    // the dialog is dismissed even when the fragment has gone.
                    override fun onFinished() {
                        NetWorkUtils.dismissLoadingDialog()
                    }
                })
    }

    /**
     * Requests a password-recovery SMS code for the stored phone number; on success it starts the
     * countdown, on every failure path it sets canGetCode back to true so the button works again.
     */
    private fun getCode() {
        NetWorkUtils.showLoadingDialog(activity, true)
        UserService.ixleriaGetCode("" + EntryFindPasswordActivity.findPhonenumber, UserService.GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                if (!isAdded) return
                try {
                    val json = JSONObject(result)
                    val code = json.getString("code")
                    when (code) {
                        null -> {
                            canGetCode = true
                            Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
                        }
                        "0" -> {
                            //计时60s倒计时
                            EntryFindPasswordActivity.findPasswordCountDownTimer?.cancel()
                            // The timer lives in a static field of EntryFindPasswordActivity, not
                            // in this fragment, so the countdown keeps running if the fragment
                            // view is rebuilt.
                            EntryFindPasswordActivity.findPasswordCountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    // Whole seconds remaining, truncated: a first tick at 59,990
                                    // ms posts 59, then 58 and so on once per second.
                                    val time = (millisUntilFinished / 1000).toInt()
                                    EventBus.getDefault().post(FindPasswordCountDownEvent(time))
                                }

                                // CountDownTimer does not tick at zero, so the final 0 is posted
                                // here, and that value is what lets conutDown re-enable the
                                // button.
                                override fun onFinish() {
                                    EventBus.getDefault().post(FindPasswordCountDownEvent(0))

                                }
                            }
                            EntryFindPasswordActivity.findPasswordCountDownTimer?.start()
                        }
                        else -> {
                            canGetCode = true
                            NetConfig.codeErrorToast(activity, code)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    canGetCode = true
                    Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                // The flag is reset before the isAdded check, so even a detached fragment leaves
                // re-sending possible; only the toast is skipped.
                canGetCode = true
                if (!isAdded) return
                Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                canGetCode = true
                if (!isAdded) return
                Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onFinished() {
                NetWorkUtils.dismissLoadingDialog()
            }
        })
    }

    /**
     * EventBus calls this on the main thread for each posted FindPasswordCountDownEvent, and only
     * while this object is registered with the default bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: FindPasswordCountDownEvent) {
        // Time 0 restores the orange button, the original label and canGetCode; any other value
        // shows the grey button with a label such as "42s".
        if (message.time == 0) {
            view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE,
                    Color.parseColor("#ffb400"), 104.29629629629629.toInt())
            view!!.findViewById<TextView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_tv).text = "获取验证码"
            canGetCode = true
        } else {
            view!!.findViewById<PercentRelativeLayout>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE,
                    Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
            view!!.findViewById<TextView>(com.ixleria.donutlive.R.id.activity_entry_find_password_step2_regetcode_tv).text = "${message.time}s"
            // Setting false on every tick keeps re-sending blocked for the whole countdown, even
            // if an earlier path had set the flag back to true.
            canGetCode = false
        }
    }


}
