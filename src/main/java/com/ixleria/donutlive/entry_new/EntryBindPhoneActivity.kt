/*
 * Lets a signed-in user bind a phone number. The user types an 11-digit number, requests a
 * verification code, then submits the number together with a 6-digit code. Requesting a code
 * starts a 60-second CountDownTimer whose ticks are posted as BindphoneCountDownEvent on the
 * default EventBus; conutDown turns them into button text and the canGetCode flag, while remain
 * mirrors the seconds left. A successful bind updates the current User's phone number, fetches the
 * profile, and routes to either the info-editing screen (when no English name is set) or the home
 * screen. Leaving without a successful bind deletes all rows through UserDBControl in onDestroy.
 */
package com.ixleria.donutlive.entry_new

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
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.eventbus.event.BindphoneCountDownEvent
import com.ixleria.donutlive.home30.HomeActivity30
import com.ixleria.donutlive.modify_info.ModifyInfoActivity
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
import org.xutils.common.util.LogUtil

/**
 * Callers set the companion fields username and oldMobile before starting this screen; initView
 * reads username and submmit reads oldMobile.
 */
class EntryBindPhoneActivity : BaseActivity(), View.OnClickListener {
    /**
     * Seconds left in the code countdown, written by the timer in getCode. It is 0 before any
     * request and again after onFinish, and checkCanGetCode re-enables the button only when it is
     * 0 or less.
     */
    internal var remain: Int = 0
    /**
     * A new timer is assigned on each successful code request, and onDestroy cancels and clears
     * it, so no tick is posted after the screen is destroyed.
     */
    internal var bindphoneCountDownTimer: CountDownTimer? = null

    /**
     * Runs on the main thread for each countdown event. A time of 0 restores the orange
     * background, the original label and canGetCode. Any other value greys the button, shows the
     * seconds (42 becomes "42s") and blocks new requests until the next event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: BindphoneCountDownEvent) {
        val second = message.time
        if (second == 0) {
            val getCodeRl = findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout
            getCodeRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104)
            val getcodeTv = findViewById(R.id.activity_entry_bindphone_vcode_tv) as TextView
            getcodeTv.setText("获取验证码")
            canGetCode = true
        } else {
            val getCodeRl = findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout
            getCodeRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104)
            val getcodeTv = findViewById(R.id.activity_entry_bindphone_vcode_tv) as TextView
            getcodeTv.setText(second.toString() + "s")
            canGetCode = false
        }
    }

    /**
     * Gate for the get-code button: true from initView, false while a countdown shows seconds, and
     * true again when the countdown reaches 0.
     */
    private var canGetCode = false
    /**
     * Set by checkCanSubmmit from the lengths of both input fields.
     */
    private var canSubmmit = false
    /**
     * Becomes true only when the server answers code "0" to the bind request; onDestroy reads it
     * to decide whether to delete the local user rows.
     */
    private var isBingOk = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    /**
     * Both flags start true, so the first tap on either button is accepted. The layout must be set
     * before any findViewById call, and the header back button is hidden.
     */
    private fun initView() {

        canGetCode = true
        canSubmmit = true
        // Stores this instance in the companion so that submmit can pass an Activity to
        // codeErrorToast; onDestroy clears it again.
        activity = this

        setContentView(R.layout.activity_entry_bindphone)

        val usernameTv = findViewById(R.id.activity_entry_bindphone_username) as TextView
        usernameTv.setText("" + username)

        val titleTv = findViewById(R.id.public_header_title) as TextView
        titleTv.setText("绑定手机号")

        val pRl1 = findViewById(R.id.activity_entry_bindphone_rl1) as PercentRelativeLayout
        pRl1.background = ShapeUtil.createEditTextShape(applicationContext, 4, Color.parseColor("#ffb400"), Color.WHITE, 104)

        val pRl2 = findViewById(R.id.activity_entry_bindphone_rl2) as PercentRelativeLayout
        pRl2.background = ShapeUtil.createEditTextShape(applicationContext, 4, Color.parseColor("#ffb400"), Color.WHITE, 104)

        val pRlgetCode = findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout
        pRlgetCode.background = ShapeUtil.createEditTextShape(applicationContext, 0, Color.WHITE, Color.parseColor("#ffb400"), 104)

        val pRlsubmmit = findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout
        pRlsubmmit.background = ShapeUtil.createEditTextShape(applicationContext, 0, Color.WHITE, Color.parseColor("#ffb400"), 104)

        val headerBack = findViewById(R.id.public_header_back) as RelativeLayout
        headerBack.visibility = View.INVISIBLE

        val vcodeRl = findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout
        vcodeRl.setOnClickListener(this)

        val submmitRl = findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout
        submmitRl.setOnClickListener(this)

    }

    /**
     * Enables submit only when the phone field holds exactly 11 characters and the code field
     * exactly 6; any other length greys the button and returns early. For example, 11 and 5
     * characters leave canSubmmit false.
     */
    private fun checkCanSubmmit() {
        val et = findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText
        if (et.text == null || et.text!!.toString() == null || et.text!!.toString().length != 11) {
            canSubmmit = false
            val submmitRl = findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout
            submmitRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104)
            return
        }

        val et2 = findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText
        if (et2.text == null || et2.text!!.toString() == null || et2.text!!.toString().length != 6) {
            canSubmmit = false
            val submmitRl = findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout
            submmitRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104)
            return
        }
        canSubmmit = true
        val submmitRl = findViewById(R.id.activity_entry_bindphone_submmit_rl) as PercentRelativeLayout
        submmitRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104)

    }

    /**
     * A phone length other than 11 greys and disables the button. With 11 characters, the button
     * is enabled only when remain is 0 or less; while a countdown runs (say remain is 30), neither
     * branch runs, so the state set by conutDown is kept.
     */
    private fun checkCanGetCode() {
        val et = findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText
        if (et.text.toString() == null || et.text.toString().length != 11) {
            val getCodeRl = findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout
            getCodeRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104)
            canGetCode = false
            return
        }
        if (remain <= 0) {
            val getCodeRl = findViewById(R.id.activity_entry_bindphone_getcode_rl) as PercentRelativeLayout
            getCodeRl.background = ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 104)
            canGetCode = true
            return
        }

    }

    /**
     * 按键点击处理
     */
    override fun onClick(v: View?) {
        // When v is null, v?.id is null and matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.activity_entry_bindphone_getcode_rl -> {

                // While a countdown runs, canGetCode is false, so taps do nothing and no second
                // code is requested. The checks run in order (empty, length 11, then
                // TextCheckUtil's format test), and the first failure shows a toast and stops.
                if (canGetCode) {
                    val phone = findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText
                    if (phone.getText() == null || phone.getText().toString() == null || phone.getText().toString().length == 0) {
                        ToastUtil.showLongToast("请输入手机号!")
                        return
                    }
                    if (phone.getText().toString().length != 11) {
                        ToastUtil.showLongToast("手机号有误!")
                        return
                    }

                    if (!TextCheckUtil.isChinaPhoneLegal(phone.getText().toString())) {
                        Toast.makeText(this@EntryBindPhoneActivity, "手机号有误", Toast.LENGTH_LONG).show()
                        return
                    }

                    getCode()
                }
            }
            // Repeats the phone checks, then requires a non-empty code of exactly 6 characters
            // before calling submmit; a 5-character code stops at the length check.
            R.id.activity_entry_bindphone_submmit_rl -> {
                val phone = findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText
                if (phone.getText() == null || phone.getText().toString() == null || phone.getText().toString().length == 0) {
                    ToastUtil.showLongToast("请输入手机号!")
                    return
                }
                if (phone.getText().toString().length != 11) {
                    ToastUtil.showLongToast("手机号有误!")
                    return
                }

                if (!TextCheckUtil.isChinaPhoneLegal(phone.getText().toString())) {
                    Toast.makeText(this@EntryBindPhoneActivity, "手机号有误", Toast.LENGTH_LONG).show()
                    return
                }

                val vcode = findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText
                if (vcode.getText() == null || vcode.getText().toString() == null || vcode.getText().toString().length == 0) {
                    ToastUtil.showLongToast("请输入验证码!")
                    return
                }
                if (vcode.getText().toString().length != 6) {
                    ToastUtil.showLongToast("验证码有误!")
                    return
                }
                submmit()
            }
        }
    }

    /**
     * Sends the session id, the new number, the code and the companion oldMobile to the bind
     * endpoint. The loading dialog is dismissed in onFinished whatever the outcome.
     */
    private fun submmit() {

        showLoadingDialog(this@EntryBindPhoneActivity, true)
        LogUtil.e("bindphone oldMobile====" + oldMobile)
        UserService.ixleriaUpdateBindMobile(NetConfig.SID, (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString(), (findViewById(R.id.activity_entry_bindphone_vcode_et) as ClearEditText).text.toString(), oldMobile, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                try {

                    // A missing "code" key makes getString throw, which lands in the catch block
                    // and shows the failure toast.
                    val jsonObj = JSONObject(result)
                    val code = jsonObj.getString("code")
                    if (code == null) {

                        Toast.makeText(App.ctx, "绑定失败，请重新尝试", Toast.LENGTH_LONG).show()
                        return
                    }
                    // Code "0" means success. isBingOk is set first, so onDestroy keeps the local
                    // user data even if a later step fails.
                    if (code == "0") {
                        isBingOk = true
                        ToastUtil.showLongToast("完成绑定!")

                        // The local User copy gets the new number and is saved in the background;
                        // a save error is only logged and does not stop navigation.
                        val currentUser = User.getCurrentUser() as? User
                        if (currentUser != null) {
                            currentUser.mobilePhoneNumber = (findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString()
                        }

                        if (currentUser != null) {
                            currentUser.saveInBackground(object : SaveCallback() {
                                override fun done(e: AVException?) {
                                    if (e != null) {
                                        LogUtil.e("bindphone error " + e.code)
                                    }
                                }
                            })
                        }

                        // Runs without waiting for the background save to finish.
                        checkInfo()


                    } else {
                        // Any other code is passed to NetConfig.codeErrorToast with the companion
                        // activity reference, and the user stays on this screen to retry.
                        LogUtil.e("ixleriaUpdateBindMobile onShareSuccess===" + code)
                        NetConfig.codeErrorToast(activity, code)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(App.ctx, "绑定失败，请重新尝试", Toast.LENGTH_LONG).show()
                }

            }

            // Network failure and cancellation both show the same failure toast, and isBingOk
            // stays false.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Toast.makeText(App.ctx, "绑定失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(App.ctx, "绑定失败，请重新尝试", Toast.LENGTH_LONG).show()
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
     * Decides where to go after a successful bind. With no network, on any request failure, on a
     * code other than "0", or when "obj" is missing, it goes to the home screen; only a "0" reply
     * that carries "obj" reaches checkEnglishName.
     */
    private fun checkInfo() {
        showLoadingDialog(this, false)
        if (NetWorkUtils.theNetIsOK(this)) {
            UserService.ixleriaGetUserInfo(object : Callback.CommonCallback<String> {

                override fun onSuccess(result: String) {

                    try {
                        val jsonObj = JSONObject(result)
                        // optString returns an empty string instead of throwing for a missing key,
                        // so a missing code falls to the else branch and goes home.
                        val code = jsonObj.optString("code")
                        if (code == null) {
                            toHomeActivity()
                            return
                        }
                        if (code == "0") {
                            val infoObj = jsonObj.optJSONObject("obj")
                            if (infoObj == null) {
                                toHomeActivity()
                                return
                            }
                            checkEnglishName(infoObj)
                        } else {
                            toHomeActivity()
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
            toHomeActivity()
        }
    }

    /**
     * Because optString yields "" for a missing key, an absent or an empty englishName both take
     * the first branch. That branch sets ModifyInfoActivity's static flags, passes four string
     * extras and finishes this activity so it does not stay in the back stack.
     */
    private fun checkEnglishName(infoObj: JSONObject) {

        val realName = infoObj.optString("realName")
        val englishName = infoObj.optString("englishName")
        val birthday = infoObj.optString("birthday")
        val headUrl = infoObj.optString("headImage")

        if (englishName == null

                || englishName == ""
                || englishName.length == 0
        ) {
            ModifyInfoActivity.isFromSplash = true
            ModifyInfoActivity.isFromRegist = false
            val intent = Intent(this, ModifyInfoActivity::class.java)
            // Prefixing "" makes each extra a String; a missing realName arrives as an empty
            // string.
            intent.putExtra("name", "" + realName)
            intent.putExtra("headImageUrl", "" + headUrl)
            intent.putExtra("birthday", "" + birthday)
            intent.putExtra("englishName", "" + englishName!!)
            startActivity(intent)
            finish()
        } else {
            toHomeActivity()
        }
    }

    /**
     * Requests a bind-type code for the typed number. On code "0", a 60-second timer ticking every
     * second starts; each tick posts the whole seconds left (59500 ms gives 59), and onFinish
     * posts 0 so conutDown re-enables the button.
     */
    private fun getCode() {

        showLoadingDialog(this@EntryBindPhoneActivity, true)

        UserService.ixleriaGetCode((findViewById(R.id.activity_entry_bindphone_phone) as ClearEditText).text.toString(), UserService.GET_CODE_TYPE.GET_CODE_TYPE_BIND, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {

                try {

                    val jsonObj = JSONObject(result)
                    val code = jsonObj.getString("code")
                    if (code == null) {
                        Toast.makeText(App.ctx, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
                        return
                    }
                    if (code == "0") {

                        // Each successful request assigns a new timer to the field, and onDestroy
                        // later cancels that timer.
                        bindphoneCountDownTimer = object : CountDownTimer(60000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {
                                val second = (millisUntilFinished / 1000).toInt()
                                // remain is written before the event is posted, so checkCanGetCode
                                // sees the same value the button shows.
                                remain = second
                                EventBus.getDefault().post(BindphoneCountDownEvent(second))
                            }

                            override fun onFinish() {
                                remain = 0
                                EventBus.getDefault().post(BindphoneCountDownEvent(0))
                            }
                        }

                        if (bindphoneCountDownTimer != null) {
                            bindphoneCountDownTimer!!.start()
                        }

                    } else {
                        // Server error codes go to NetConfig.codeErrorToast. No timer starts, so
                        // the button stays usable.
                        NetConfig.codeErrorToast(this@EntryBindPhoneActivity, code)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(App.ctx, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
                }

            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                Toast.makeText(App.ctx, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                Toast.makeText(App.ctx, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onFinished() {
                dismissLoadingDialog()
            }
        })
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The body is left empty, so the system back button has no effect on this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Clears the companion reference only while it still points at this instance, so a newer
     * instance keeps its own reference. The timer is cancelled so no further events follow, and if
     * binding never succeeded, all rows are deleted through UserDBControl.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity === this) {
            activity = null
        }
        if (bindphoneCountDownTimer != null) {
            if (bindphoneCountDownTimer != null) {
                bindphoneCountDownTimer!!.cancel()
            }
            bindphoneCountDownTimer = null
        }

        if (!isBingOk) {
            UserDBControl.getInstance().deleteAll()
            LogUtil.e("有表格,就删除用户的user表,,,成功")
        }

    }

    companion object {
        /**
         * Set by callers before the screen starts: username is shown in initView, and oldMobile is
         * sent with the bind request.
         */
        var username: String? = ""
        var oldMobile: String? = ""
        /**
         * Held statically between initView and onDestroy so it can serve as the context for
         * codeErrorToast.
         */
        private var activity: Activity? = null
    }

}
