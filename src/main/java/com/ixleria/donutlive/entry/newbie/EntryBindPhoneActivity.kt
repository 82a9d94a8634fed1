/*
 * Binds a phone number to the signed-in account in three steps: the user types a phone number,
 * requests a six-digit code, then submits both. A successful bind updates the local user and
 * fetches the profile, which decides whether to open profile editing or go home. Requesting a code
 * starts a 60-second CountDownTimer that posts BindphoneCountDownEvent through EventBus. The
 * subscriber method turns those events into the button's label, colour and the canGetCode gate.
 * onCreate registers with EventBus after the layout exists. onDestroy unregisters, cancels the
 * timer, and clears the local user table unless binding succeeded.
 */
package com.ixleria.donutlive.entry.newbie

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.avos.avoscloud.AVException
import com.avos.avoscloud.SaveCallback
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.eventbus.BindphoneCountDownEvent
import com.ixleria.donutlive.home30.HomeActivity30
import com.ixleria.donutlive.modify_info.ModifyInfoActivity
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.zhy.android.percent.support.PercentRelativeLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

/**
 * 绑定手机号
 */
class EntryBindPhoneActivity : BaseActivity(), View.OnClickListener {
    /**
     * Gate for the get-code button. onClick ignores taps while it is false. The subscriber sets it
     * false while the countdown runs and true when it reaches zero.
     */
    private var canGetCode: Boolean = false
    /**
     * Replaced on every successful code request. It is kept only so onDestroy can cancel it and
     * stop further events from being posted.
     */
    internal var bindphoneCountDownTimer: CountDownTimer? = null
    /**
     * Seconds left on the countdown, written by each tick and set to 0 by onFinish.
     * checkCanGetCode only re-enables the button when this is 0 or less.
     */
    internal var _remain: Int = 0
    /**
     * Set by checkCanSubmmit: true only when the phone has 11 characters and the code has 6.
     */
    private var canSubmmit: Boolean = false
    /**
     * Becomes true only when the bind request returns code "0". onDestroy reads it to decide
     * whether to wipe the local user table, so leaving before a successful bind clears that data.
     */
    private var isBingOk: Boolean = false

    /**
     * initView calls setContentView before EventBus registration. Countdown events reaching
     * conutDown therefore always find the views they restyle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        EventBus.getDefault().register(this)
    }

    private fun initView() {
        canGetCode = true
        canSubmmit = true
        // Held in the companion so the bind callback can pass it to NetConfig.codeErrorToast.
        // onDestroy clears it only if it still points at this instance.
        _activity = this
        setContentView(R.layout.activity_entry_bindphone)
        (findViewById(R.id.activity_entry_bindphone_username) as TextView).text = "" + username
        (findViewById(R.id.public_header_title) as TextView).text = "绑定手机号"

        (findViewById(R.id.activity_entry_bindphone_rl1) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(applicationContext, 4, Color.parseColor("#ffb400"), Color.WHITE, 104)
        (findViewById(R.id.activity_entry_bindphone_rl2) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(applicationContext, 4, Color.parseColor("#ffb400"), Color.WHITE, 104)
        (findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(applicationContext,
                0,
                Color.WHITE,
                Color.parseColor("#ffb400"),
                104)
        (findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout).background = ShapeUtil.createEditTextShape(applicationContext,
                0,
                Color.WHITE,
                Color.parseColor("#ffb400"),
                104)
        (findViewById(R.id.public_header_back) as RelativeLayout).visibility = View.INVISIBLE
        (findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout).setOnClickListener(this)
        (findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout).setOnClickListener(this)
    }
    /**
     * The enabled (orange) style needs exactly 11 phone characters and exactly 6 code characters.
     * For example, a 10-character phone with a 6-digit code still gets the grey style and
     * canSubmmit = false.
     */
    private fun checkCanSubmmit() {
        if ((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text != null && (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString() != null && (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString().length == 11 && (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text != null && (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString() != null && (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString().length == 6) {
            canSubmmit = true
            (findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout).background =
                    ShapeUtil.createEditTextShape(App.getInstance(),
                            0,
                            Color.WHITE,
                            Color.parseColor("#ffb400"),
                            104)
        } else {
            canSubmmit = false
            (findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout).background =
                    ShapeUtil.createEditTextShape(App.getInstance(),
                            0,
                            Color.WHITE,
                            Color.parseColor("#e0e0e0"),
                            104)
        }
    }
    /**
     * With an 11-character phone and no countdown running (_remain <= 0), the button turns orange
     * and canGetCode becomes true. With 11 characters while the countdown is still running,
     * nothing changes, so the grey style set by the subscriber stays. Any other length turns it
     * grey and blocks it.
     */
    private fun checkCanGetCode() {
        if ((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString() != null && (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString().length == 11) {

            if (_remain <= 0) {
                (findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout).background =
                        ShapeUtil.createEditTextShape(App.getInstance(),
                                0,
                                Color.WHITE,
                                Color.parseColor("#ffb400"),
                                104)
                canGetCode = true
            }
        } else {
            (findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout).background =
                    ShapeUtil.createEditTextShape(App.getInstance(),
                            0,
                            Color.WHITE,
                            Color.parseColor("#e0e0e0"),
                            104)
            canGetCode = false
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.activity_entry_bindphone_getcode_rl -> {
                // Blocks repeat requests while the 60-second countdown is active.
                if (!canGetCode) return

                // Emptiness is checked before length so an empty field shows "please enter"
                // instead of "number wrong".
                if ((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text == null || (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString() == null || (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString().length == 0) {
                    ToastUtils.showLong("请输入手机号!")
                    return
                }
                if ((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString().length != 11) {
                    ToastUtils.showLong("手机号有误!")
                    return
                }

                // Even after the length check passes, the number must satisfy
                // TextCheckUtil.isChinaPhoneLegal before a code is requested.
                if (!TextCheckUtil.isChinaPhoneLegal((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString())) {
                    Toast.makeText(this, "手机号有误", Toast.LENGTH_LONG).show()
                    return
                }

                getCode()


            }
            // Repeats the same three phone checks as the get-code branch, then checks the code the
            // same way: empty first, then exactly 6 characters.
            R.id.activity_entry_bindphone_submmit_rl -> {
                if ((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text == null || (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString() == null || (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString().length == 0) {
                    ToastUtils.showLong("请输入手机号!")
                    return
                }
                if ((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString().length != 11) {
                    ToastUtils.showLong("手机号有误!")
                    return
                }

                if (!TextCheckUtil.isChinaPhoneLegal((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString())) {
                    Toast.makeText(this, "手机号有误", Toast.LENGTH_LONG).show()
                    return
                }

                if ((findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text == null || (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString() == null || (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString().length == 0) {
                    ToastUtils.showLong("请输入验证码!")
                    return
                }
                if ((findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString().length != 6) {
                    ToastUtils.showLong("验证码有误!")
                    return
                }


                submmit()
            }
        }
    }

    /**
     * A loading dialog is shown. Then the new phone, the typed code and the companion's oldMobile
     * are sent with NetConfig.SID. The dialog is dismissed in onFinished, which xUtils calls after
     * success, error or cancel.
     */
    private fun submmit() {
        showLoadingDialog(this, true)
        LogUtil.e("bindphone oldMobile====" + oldMobile)
        UserService.ixleriaUpdateBindMobile(NetConfig.SID, (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString(), (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString(), oldMobile,object : Callback.CommonCallback<String> {
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ToastUtils.showLong("绑定失败，请重新尝试")
            }

            override fun onSuccess(result: String?) {
                try {
                    val js = JSONObject(result)
                    // getString throws when "code" is absent. That exception lands in the catch
                    // below and shows the failure toast.
                    val code = js.getString("code")

                    if (null == code) {
                        Toast.makeText(App.getInstance(), "绑定失败，请重新尝试", Toast.LENGTH_LONG).show()
                    } else {
                        // Only "0" counts as success. Every other value is passed to
                        // NetConfig.codeErrorToast.
                        if (code == "0") {
                            isBingOk = true
                            ToastUtils.showLong("完成绑定!")
                            val user = User.getCurrentUser() as? User
                            // The new number is written onto the current User and saved in the
                            // background. A save failure is only logged; the flow continues to
                            // checkInfo either way.
                            user?.mobilePhoneNumber = (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString()

                            user?.saveInBackground(object : SaveCallback() {
                                override fun done(avException: AVException?) {
                                    if (avException != null) {
                                        LogUtil.e("bindphone error " + avException.code)
                                    }
                                }
                            })
                            // Profile routing starts at once, without waiting for the background
                            // save.
                            checkInfo()
                        } else {
                            LogUtil.e("ixleriaUpdateBindMobile onShareSuccess===$code")
                            NetConfig.codeErrorToast(_activity, code)
                        }
                    }
                } catch (e: Exception) {

                    e.printStackTrace()
                    ToastUtils.showLong("绑定失败，请重新尝试")
                }

            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(App.getInstance(), "绑定失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onFinished() {
                dismissLoadingDialog()
            }
        })
    }

    private fun toHomeActivity() {

        HomeActivity30.toHomeActivity(this)
    }

    /**
     * Decides where to go after a successful bind. Every failure (offline, error, cancel, bad
     * JSON, non-"0" code or missing "obj") falls back to the home screen. Only a good response
     * with an "obj" goes on to the English-name check.
     */
    private fun checkInfo() {
        showLoadingDialog(this, false)
        //getUserInfo
        if (NetworkUtils.isConnected()) {

            UserService.ixleriaGetUserInfo(object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String) {
                    try {
                        val js = JSONObject(result)
                        // optString returns an empty string for a missing key. A response without
                        // "code" therefore takes the non-"0" branch and goes home.
                        val code = js.optString("code")
                        if (null == code) {
                            toHomeActivity()
                        } else {
                            if (code == "0") {
                                val obj = js.optJSONObject("obj")
                                if (obj == null) {
                                    toHomeActivity()
                                } else {
                                    checkEnglishName(obj)
                                }
                            } else {
                                toHomeActivity()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toHomeActivity()
                    }

                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    toHomeActivity()
                }

                override fun onCancelled(cex: Callback.CancelledException) {
                    toHomeActivity()
                }

                override fun onFinished() {
                    dismissLoadingDialog()
                }
            })
        } else {
            // With no network the profile fetch is skipped entirely.
            toHomeActivity()
        }
    }

    /**
     * optString yields "" for absent fields, so a missing "englishName" counts as empty and sends
     * the user to ModifyInfoActivity.
     */
    private fun checkEnglishName(obj: JSONObject) {
        val name = obj.optString("realName")
        val englishName = obj.optString("englishName")
        val birthday = obj.optString("birthday")
        val headImageUrl = obj.optString("headImage")
        if (null == englishName || englishName == "" || englishName.length == 0) {
            //跳转到修改信息界面
            ModifyInfoActivity.isFromSplash = true
            ModifyInfoActivity.isFromRegist = false
            val intent = Intent(this, ModifyInfoActivity::class.java)
            // The "" + prefix turns each value into a string for the extra.
            intent.putExtra("name", "" + name)
            intent.putExtra("headImageUrl", "" + headImageUrl)
            intent.putExtra("birthday", "" + birthday)
            intent.putExtra("englishName", "" + englishName)
            startActivity(intent)
            // The activity is finished so it does not stay behind the profile screen. isBingOk is
            // already true here, so onDestroy keeps the local user table.
            finish()
        } else {
            toHomeActivity()
        }
    }

    /**
     * Requests a code with the bind type for the typed number. The countdown starts only when the
     * response code is "0".
     */
    private fun getCode() {
        showLoadingDialog(this, true)
        UserService.ixleriaGetCode((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_BIND, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {

                try {

                    val js = JSONObject(result)
                    val code = js.getString("code")
                    if (null == code) {
                        ToastUtils.showLong("发送验证码失败，请重新尝试")
                    } else {
                        if (code == "0") {
                            // 60 000 ms total with 1 000 ms ticks. Each tick turns the remaining
                            // time into whole seconds, for example 42 300 ms left gives 42, and
                            // posts it for conutDown to display.
                            bindphoneCountDownTimer = object : CountDownTimer(60000, 1000) {

                                override fun onTick(millisUntilFinished: Long) {
                                    val remain = (millisUntilFinished / 1000).toInt()
                                    _remain = remain
                                    EventBus.getDefault().post(BindphoneCountDownEvent(remain))
                                }

                                override fun onFinish() {
                                    // Posting 0 is what makes conutDown restore the button and set
                                    // canGetCode back to true.
                                    _remain = 0
                                    EventBus.getDefault().post(BindphoneCountDownEvent(0))
                                }
                            }
                            bindphoneCountDownTimer?.start()
                        } else {
                            // Non-"0" codes are shown through NetConfig.codeErrorToast, and no
                            // countdown starts, so the button stays usable.
                            NetConfig.codeErrorToast(this@EntryBindPhoneActivity, code)
                        }
                    }
                } catch (e: Exception) {

                    e.printStackTrace()
                    ToastUtils.showLong("发送验证码失败，请重新尝")
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                ToastUtils.showLong("发送验证码失败，请重新尝")
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                ToastUtils.showLong("发送验证码失败，请重新尝")
            }

            override fun onFinished() {
                dismissLoadingDialog()
            }
        })
    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {

    }

    /**
     * Unregistering and cancelling the timer go together, so no tick posts events for a destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // An identity check, so only this instance clears the shared reference.
        if (_activity === this) {
            _activity = null
        }
        if (bindphoneCountDownTimer != null) {
            bindphoneCountDownTimer!!.cancel()
        }
        bindphoneCountDownTimer = null
        // If the screen closes before a successful bind, UserDBControl deletes every row it
        // manages.
        if (!isBingOk) {//取消绑定
            UserDBControl.getInstance().deleteAll()
            LogUtil.e("有表格,就删除用户的user表,,,成功")
        }
    }

    /**
     * Runs on the main thread because it restyles views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: BindphoneCountDownEvent) {
        val time = message.time
        // A value of 0 means the countdown is over: the button turns orange, shows its original
        // label and accepts taps again. Any other value greys the button and shows the seconds,
        // for example 42 becomes "42s".
        if (time == 0) {

            (findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout).background =
                    ShapeUtil.createEditTextShape(App.getInstance(),
                            0,
                            Color.WHITE,
                            Color.parseColor("#ffb400"),
                            104)
            (findViewById(R.id.activity_entry_bindphone_vcode_tv) as TextView).text = "获取验证码"
            canGetCode = true
        } else {
            (findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout).background =
                    ShapeUtil.createEditTextShape(App.getInstance(),
                            0,
                            Color.WHITE,
                            Color.parseColor("#e0e0e0"),
                            104)
            (findViewById(R.id.activity_entry_bindphone_vcode_tv) as TextView).text = time.toString() + "s"
            canGetCode = false
        }
    }

    /**
     * username and oldMobile are static and are read when the layout is built and when submitting.
     * A null username is displayed as the text "null" because of the "" + concatenation.
     */
    companion object {
        var username: String? = ""
        var oldMobile: String? = ""
        /**
         * A static reference to the current instance, set in initView and cleared in onDestroy.
         */
        private var _activity: Activity? = null
    }
}
