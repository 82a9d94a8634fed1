/*
 * Runs step one of phone registration. The user enters a phone number and a six-digit code. The
 * get-code button calls UserService.ixleriaGetCode, and the next button calls
 * UserService.ixleriaVerifyCode, which on success asks EntryRegistActivity to show step two.
 * canGetCode and canRegist gate the two buttons. The countdown started by
 * EntryRegistGetCodeCallback reaches conutDown as RegistCountDownEvent posts; it keeps get-code
 * disabled and shows the seconds left until 0. GetCodeCountDownTimer writes _remain and
 * checkCanGetCode reads it. Both requests open a loading dialog that their callbacks close in
 * onFinished.
 */
package com.ixleria.donutlive.entry_new

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.eventbus.event.RegistCountDownEvent
import com.ixleria.donutlive.util.Debug
import com.ixleria.donutlive.util.NetWorkUtils
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.ToastUtil
import com.zhy.android.percent.support.PercentRelativeLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback

class EntryRegistSetp1Fragment : BaseFragment(), View.OnClickListener {
    /**
     * Gate for the get-code button. conutDown sets it false while a countdown runs, and
     * checkCanGetCode sets it false for a phone that is not 11 characters long.
     */
    private var canGetCode = false
    /**
     * Gate for the next button. checkCanRegist sets it from the lengths of the phone and code
     * fields.
     */
    private var canRegist = false
    /**
     * Seconds left on the code countdown, written by GetCodeCountDownTimer; 0 when no countdown
     * runs.
     */
    internal var _remain = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when no inflater is passed.
        return inflater?.inflate(R.layout.activity_entry_regist_new_step1,container,false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView uses view!!, which is only non-null from this callback onward.
        initView()
    }

    private fun initView() {
        // Both gates start open; each button still checks its input when clicked.
        canGetCode = true
        canRegist = true

        view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step1_phone_rl).background = ShapeUtil.createEditTextShape(App.ctx, 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt()) as Drawable
        view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_vcode_rl).background =  ShapeUtil.createEditTextShape(App.ctx, 4, Color.parseColor("#ffb400"), Color.WHITE, 104.29629629629629.toInt()) as Drawable
        // The buttons start with the #ffb400 fill, which is the look used whenever their gate is
        // true.
        view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_getcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()) as Drawable
        view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step1_btn_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()) as Drawable

        // Both buttons share onClick, which dispatches on the clicked view's id.
        view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step1_btn_rl).setOnClickListener(this)
        view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_getcode_rl).setOnClickListener(this)
    }

    /**
     * The phone length must be 11 and then the code length must be 6; the first check that fails
     * sets the gate false and paints the button #e0e0e0. For example, an 11-character phone with a
     * 5-character code fails the second branch.
     */
    private fun checkCanRegist() {
        if (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString() == null || (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString()).length != 11) {
            canRegist = false
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step1_btn_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt()) as Drawable
        } else if (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text == null || view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text.toString() == null || (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text.toString()).length != 6) {
            canRegist = false
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step1_btn_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt()) as Drawable
        } else {
            canRegist = true
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step1_btn_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()) as Drawable
        }
    }

    /**
     * A wrong phone length always disables the button. A correct one re-enables it only when
     * _remain is 0 or below. With _remain at 30, neither branch runs, so the state set by
     * conutDown stays.
     */
    private fun checkCanGetCode() {
        if (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString() == null || (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString()).length != 11) {
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_getcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt()) as Drawable
            canGetCode = false
        } else if (_remain <= 0) {
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_getcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()) as Drawable
            canGetCode = true
        }
    }

    /**
     * Clicks while a gate is false are ignored with no toast.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.activity_entry_regist_getcode_rl -> {
                if (canGetCode) {
                    // The checks run in order: empty, then too short or rejected by
                    // TextCheckUtil.isChinaPhoneLegal. Only input that passes both sends a
                    // request. A phone longer than 11 characters is caught only by
                    // isChinaPhoneLegal.
                    if (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text == null || view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString() == null || (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString()).length == 0) {
                        ToastUtil.showLongToast("请输入手机号!")
                    } else if ((view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString()).length < 11 || !TextCheckUtil.isChinaPhoneLegal(view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString())) {
                        ToastUtil.showLongToast("手机号有误!")
                    } else {
                        getCode()
                    }
                }
            }
            R.id.activity_entry_regist_step1_btn_rl -> {
                if (canRegist) {
                    if (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text == null || view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString() == null || (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString()).length == 0) {
                        ToastUtil.showLongToast("请输入手机号!")
                    } else if ((view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString()).length < 11 || !TextCheckUtil.isChinaPhoneLegal(view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString())) {
                        ToastUtil.showLongToast("手机号有误!")
                    } else if (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text == null || view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text.toString() == null || (view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text.toString()).length == 0) {
                        ToastUtil.showLongToast("请输入验证码!")
                    } else if ((view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text.toString()).length != 6) {
                        ToastUtil.showLongToast("验证码有误!")
                    } else {
                        verifyVCode()
                    }
                }
            }
        }
    }

    /**
     * @Description: 验证验证码，成功后跳转注册步骤2页面
     */
    private fun verifyVCode() {
        // Closed in onFinished of the callback below.
        NetWorkUtils.showLoadingDialog(activity, false)
        // Sends the phone number and code as read at click time, with the same
        // GET_CODE_TYPE_FAST_REGIST type that getCode uses.
        UserService.ixleriaVerifyCode(view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString(), view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_vcode_et).text.toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST, object: Callback.CommonCallback<String>{
            override fun onFinished() {
                NetWorkUtils.dismissLoadingDialog()
            }

            override fun onSuccess(result: String?) {
                Debug.e("ixleriaVerifyCode onShareSuccess" + result)
                try {
                    // Only code "0" moves on to step two. Other codes show their text from
                    // NetConfig.ixleriaResponseMSG. A body that is not JSON, or has no "code"
                    // key, throws and ends in the catch below.
                    JSONObject(result).getString("code") ?.let {
                        if (it == "0") {
                            (activity as? EntryRegistActivity)?.apply {
                                // After the switch, this fragment does nothing more for the reply.
                                toFragment(EntryRegistActivity.REGIST_FRAGMENT_STEP2)
                            }
                        } else {
                            Toast.makeText(App.ctx, NetConfig.ixleriaResponseMSG[it], Toast.LENGTH_LONG).show()
                        }
                    } ?: Toast.makeText(App.ctx, "验证失败，请重新尝试", Toast.LENGTH_LONG).show()


                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(App.ctx, "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
                }

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(App.ctx, "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                // apply also runs when ex is null, so the log then shows null as the message.
                ex?.localizedMessage.apply { Debug.e("ixleriaVerifyCode onError$this") }
                Toast.makeText(App.ctx, "验证失败，请重新尝试", Toast.LENGTH_LONG).show()
            }
        })

    }

    private fun getCode(){
        // Closed in EntryRegistGetCodeCallback.onFinished.
        NetWorkUtils.showLoadingDialog(activity, false)
        // EntryRegistGetCodeCallback keeps this fragment so the countdown timer can write _remain back to it.
        UserService.ixleriaGetCode(view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_FAST_REGIST, EntryRegistGetCodeCallback(this))
    }

    /**
     * @Description: 接收验证码倒计时消息事件
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: RegistCountDownEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so the views can be changed here.
        val remain = message.time
        // 0 restores the #ffb400 button, the label text and the gate. Any other value greys the
        // button and shows the seconds; for example, 42 shows "42s".
        if (remain == 0) {
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_getcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104.29629629629629.toInt()) as Drawable
            view!!.findViewById<TextView>(R.id.activity_entry_regist_vcode_tv).text = "获取验证码"
            canGetCode = true
        } else {
            view!!.findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_getcode_rl).background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104.29629629629629.toInt()) as Drawable
            view!!.findViewById<TextView>(R.id.activity_entry_regist_vcode_tv).text = remain.toString() + "s"
            canGetCode = false
        }
    }
}
