/*
 * Second step of a password reset: it shows the phone number held in EntryFindPasswordActivity's
 * companion, sends an SMS code request for it, checks a code and new password, and submits them
 * through UserService. A successful code request starts a 60-second CountDownTimer kept in the
 * activity's companion. Each tick is posted as a FindPasswordCountDownEvent over EventBus, and
 * conutDown uses it to redraw the resend button and set canGetCode. The fragment registers on
 * EventBus in onViewCreated and unregisters in onDestroyView, so events reach it only while its
 * view exists. A successful submit finishes the hosting activity.
 */
package com.ixleria.donutlive.entry.newbie

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.eventbus.FindPasswordCountDownEvent
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.business.LoadDialogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback

class EntryFindPasswordSetp2Fragment : BaseFragment(), View.OnClickListener {
    /**
     * Tracks which transformation method is on the password field and which eye drawable is shown;
     * the eye click flips both together with this flag.
     */
    private var isPasswordVisible = false
    /**
     * Set to true on view creation and rewritten by checkCanSubmmit alongside the submit button
     * colour.
     */
    private var canSubmmit = false
    /**
     * Gates the resend button: false while a code request is in flight or the countdown is above
     * zero.
     */
    private var canGetCode = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_entry_find_password_new_step2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initial state: resend enabled, submit drawn active, password shown in plain text; the
        // next two lines apply the eye drawable and transformation that match isPasswordVisible =
        // true.
        canGetCode = true
        canSubmmit = true
        isPasswordVisible = true
        view.findViewById<View>(R.id.activity_entry_find_password_step2_eye).setBackgroundResource(R.drawable.entry_login_eye_visible)
        view.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).transformationMethod = HideReturnsTransformationMethod
                .getInstance()
        // Input rows pass 4 with the colour order orange then white, while button rows pass 0 with
        // white then orange. The orange #ffb400 is the active colour that conutDown and
        // checkCanSubmmit swap for #e0e0e0 when a button is disabled.
        view.findViewById<View>(R.id.activity_entry_find_password_step2_code_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt())
        view.findViewById<View>(R.id.activity_entry_find_password_step2_regetcode_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        view.findViewById<View>(R.id.activity_entry_find_password_step2_passsword_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt())
        view.findViewById<View>(R.id.activity_entry_find_password_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        view.findViewById<View>(R.id.activity_entry_find_password_step2_eye).setOnClickListener(this)
        view.findViewById<View>(R.id.activity_entry_find_password_step2_submmit_rl).setOnClickListener(this)
        view.findViewById<View>(R.id.activity_entry_find_password_step2_regetcode_rl).setOnClickListener(this)
        // Pairs with the unregister in onDestroyView; conutDown dereferences view!!, so it must
        // only receive events while the view is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume so the label shows whatever the companion field holds at that
        // moment; onFragmentResume below does the same for BaseFragment's own resume hook.
        view!!.findViewById<TextView>(R.id.activity_entry_find_password_step2_phone2).text = EntryFindPasswordActivity.findPhonenumber
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        view!!.findViewById<TextView>(R.id.activity_entry_find_password_step2_phone2).text = EntryFindPasswordActivity.findPhonenumber
    }

    /**
     * Enables submit only when the code is exactly 6 characters and the password is 6 to 16
     * characters inclusive. For example, code "12345" fails, and a 17-character password fails.
     * Digit and letter rules are checked only in the click handler, not here.
     */
    private fun checkCanSubmmit() {
        if (view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text != null
                && view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text
                        .toString() != null && view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text
                        .toString().length == 6 && view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).text != null && view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).text
                        .toString() != null && view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).text
                        .toString().length >= 6 && view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).text
                        .toString().length <= 16) {
            canSubmmit = true
            view!!.findViewById<View>(R.id.activity_entry_find_password_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        } else {
            canSubmmit = false
            view!!.findViewById<View>(R.id.activity_entry_find_password_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            // Toggles between HideReturnsTransformationMethod (text shown) and
            // PasswordTransformationMethod (masked), swapping the eye drawable to match.
            R.id.activity_entry_find_password_step2_eye -> if (isPasswordVisible) {

                isPasswordVisible = false
                view!!.findViewById<View>(R.id.activity_entry_find_password_step2_eye).setBackgroundResource(R.drawable.entry_login_eye)
                view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).transformationMethod = PasswordTransformationMethod
                        .getInstance()
            } else if (!isPasswordVisible) {
                isPasswordVisible = true
                view!!.findViewById<View>(R.id.activity_entry_find_password_step2_eye).setBackgroundResource(R.drawable.entry_login_eye_visible)
                view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).transformationMethod = HideReturnsTransformationMethod
                        .getInstance()
            }

            R.id.activity_entry_find_password_step2_regetcode_rl -> {
                // canGetCode is cleared when the request is sent and by countdown events with
                // time > 0. A failed request or the final event with time 0 sets it again.
                if (canGetCode) {
                    canGetCode = false
                    getCode()
                }
                // Returning here ends onClick at once; the request itself and canGetCode recovery
                // happen asynchronously in getCode.
                return
            }

            R.id.activity_entry_find_password_step2_submmit_rl -> {
                // Rules are checked in order: empty code, code length not 6, empty password,
                // shorter than 6, longer than 16, no digit, no letter. Only the first failing rule
                // shows its toast and nothing is sent. For example, code "123456" with password
                // "abcdefg" passes the length checks but fails TextCheckUtil.hasDigit.
                if (view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text == null
                        || view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text
                                .toString() == null || view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text
                                .toString().length == 0) {
                    ToastUtils.showLong("请输入验证码!")
                } else if (view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text
                                .toString().length != 6) {
                    ToastUtils.showLong("验证码错误!")
                } else {
                    val password = view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).text
                            .toString()
                    if (password.length == 0) {
                        ToastUtils.showLong("请输入密码!")
                    } else if (password.length < 6) {
                        ToastUtils.showLong("密码太短了!")
                    } else if (password.length > 16) {
                        ToastUtils.showLong("密码太长了!")
                    } else if (!TextCheckUtil.hasDigit(password)) {
                        ToastUtils.showLong("密码中需要包含数字!")
                    } else if (!TextCheckUtil.hasEnglishChar(password)) {
                        ToastUtils.showLong("密码中需要包含字母!")
                    } else {
                        submmit()
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Shows a loading dialog, reads the phone number from the companion field and the password and
     * code from the inputs, then sends them in one request.
     */
    private fun submmit() {
        LoadDialogUtil.showLoadingDialog(activity, false)
        // Concatenating with an empty string turns the companion value into a String for the
        // service call.
        val phoneNumber = "" + EntryFindPasswordActivity.findPhonenumber
        val password = view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_passsword).text
                .toString()
        val smsCode = view!!.findViewById<ClearEditText>(R.id.activity_entry_find_password_step2_code).text
                .toString()
        // A response whose "code" is "0" means success: a toast is shown and the hosting activity
        // is finished. Other codes go to NetConfig.codeErrorToast, and a body that cannot be
        // parsed falls into the catch block with a generic failure toast.
        UserService.kooleanSubmmitNewPassword(phoneNumber, password, smsCode, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.getString("code")
                    if (code == null) {
                        Toast.makeText(App.getInstance(), "设置新密码失败，请重新尝试",
                                Toast.LENGTH_LONG).show()
                    } else if (code == "0") {
                        Toast.makeText(App.getInstance(), "重置密码成功!", Toast.LENGTH_LONG)
                                .show()
                        activity?.finish()
                    } else {
                        NetConfig.codeErrorToast(activity, code)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(App.getInstance(), "设置新密码失败，请重新尝试",
                            Toast.LENGTH_LONG).show()
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                Toast.makeText(App.getInstance(), "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show()

            }

            override fun onCancelled(cex: Callback.CancelledException) {
                Toast.makeText(App.getInstance(), "设置新密码失败，请重新尝试", Toast.LENGTH_LONG).show()

            }

            // xUtils calls onFinished after success, error or cancel alike, so the loading dialog
            // is dismissed on every path.
            override fun onFinished() {
                LoadDialogUtil.dismissLoadingDialog()
            }
        })
    }

    /**
     * The caller has already cleared canGetCode. Every failure path here sets it back to true so
     * the user can retry. Success leaves it false, and the countdown keeps it false until its
     * final event.
     */
    private fun getCode() {
        LoadDialogUtil.showLoadingDialog(activity, true)
        UserService.ixleriaGetCode("" + EntryFindPasswordActivity.findPhonenumber,
                UserService.GET_CODE_TYPE.GET_CODE_TYPE_FIND_PASSWORD, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val jsonObject = JSONObject(result)
                    val code = jsonObject.getString("code")
                    if (code == null) {
                        canGetCode = true
                        Toast.makeText(App.getInstance(), "发送验证码失败，请重新尝试",
                                Toast.LENGTH_LONG).show()
                    } else if (code == "0") {
                        // Any earlier timer is cancelled before being replaced, so two timers
                        // never post interleaved countdown events.
                        EntryFindPasswordActivity.findPasswordCountDownTimer?.cancel()
                        // Runs for 60,000 ms with 1,000 ms ticks. Each tick posts the whole
                        // seconds left using integer division, so 59,998 ms becomes 59. onFinish
                        // posts 0, which conutDown treats as the end of the wait.
                        EntryFindPasswordActivity.findPasswordCountDownTimer = object : CountDownTimer((60 * 1000).toLong(),
                                1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                val time = (millisUntilFinished / 1000).toInt()
                                EventBus.getDefault().post(FindPasswordCountDownEvent(time))
                            }

                            override fun onFinish() {
                                EventBus.getDefault().post(FindPasswordCountDownEvent(0))
                            }
                        }
                        // The timer lives in the activity's companion rather than in this
                        // fragment, so it keeps running and posting even when no subscriber is
                        // registered.
                        EntryFindPasswordActivity.Companion.findPasswordCountDownTimer?.start()
                    } else {
                        canGetCode = true
                        NetConfig.codeErrorToast(activity, code)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    canGetCode = true
                    Toast.makeText(App.getInstance(), "发送验证码失败，请重新尝试",
                            Toast.LENGTH_LONG).show()
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                canGetCode = true
                Toast.makeText(App.getInstance(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()

            }

            override fun onCancelled(cex: Callback.CancelledException) {
                canGetCode = true
                Toast.makeText(App.getInstance(), "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()

            }

            override fun onFinished() {
                LoadDialogUtil.dismissLoadingDialog()
            }
        })

    }

    /**
     * Runs on the main thread because it changes views. A time of 0 restores the orange button and
     * the original label and sets canGetCode to true. Any other value greys the button, shows the
     * seconds left (42 shows "42s") and keeps canGetCode false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: FindPasswordCountDownEvent) {
        val time = message.time
        if (time == 0) {
            view!!.findViewById<View>(R.id.activity_entry_find_password_step2_regetcode_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
            view!!.findViewById<TextView>(R.id.activity_entry_find_password_step2_regetcode_tv).text = "获取验证码"
            canGetCode = true
        } else {
            view!!.findViewById<View>(R.id.activity_entry_find_password_step2_regetcode_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
            view!!.findViewById<TextView>(R.id.activity_entry_find_password_step2_regetcode_tv).text = time.toString() + "s"
            canGetCode = false
        }
    }
}
