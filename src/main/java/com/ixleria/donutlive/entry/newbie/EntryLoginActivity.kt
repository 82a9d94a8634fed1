/*
 * Runs a login screen with two modes, SMS-code ("fast") login and username/password login. The
 * visibility of the find-password link doubles as the mode flag: VISIBLE means password mode and
 * INVISIBLE means fast mode, and the click handlers and checks all read it. Clicks are validated
 * in onClick, then a runtime permission request for the phone and storage groups gates the network
 * call made through UserService. A successful response goes through
 * ixleriaLoginMsgHandleAndLeancloudLogin, which stores the session id and starts a worker
 * runnable. updateInstallationId and saveLoginInfo link the device installation, rewrite the
 * single local UserDBModel row and route to phone binding, profile completion or home. Countdown
 * ticks for the code button arrive over EventBus on the main thread, so registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.ixleria.donutlive.entry.newbie

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.Selection
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVInstallation
import com.avos.avoscloud.SaveCallback
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.Config
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.AVDevicesService
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.db.model.UserDBModel
import com.ixleria.donutlive.dialog.CommonDialog
import com.ixleria.donutlive.eventbus.FastLoginCountDownEvent
import com.ixleria.donutlive.home30.HomeActivity30
import com.ixleria.donutlive.modify_info.ModifyInfoActivity
import com.ixleria.donutlive.util.CommonUtil
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.SPUtil
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.webview.WebViewActivity

import kotlinx.android.synthetic.main.activity_entry_login_new.*
import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

/**
 * Acts as the click listener for every tappable view wired in initView, dispatching on view id in
 * onClick.
 */
class EntryLoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * Compared against zero in checkCanGetCode; a value above zero keeps the get-code button from
     * being re-enabled there.
     */
    var _remain: Int = 0
    /**
     * Chooses the last step in saveLoginInfo: true goes on to checkInfo, false opens
     * EntryBindPhoneActivity. It is recomputed from the server's mobile number in
     * ixleriaLoginMsgHandleAndLeancloudLogin.
     */
    private var hasPhone: Boolean = false
    /**
     * Set to this activity in initView and used as the context when opening the privacy page.
     */
    var _activity: Activity? = null
    /**
     * Cancelled and cleared in onDestroy if one is held.
     */
    var fastLoginCountDownTimer: CountDownTimer? = null
    val toastHandler = EntryLoginToastHandler()

    // 查看密码开关
    var isPasswordVisible: Boolean = false
    // 是否可以获取验证码
    var isCanGetCode: Boolean = false
    // 是否可以登录
    var isCanLogin: Boolean = false

    /**
     * Order matters here: initView calls setContentView, so it must run before the prefill below
     * looks up the edit texts by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cleanHeadImage()
        initView()
        EventBus.getDefault().register(this)
        // The stored logout reason defaults to 0 when absent. A value of 0 shows nothing, while 1
        // and 2 each show a non-cancelable notice handled by DismissDialogClickListener.
        val type = SPUtil.get(this@EntryLoginActivity, "login_out_type", 0) as Int
        LogUtil.e("type=$type")
        if (type == 0) {

        } else if (type == 1) {
            val dialog = CommonDialog.Builder(this@EntryLoginActivity).setContent("你的账号已经在其他的设备上登录,请重新登录")
                .setOneText("知道了").setOneTextColor("#0079ff")
                .setListent(DismissDialogClickListener()).build()
            dialog?.setCancelable(false)
            dialog?.show()
            // Only reason 1 pre-fills the form from preferences, each key defaulting to an empty
            // string; user_phone is the key written after a successful fast login.
            val userName = SPUtil.get(this@EntryLoginActivity, "user_name", "") as String
            val userPassword = SPUtil.get(this@EntryLoginActivity, "user_password", "") as String
            val userPhone = SPUtil.get(this@EntryLoginActivity, "user_phone", "") as String
            LogUtil.e("userName=$userName")
            LogUtil.e("userPhone=$userPhone")

            findViewById<ClearEditText>(R.id.entry_login_normal_username_et).setText(userName)
            findViewById<ClearEditText>(R.id.entry_login_normal_password_et).setText(userPassword)
            findViewById<ClearEditText>(R.id.entry_login_fast_phone_et).setText(userPhone)
        } else if (type == 2) {
            val dialog =
                CommonDialog.Builder(this@EntryLoginActivity).setContent("由于您长时间未登录，请重新登录").setTitle("登录过期").setOneText("知道了")
                    .setOneTextColor("#0079ff").setListent(DismissDialogClickListener()).build()
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    /**
     * 删除用户头像缓存
     */
    fun cleanHeadImage() {
        CommonUtil.cleanUserBitmapCache()
    }

    fun initView() {
        // Both gates start open; checkCanLogin and conutDown close them again as input and
        // countdown state change.
        isCanGetCode = true
        isCanLogin = true
        _activity = this
        // Must come before the synthetic view references below, which resolve against this layout.
        setContentView(R.layout.activity_entry_login_new)
        val entry_login_toregister_btn =
            findViewById<View>(R.id.entry_login_toregister_btn) as TextView
        // Every listener registered here routes to onClick.
        entry_login_toregister_btn.setOnClickListener(this)
        entry_login_rl0.setOnClickListener(this)
        entry_login_rl1.setOnClickListener(this)
        entry_login_to_findpassword.setOnClickListener(this)
        entry_login_login_btn.setOnClickListener(this)
        entry_login_normal_password_eye.setOnClickListener(this)
        entry_login_fast_rl_rl3.setOnClickListener(this)
        tv_user_privacy.setOnClickListener(this)

        // The four input rows share one shape. Here 104.29629629629629.toInt() truncates to 104,
        // whereas the check methods later pass 128 for the same argument when they redraw buttons.
        entry_login_fast_rl_rl1.setBackground(
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        )
        entry_login_fast_rl_rl2.setBackground(
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        )
        entry_login_normal_rl_rl1.setBackground(
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        )
        entry_login_normal_rl_rl2.setBackground(
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        )
        // The get-code and login buttons use a first argument of 0 and swap the two colors
        // relative to the input rows, so they start with the #ffb400 enabled look.
        entry_login_fast_rl_rl3.setBackground(
            ShapeUtil.createEditTextShape(
                applicationContext,
                0,
                Color.WHITE,
                Color.parseColor("#ffb400"),
                104.29629629629629.toInt()
            )
        )
        entry_login_login_btn.setBackground(
            ShapeUtil.createEditTextShape(
                applicationContext,
                0,
                Color.WHITE,
                Color.parseColor("#ffb400"),
                104.29629629629629.toInt()
            )
        )
        // Html.fromHtml renders the consent text with the agreement part colored and underlined;
        // tapping it opens Config.PRIVACY_URL from onClick.
        tv_user_privacy.setText(Html.fromHtml("我同意并阅读<font color='#5498e5'><u>用户隐私协议</u></font>"))
    }

    /**
     * 检查获取验证码按钮
     *
     */
    private fun checkCanGetCode() {
        // Enables the button only for exactly 11 characters with no remaining countdown. With 11
        // characters while _remain is above 0, neither the background nor isCanGetCode changes.
        // Any other length greys the button out and blocks requests.
        if (entry_login_fast_phone_et!!.text != null && entry_login_fast_phone_et.text!!.toString() != null && findViewById<ClearEditText>(
                R.id.entry_login_fast_phone_et
            ).text!!.toString().length == 11
        ) {
            if (_remain <= 0) {
                entry_login_fast_rl_rl3.setBackground(
                    ShapeUtil.createEditTextShape(
                        App.getInstance(),
                        0,
                        Color.WHITE,
                        Color.parseColor("#ffb400"),
                        128
                    )
                )
                isCanGetCode = true
            }
        } else {
            entry_login_fast_rl_rl3.setBackground(
                ShapeUtil.createEditTextShape(
                    App.getInstance(),
                    0,
                    Color.WHITE,
                    Color.parseColor("#e0e0e0"),
                    128
                )
            )
            isCanGetCode = false
        }
    }

    /**
     * 检查登录按钮
     */
    fun checkCanLogin() {
        // The find-password link's visibility selects which rule set applies; GONE matches neither
        // branch and leaves the button untouched.
        val find_password = findViewById<View>(R.id.entry_login_to_findpassword) as TextView

        when (find_password.visibility) {
            // Password mode needs a non-empty username and a password of 6 to 16 characters
            // inclusive. For example, a 5-character password turns the button grey (#e0e0e0) and
            // sets isCanLogin false.
            View.VISIBLE -> if (entry_login_normal_username_et!!.text != null && entry_login_normal_username_et.text!!.toString() != null && entry_login_normal_username_et.text!!.toString().length > 0 && entry_login_normal_password_et.text != null && entry_login_normal_password_et.text!!.toString() != null && entry_login_normal_password_et.text!!.toString().length >= 6 && entry_login_normal_password_et.text!!.toString().length <= 16) {
                isCanLogin = true
                entry_login_login_btn.setBackground(
                    ShapeUtil.createEditTextShape(
                        applicationContext,
                        0,
                        Color.WHITE,
                        Color.parseColor("#ffb400"),
                        128
                    )
                )
            } else {
                entry_login_login_btn.setBackground(
                    ShapeUtil.createEditTextShape(
                        applicationContext,
                        0,
                        Color.WHITE,
                        Color.parseColor("#e0e0e0"),
                        128
                    )
                )
                isCanLogin = false
            }
            // Fast mode needs exactly 11 phone characters and exactly 6 code characters.
            View.INVISIBLE -> if (entry_login_fast_phone_et!!.text != null && entry_login_fast_phone_et.text!!.toString() != null && entry_login_fast_phone_et.text!!.toString().length == 11 && entry_login_fast_vcode_et!!.text != null && entry_login_fast_vcode_et.text!!.toString() != null && entry_login_fast_vcode_et.text!!.toString().length == 6
            ) {
                isCanLogin = true
                entry_login_login_btn.setBackground(
                    ShapeUtil.createEditTextShape(
                        applicationContext,
                        0,
                        Color.WHITE,
                        Color.parseColor("#ffb400"),
                        128
                    )
                )
            } else {
                entry_login_login_btn.setBackground(
                    ShapeUtil.createEditTextShape(
                        applicationContext,
                        0,
                        Color.WHITE,
                        Color.parseColor("#e0e0e0"),
                        128
                    )
                )
                isCanLogin = false
            }
        }
    }

    override fun onClick(v: View?) {
        var intent: Intent? = null
        // A null view is ignored before dispatch.
        if (v == null) return
        when (v.id) {
            R.id.entry_login_toregister_btn -> {
                intent = Intent(this@EntryLoginActivity, EntryRegistActivity::class.java)
                startActivity(intent)
            }

            // Switches to fast mode; hiding the find-password link is what the login, eye and
            // get-code branches read as fast mode.
            R.id.entry_login_rl0 -> {
                entry_login_jiantou0.visibility = View.VISIBLE
                entry_login_jiantou1.visibility = View.INVISIBLE
                entry_login_v0.setBackgroundColor(Color.parseColor("#ffb400"))
                entry_login_v1.setBackgroundColor(Color.parseColor("#e0e0e0"))
                entry_login_fast_rl.visibility = View.VISIBLE
                entry_login_normal_rl.visibility = View.INVISIBLE
                entry_login_to_findpassword.visibility = View.INVISIBLE
            }

            // Switches to password mode by making the find-password link visible again.
            R.id.entry_login_rl1 -> {
                entry_login_jiantou0.visibility = View.INVISIBLE
                entry_login_jiantou1.visibility = View.VISIBLE
                entry_login_v0.setBackgroundColor(Color.parseColor("#e0e0e0"))
                entry_login_v1.setBackgroundColor(Color.parseColor("#ffb400"))
                entry_login_fast_rl.visibility = View.INVISIBLE
                entry_login_normal_rl.visibility = View.VISIBLE
                entry_login_to_findpassword.visibility = View.VISIBLE
            }

            R.id.entry_login_to_findpassword -> {
                LogUtil.e("login entry_login_to_findpassword clicked")

                // Ignored unless password mode is active.
                if (entry_login_to_findpassword.visibility != View.VISIBLE)
                    return
                LogUtil.e("login entry_login_to_findpassword clicked111")
                intent = Intent()
                intent.setClass(this, EntryFindPasswordActivity::class.java)
                startActivity(intent)
            }

            // The login button reads the same mode flag: INVISIBLE runs the SMS-code path and
            // VISIBLE runs the password path.
            R.id.entry_login_login_btn -> when (entry_login_to_findpassword.visibility) {

                View.INVISIBLE -> {

                    // Checks run in order and stop at the first failure: empty phone, then fewer
                    // than 11 characters, then TextCheckUtil.isChinaPhoneLegal. For example, a
                    // 10-digit number stops at the length check with the wrong-number toast.
                    if ((entry_login_fast_phone_et.text != null
                                && entry_login_fast_phone_et.text!!.toString() != null
                                && entry_login_fast_phone_et.text!!.toString().length != 0)
                    ) {
                        if (entry_login_fast_phone_et.text!!.toString().length < 11) {
                            ToastUtils.showLong("手机号有误!")
                            return
                        }
                        if (!TextCheckUtil.isChinaPhoneLegal(entry_login_fast_phone_et.text.toString())) {
                            ToastUtils.showLong("手机号有误!")
                            return
                        }
                    } else {
                        ToastUtils.showLong("请输入手机号!")
                        return
                    }
                    // The code must be non-empty and exactly 6 characters, or a toast is shown and
                    // nothing is sent.
                    if (entry_login_fast_vcode_et.text != null
                        && entry_login_fast_vcode_et.text!!.toString() != null
                        && entry_login_fast_vcode_et.text!!.toString().length != 0
                    ) {
                        if (entry_login_fast_vcode_et.text!!.toString().length != 6) {
                            ToastUtils.showLong("手机验证码有误!")
                            return
                        }
                    } else {
                        ToastUtils.showLong("请输入验证码!")
                        return
                    }

                    // Login starts only from onGranted. The rationale callback asks again with
                    // true, and a denial shows a cancelable dialog whose button is handled by
                    // OpenAppSettingsClickListener1.
                    PermissionUtils.permission(
                        "android.permission-group.PHONE",
                        "android.permission-group.STORAGE"
                    )
                        .rationale { shouldRequest -> shouldRequest.again(true) }
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                doIxleriaFastLogin()
                            }

                            override fun onDenied() {
                                val dialog =
                                    CommonDialog.Builder(this@EntryLoginActivity).setContent("不能识别手机信息,请打开识别手机的权限").setOneText("现在就去")
                                        .setListent(OpenAppSettingsClickListener1()).build()
                                dialog?.setCancelable(true)
                                dialog?.show()
                            }
                        }).request()
                }
                View.VISIBLE -> {

                    // This path only checks that both fields are non-empty; the 6 to 16 length
                    // rule lives in checkCanLogin.
                    if ((entry_login_normal_username_et.text != null
                                && entry_login_normal_username_et.text!!.toString() != null
                                && entry_login_normal_username_et.text!!.toString().length != 0)
                    ) {

                    } else {
                        ToastUtils.showLong("请输入用户名!")
                        return
                    }
                    if (entry_login_normal_password_et.text != null
                        && entry_login_normal_password_et.text!!.toString() != null
                        && entry_login_normal_password_et.text!!.toString().length != 0
                    ) {

                    } else {
                        ToastUtils.showLong("请输入密码!")
                        return
                    }

                    // Same permission gate as the fast path, but it leads to doIxleriaPsdLogin
                    // instead.
                    PermissionUtils.permission(
                        "android.permission-group.PHONE",
                        "android.permission-group.STORAGE"
                    )
                        .rationale { shouldRequest -> shouldRequest.again(true) }
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                doIxleriaPsdLogin()
                            }

                            override fun onDenied() {
                                val dialog =
                                    CommonDialog.Builder(this@EntryLoginActivity).setContent("不能识别手机信息,请打开识别手机的权限").setOneText("现在就去")
                                        .setListent(OpenAppSettingsClickListener1()).build()
                                dialog?.setCancelable(true)
                                dialog?.show()
                            }
                        }).request()
                }
            }
            // Toggles between masked and plain display of the password and swaps the eye icon; it
            // is only active in password mode.
            R.id.entry_login_normal_password_eye -> {
                if (entry_login_to_findpassword.visibility != View.VISIBLE)
                    return
                if (isPasswordVisible) {
                    isPasswordVisible = false
                    findViewById<ImageView>(R.id.entry_login_normal_password_eye).setBackgroundResource(R.drawable.entry_login_eye)

                    // Swapping the transformation method leaves the text unchanged, and
                    // Selection.setSelection then puts the cursor after the last character.
                    entry_login_normal_password_et.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    val text = entry_login_normal_password_et.text!!
                    Selection.setSelection(text, text.length)
                } else {
                    if (!isPasswordVisible) {
                        isPasswordVisible = true
                        findViewById<ImageView>(R.id.entry_login_normal_password_eye).setBackgroundResource(R.drawable.entry_login_eye_visible)
                        entry_login_normal_password_et.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                        val text = entry_login_normal_password_et.text!!
                        Selection.setSelection(text, text.length)
                    }
                }
            }
            // Requesting a code is refused in password mode and while isCanGetCode is false, which
            // conutDown keeps false until the countdown reaches 0.
            R.id.entry_login_fast_rl_rl3 -> {
                if (entry_login_to_findpassword.visibility == View.VISIBLE)
                    return
                if (!isCanGetCode) return
                // Applies the same phone checks as fast login, after which getCode sends the
                // request.
                if (entry_login_fast_phone_et.text != null && entry_login_fast_phone_et.text!!.toString() != null
                    && entry_login_fast_phone_et.text!!.toString().length != 0
                ) {
                    if (entry_login_fast_phone_et.text!!.toString().length < 11) {
                        ToastUtils.showLong("手机号有误!")
                        return
                    }
                    if (!TextCheckUtil.isChinaPhoneLegal(entry_login_fast_phone_et.text.toString())) {
                        ToastUtils.showLong("手机号有误!")
                        return
                    }
                    getCode()
                } else {
                    ToastUtils.showLong("请输入手机号!")
                    return
                }
            }

        // Opens the privacy page using the activity stored in initView.
        R.id.tv_user_privacy -> WebViewActivity.openActivity(_activity, Config.PRIVACY_URL)
        }
    }

    /**
     * Pairs with the registration in onCreate so a destroyed activity stops receiving countdown
     * events, and stops any countdown timer held.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (fastLoginCountDownTimer != null) {
            fastLoginCountDownTimer?.cancel()
            fastLoginCountDownTimer = null
        }
    }

    /**
     * Shows the loading dialog, then asks UserService for a fast-login code for the typed phone;
     * the reply goes to EntryLoginGetCodeCallback, which is given this activity.
     */
    private fun getCode() {
        showLoadingDialog(this@EntryLoginActivity, false)
        UserService.ixleriaGetCode(
            entry_login_fast_phone_et.text.toString(),
            UserService.GET_CODE_TYPE.GET_CODE_TYPE_FASTLOGIN,
            EntryLoginGetCodeCallback(this)
        )
    }

    /**
     * Each FastLoginCountDownEvent carries the seconds left and is handled on the main thread. For
     * example, 45 greys the button, shows "45s" and closes the gate, while 0 restores the get-code
     * label and reopens it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: FastLoginCountDownEvent) {
        val remain = message.getTime()
        if (remain == 0) {
            entry_login_fast_rl_rl3.setBackground(
                ShapeUtil.createEditTextShape(
                    App.getInstance(), 0,
                    Color.WHITE, Color.parseColor("#ffb400"), 128
                )
            )
            (findViewById<View>(R.id.entry_login_fast_vcode_tv) as TextView).text = "获取验证码"
            isCanGetCode = true
        } else {
            entry_login_fast_rl_rl3.setBackground(
                ShapeUtil.createEditTextShape(
                    App.getInstance(), 0,
                    Color.WHITE, Color.parseColor("#e0e0e0"), 128
                )
            )
            (findViewById<View>(R.id.entry_login_fast_vcode_tv) as TextView).text = remain.toString() + "s"
            isCanGetCode = false
        }
    }

    /**
     * 使用快速登录
     */
    private fun doIxleriaFastLogin() {
        // hasPhone is set true up front for this path; ixleriaLoginMsgHandleAndLeancloudLogin
        // recomputes it from the response.
        hasPhone = true
        showLoadingDialog(this@EntryLoginActivity, false)
        UserService.ixleriaQucikLogin(
            findViewById<ClearEditText>(R.id.entry_login_fast_phone_et).getText().toString(),
            findViewById<ClearEditText>(R.id.entry_login_fast_vcode_et).getText().toString(),
            object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String?) {
                    try {
                        // getString throws when code is absent, so a malformed reply lands in the
                        // catch and shows the generic failure toast.
                        val jsonObject = JSONObject(result)
                        val code = jsonObject.getString("code")
                        if (code == null) {
                            Toast.makeText(applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG)
                                .show()
                        } else if (code == "0") {
                            // On code 0 the response is processed with a fallback username made of
                            // the Donut prefix plus the phone. The phone is then saved under
                            // user_phone, so a later forced logout can pre-fill it.
                            ixleriaLoginMsgHandleAndLeancloudLogin(
                                "Donut" + findViewById<ClearEditText>(R.id.entry_login_fast_phone_et).getText(),
                                jsonObject
                            )
                            SPUtil.putAndApply(
                                this@EntryLoginActivity,
                                "user_phone",
                                findViewById<ClearEditText>(R.id.entry_login_fast_phone_et).getText().toString()
                            )

                        } else {
                            // Any other code is turned into a message via the
                            // NetConfig.ixleriaResponseMSG lookup.
                            Toast.makeText(
                                applicationContext,
                                NetConfig.ixleriaResponseMSG.get(code!!),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG)
                            .show()
                    }

                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    Toast.makeText(applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG)
                        .show()
                }

                override fun onCancelled(cex: Callback.CancelledException?) {
                    Toast.makeText(applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG)
                        .show()
                }

                // xUtils calls this after the success, error or cancel callback, so the loading
                // dialog opened above is dismissed here.
                override fun onFinished() {
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * 密码登录
     */
    private fun doIxleriaPsdLogin() {
        // Password login stops with a short toast when there is no connection; the fast path has
        // no such check.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("请检查网络")
            return
        }
        psdLoginKoolean()
    }

    /**
     * 登陆
     */
    private fun psdLoginKoolean() {
        // Sends the typed username and password; the response is handled by
        // EntryLoginActivityPsdLoginCallback, which is given this activity.
        showLoadingDialog(this@EntryLoginActivity, false)
        UserService.ixleriaLogin(
            (findViewById<ClearEditText>(R.id.entry_login_normal_username_et)).getText()
                .toString(),
            (findViewById<ClearEditText>(R.id.entry_login_normal_password_et)).getText()
                .toString(),
            EntryLoginActivityPsdLoginCallback(this)
        )
    }

    /**
     * 视听登陆返回信息处理 和  leancloud登录
     *
     */
    fun ixleriaLoginMsgHandleAndLeancloudLogin(
        username: String,
        ixleriaLoginResponse: JSONObject
    ) {
        // The server's userName is used; the passed username serves only if reading it throws, in
        // which case the loading dialog is also dismissed.
        var ixleriaUserName: String
        try {
            ixleriaUserName = ixleriaLoginResponse.optString("userName")
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoadingDialog()
            ixleriaUserName = username

        }

        // An 11-character mobile_number counts as a bound phone. optString yields an empty string
        // when the key is missing, which sets hasPhone false.
        var bindPhone = ""
        bindPhone = ixleriaLoginResponse.optString("mobile_number")
        LogUtil.e("login bindphone mobile_number=====" + bindPhone)

        if (bindPhone != null && bindPhone.length == 11) {
            hasPhone = true
        } else {
            hasPhone = false
        }
        // These static fields hand the account name and current number to EntryBindPhoneActivity,
        // which saveLoginInfo opens when hasPhone is false.
        EntryBindPhoneActivity.username = ixleriaUserName
        EntryBindPhoneActivity.oldMobile = bindPhone
        var userId: String
        // userId is mandatory: if it is missing, getString throws, the loading dialog is dismissed
        // and the login stops without starting the worker.
        try {
            userId = ixleriaLoginResponse.getString("userId")
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoadingDialog()
            return
        }

        // Stores the session id globally for later requests; a missing sid leaves an empty string.
        NetConfig.SID = ixleriaLoginResponse.optString("sid")

        LogUtil.e("ixleriaUserName===" + ixleriaUserName)
        // The mobile number is wrapped in a Ref.ObjectRef and passed to IxleriaLoginRunnable
        // together with this activity, both usernames and the user id. The runnable runs on its
        // own thread, off the UI thread.
        val mobileNumber = Ref.ObjectRef<String>()
        mobileNumber.element = bindPhone
        Thread(IxleriaLoginRunnable(this, ixleriaUserName, userId, username, mobileNumber)).start()
    }

    /**
     * 快速 视听登陆返回信息处理 和  leancloud登录
     */
    private fun ixleriaLoginMsgHandleAndLeancloudLogin_noPsd(telePhoneNum: String?) {
        LogUtil.e("telePhoneNum   ==   $telePhoneNum")
        // Sets hasPhone from the given number, then reads the current cloud User on a worker
        // thread.
        if (telePhoneNum != null && telePhoneNum.length == 11) {
            hasPhone = true
        } else {
            hasPhone = false
        }
        var bindPhone = ""
        Thread(Runnable {
            if (telePhoneNum != null) {
                bindPhone = telePhoneNum
            }
            LogUtil.e("leancloud login mobile=$bindPhone")
            val cloudUser = User.getCurrentUser() as? User
            // Dialogs and toasts are touched only back on the UI thread. A missing current user
            // ends the login with a failure toast; otherwise updateInstallationId continues it.
            runOnUiThread {
                if (cloudUser != null) {
                    updateInstallationId(cloudUser)
                } else {
                    dismissLoadingDialog()
                    ToastUtils.showLong("登录失败")
                }
            }
        }).start()
    }

    /**
     * Links the current AVInstallation to the user under the Installation key and saves in the
     * background. The loading dialog is dismissed on both outcomes, and only success moves on to
     * saveLoginInfo.
     */
    fun updateInstallationId(user: User) {
        user.put("Installation", AVInstallation.getCurrentInstallation())
        user.saveInBackground(object : SaveCallback() {
            override fun done(e: AVException?) {
                if (e == null) {
                    dismissLoadingDialog()
                    saveLoginInfo()
                } else {
                    dismissLoadingDialog()
                    ToastUtils.showLong("登录失败")
                }
            }
        })
    }

    private fun saveLoginInfo() {
        val cloudUser = User.getCurrentUser()
        val user = if (cloudUser is User) cloudUser else null

        // The local table is cleared before the add, so it ends with one row for the new login;
        // sid and userId are null when no current User is available.
        UserDBControl.getInstance().deleteAll()
        val dbModel = UserDBModel()
        dbModel.setUuid(DeviceUtil.getUUID(applicationContext))
        dbModel.setSid(user?.getUserSid())
        dbModel.setUserId(user?.getUserId())
        UserDBControl.getInstance().add(dbModel)


        // Device info is refreshed only when a current User exists.
        if (null != user) {
            //更新设备信息
            updateDevicesInfo(user)
        }

        // A bound phone continues to the profile check; otherwise the user is sent to bind one.
        if (hasPhone) {
            checkInfo()
        } else {
            startActivity(Intent(this@EntryLoginActivity, EntryBindPhoneActivity::class.java))
        }
    }

    /**
     * 更新用户设备信息
     */
    private fun updateDevicesInfo(user: User) {

        // Looks up device records by the user's name; the result is handled by
        // EntryLoginUpdateDevicesCallback, which is given the same user.
        AVDevicesService.findDevicesByUserName(user.getUsername(), EntryLoginUpdateDevicesCallback(user))

    }

    /**
     * Every failure path falls back to toHomeActivity: offline, cancelled, errored, a non-zero
     * code, a missing obj or a parse exception. Only code 0 with an obj goes on to
     * checkEnglishName.
     */
    private fun checkInfo() {
        if (NetworkUtils.isConnected()) {
            UserService.ixleriaGetUserInfo(object : Callback.CommonCallback<String> {
                override fun onCancelled(cex: Callback.CancelledException) {
                    toHomeActivity()
                }

                override fun onError(ex: Throwable, isOnCallback: Boolean) {
                    toHomeActivity()
                }

                override fun onFinished() {

                }

                override fun onSuccess(result: String) {
                    try {
                        val jsonObject = JSONObject(result)
                        val code = jsonObject.optString("code")

                        if (code == null) {
                            toHomeActivity()
                        } else if (code == "0") {
                            val dataObject = jsonObject.optJSONObject("obj")
                            if (dataObject == null) {
                                toHomeActivity()
                            } else {
                                checkEnglishName(dataObject)
                            }
                        } else {
                            toHomeActivity()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        toHomeActivity()
                    }

                }

            })
        } else {
            toHomeActivity()
        }
    }

    /**
     * 检测用户英文名字

     * @param dataObject
     */
    private fun checkEnglishName(dataObject: JSONObject) {
        // optString yields an empty string for missing keys, so the profile screen opens when
        // englishName is missing or empty.
        val name = dataObject.optString("realName")
        val englishName = dataObject.optString("englishName")
        val birthday = dataObject.optString("birthday")
        val headImageUrl = dataObject.optString("headImage")
        if (englishName == null || englishName == "" || englishName.length == 0) {
            // Static flags on ModifyInfoActivity record that it was reached from here rather than
            // from registration. Each extra is forced to a String by concatenating it onto an
            // empty string.
            ModifyInfoActivity.isFromSplash = true
            ModifyInfoActivity.isFromRegist = false
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("name", "" + name)
            intent.putExtra("headImageUrl", "" + headImageUrl)
            intent.putExtra("birthday", "" + birthday)
            intent.putExtra("englishName", "" + englishName)
            startActivity(intent)
            // This branch finishes the login activity after starting the profile screen.
            finish()
        } else {
            toHomeActivity()
        }
    }

    private fun toHomeActivity() {
        // Navigation to home is delegated to HomeActivity30.toHomeActivity with this activity.
        HomeActivity30.toHomeActivity(this@EntryLoginActivity)
    }

    /**
     * Runs the block and returns true, so it can stand in where a handler must return a Boolean.
     */
    inline fun consume(f: () -> Unit): Boolean {
        f()
        return true
    }

}
