/*
 * Runs the first step of phone registration: the user enters a phone number, requests a
 * verification code, then submits that code to move on to step two. The click handler checks the
 * inputs and then calls getCode or verifyVCode, which send UserService requests and act on the
 * JSON "code" field of the reply. A successful getCode replaces the host activity's
 * CountDownTimer. Each tick is posted as a RegistCountDownEvent over EventBus and handled by
 * conutDown, which restyles the code button and flips canGetCode. The fragment is subscribed only
 * between onViewCreated and onDestroyView, and the step change and the timer work only when the
 * host is an EntryRegistActivity.
 */
package com.ixleria.donutlive.entry.newbie

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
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
import com.ixleria.donutlive.eventbus.RegistCountDownEvent
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.business.LoadDialogUtil
import com.zhy.android.percent.support.PercentRelativeLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback

/**
 * Serves as the click listener for both buttons. canGetCode and canRegist decide whether a click
 * is acted on, and _remain tracks the seconds left in the current countdown.
 */
class EntryRegistSetp1Fragment : BaseFragment(), View.OnClickListener {


    /**
     * True after initView. conutDown sets it false while a countdown is running and true when the
     * countdown reaches 0; checkCanGetCode sets it false while the phone field is not exactly 11
     * characters.
     */
    private var canGetCode: Boolean = false
    /**
     * Blocks the register button's click handling when false; checkCanRegist updates it from the
     * current field lengths.
     */
    private var canRegist: Boolean = false

    /**
     * Written only by the timer callbacks, in whole seconds, and reset to 0 when the timer
     * finishes; checkCanGetCode re-enables the code button only once this is 0 or less.
     */
    private var _remain: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_entry_regist_new_step1, container, false)
    }

    /**
     * initView runs before the EventBus registration, so the views are styled before any countdown
     * event can restyle them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        EventBus.getDefault().register(this)
    }

    /**
     * Unregistering here matters because the timer is held by the activity and can outlive this
     * view; conutDown dereferences view!!, which is null after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets both gates true and gives both buttons the #ffb400 style that the check methods and
     * conutDown later swap for #e0e0e0 to show a disabled state. Only the two buttons get click
     * listeners.
     */
    private fun initView() {
        canGetCode = true
        canRegist = true
        (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt())
        (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt())
        (view!!.findViewById<View>(R.id.activity_entry_regist_getcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        (view!!.findViewById<View>(R.id.activity_entry_regist_step1_btn_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        (view!!.findViewById<View>(R.id.activity_entry_regist_step1_btn_rl) as PercentRelativeLayout).setOnClickListener(this)
        (view!!.findViewById<View>(R.id.activity_entry_regist_getcode_rl) as PercentRelativeLayout).setOnClickListener(this)
    }

    /**
     * Enables registering only when the phone text is exactly 11 characters and the code text
     * exactly 6. For example, a 10-character phone or a 5-character code sets canRegist false and
     * greys the button.
     */
    private fun checkCanRegist() {
        if ((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString() == null || (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text
                        .toString().length != 11 || (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text == null || (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text.toString() == null || (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text.toString().length != 6) {
            canRegist = false
            (view!!.findViewById<View>(R.id.activity_entry_regist_step1_btn_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
        } else {
            canRegist = true
            (view!!.findViewById<View>(R.id.activity_entry_regist_step1_btn_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
        }
    }

    /**
     * A phone that is not 11 characters always disables the code button. An 11-character phone
     * re-enables it only if no countdown is running; with _remain at 42, for example, neither the
     * flag nor the style changes, so the disabled state from conutDown stays in place.
     */
    private fun checkCanGetCode() {
        if ((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString() == null || (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text
                        .toString().length != 11) {
            (view!!.findViewById<View>(R.id.activity_entry_regist_getcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
            canGetCode = false
        } else {
            if (_remain <= 0) {
                (view!!.findViewById<View>(R.id.activity_entry_regist_getcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
                canGetCode = true
            }
        }
    }


    /**
     * Each branch checks its gate first, then validates the fields in order, stopping at the first
     * failure with a toast.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.activity_entry_regist_getcode_rl -> {
                // During a countdown this returns silently, with no toast.
                if (!canGetCode) return
                if ((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text == null || (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString() == null || (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString().length == 0) {
                    ToastUtils.showLong("请输入手机号!")
                    return
                }
                // Input shorter than 11 characters is rejected here; anything else is accepted or
                // rejected by TextCheckUtil.isChinaPhoneLegal.
                if ((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString().length < 11 || !TextCheckUtil.isChinaPhoneLegal((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString())) {
                    ToastUtils.showLong("手机号有误!")
                    return
                }
                getCode()
            }
            R.id.activity_entry_regist_step1_btn_rl -> {
                // The phone number is checked again here, with the same two rules as the
                // code-request branch, before the code field is examined.
                if (!canRegist) return
                if ((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text == null || (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString() == null || (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString().length == 0) {
                    ToastUtils.showLong("请输入手机号!")
                    return
                }
                if ((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString().length < 11 || !TextCheckUtil.isChinaPhoneLegal((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString())) {
                    ToastUtils.showLong("手机号有误!")
                    return
                }
                // An empty code and a code of the wrong length give different toasts; "12345", for
                // example, reaches the length check and is rejected there.
                if ((view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text == null || (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text.toString() == null || (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text.toString().length == 0) {
                    ToastUtils.showLong("请输入验证码!")
                    return
                } else if ((view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text.toString().length != 6) {
                    ToastUtils.showLong("验证码有误!")
                    return
                }
                verifyVCode()
            }
        }
    }

    /**
     * Sends the phone number and the code using the fast-registration code type. The loading
     * dialog opened here is closed in onFinished, which xUtils calls after success, error or
     * cancellation alike.
     */
    private fun verifyVCode() {
        LoadDialogUtil.showLoadingDialog(activity as Activity, false)
        UserService.ixleriaVerifyCode((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString(), (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_et) as ClearEditText).text.toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                try {
                    // A missing "code" key or an unparsable body makes getString or the JSONObject
                    // constructor throw, so those cases end in the catch block's generic failure
                    // toast.
                    val code = JSONObject(result).getString("code")
                    if (code != null) {
                        if (code == "0") {
                            //验证成功；
                            val mActivity = activity as? EntryRegistActivity
                            // The safe cast yields null if the host is some other activity, in
                            // which case the code is verified but no step change happens.
                            mActivity?.toFragment(EntryRegistActivity.REGIST_FRAGMENT_STEP2)
                        } else {
                            // Any other code is shown using the text that
                            // NetConfig.ixleriaResponseMSG maps it to.
                            Toast.makeText(App.getInstance(), NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(App.getInstance(), "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(App.getInstance(), "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
                }

            }

            // Network errors and cancellation show the same failure toast as an unparsable reply.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Toast.makeText(App.getInstance(), "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(App.getInstance(), "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onFinished() {
                LoadDialogUtil.dismissLoadingDialog()
            }
        })
    }


    /**
     * Requests a verification code for the current phone text. On a "0" reply it records the
     * number on the host activity and starts a 60-second cooldown.
     */
    private fun getCode() {
        LoadDialogUtil.showLoadingDialog(activity as Activity, false)
        UserService.ixleriaGetCode((view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val code = JSONObject(result).getString("code")
                    if (code != null) {
                        if (code == "0") {
                            //发送验证码成功；
                            val mActivity = activity as? EntryRegistActivity
                            if (mActivity != null) {
                                // Stores the exact text that was sent, so the activity keeps the
                                // number the code was issued for even if the field is edited
                                // afterwards.
                                mActivity.registPhonenumber = (view!!.findViewById<View>(R.id.activity_entry_regist_step1_phone) as ClearEditText).text.toString()
                            }
                            (activity as? EntryRegistActivity)?.registCountDownTimer?.cancel()
                            (activity as EntryRegistActivity).registCountDownTimer = object : CountDownTimer(60000, 1000) {
                                // The timer runs for 60000 ms with a 1000 ms interval. Seconds are
                                // found by integer division, so 59400 ms left becomes 59. Any
                                // earlier timer on the activity is cancelled before this one
                                // replaces it, so this code leaves only one countdown posting
                                // events.
                                override fun onTick(millisUntilFinished: Long) {
                                    _remain = (millisUntilFinished / 1000).toInt()
                                    EventBus.getDefault().post(RegistCountDownEvent((millisUntilFinished / 1000).toInt()))
                                }

                                // Posting 0 is the signal conutDown treats as the end of the
                                // cooldown.
                                override fun onFinish() {
                                    _remain = 0
                                    EventBus.getDefault().post(RegistCountDownEvent(0))
                                }
                            }
                            (activity as? EntryRegistActivity)?.registCountDownTimer?.start()
                        } else {
                            // Other reply codes are shown with the text that
                            // NetConfig.ixleriaResponseMSG maps them to.
                            Toast.makeText(context, NetConfig.ixleriaResponseMSG.get(code), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
                }

            }

            // Failures to send use the same toast text as the unparsable-reply case.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                Toast.makeText(context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            // Closes the dialog opened in getCode, whatever the outcome.
            override fun onFinished() {
                LoadDialogUtil.dismissLoadingDialog()
            }
        })
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver the event on the UI thread, so this handler may touch
     * the views. A time of 0 restores the #ffb400 style, resets the label and re-enables requests.
     * Any other value greys the button and shows the seconds left; 42, for example, gives "42s".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: RegistCountDownEvent) {
        if (message.time == 0) {
            (view!!.findViewById<View>(R.id.activity_entry_regist_getcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt())
            (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_tv) as TextView).text = "获取验证码"
            canGetCode = true
        } else {
            (view!!.findViewById<View>(R.id.activity_entry_regist_getcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt())
            (view!!.findViewById<View>(R.id.activity_entry_regist_vcode_tv) as TextView).text = message.time.toString() + "s"
            canGetCode = false
        }
    }

}
