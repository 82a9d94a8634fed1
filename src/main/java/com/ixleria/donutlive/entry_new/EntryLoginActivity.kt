/*
 * Runs the sign-in screen, which offers two modes: account name plus password, and phone number
 * plus a six-digit SMS code. The visibility of the find-password link acts as the mode flag, and
 * onClick, checkCanLogin and the eye toggle all read it. A successful reply from UserService is
 * parsed here, then a background runnable signs into the AVUser cloud account, creating it when
 * the password path finds none. updateInstallationId then attaches the installation, and
 * saveLoginInfo rewrites the local user row, records the device and routes on to phone binding,
 * profile editing or home. Countdown ticks arrive as FastLoginCountDownEvent; hasPhone and
 * isCanGetCode are the state shared across these steps.
 */
package com.ixleria.donutlive.entry_new

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.text.Editable
import android.text.Html
import android.text.Selection
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.anthonycr.grant.PermissionsManager
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVInstallation
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.FindCallback
import com.avos.avoscloud.LogInCallback
import com.avos.avoscloud.SaveCallback
import com.avos.avoscloud.SignUpCallback
import com.ixleria.donutlive.App
import com.ixleria.donutlive.Config
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseActivity
import com.ixleria.donutlive.db.avobject.AVDevices
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.AVDevicesService
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.db.model.UserDBModel
import com.ixleria.donutlive.dialog.CommonDialog
import com.ixleria.donutlive.eventbus.event.FastLoginCountDownEvent
import com.ixleria.donutlive.home30.HomeActivity30
import com.ixleria.donutlive.modify_info.ModifyInfoActivity
import com.ixleria.donutlive.util.AppUtil
import com.ixleria.donutlive.util.CommonUtil
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.NetWorkUtils
import com.ixleria.donutlive.util.SPUtil
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.ToastUtil
import com.ixleria.donutlive.webview.WebViewActivity
import com.zhy.android.percent.support.PercentRelativeLayout

import java.util.Date

import kotlinx.android.synthetic.main.activity_entry_login_new.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

/**
 * A single onClick handles every view that initView registers, dispatching on the view id.
 */
class EntryLoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * Toggled only by the eye button in password mode; true means the password field currently
     * uses HideReturnsTransformationMethod, so its text shows in plain form.
     */
    var isPasswordVisible: Boolean = false
    /**
     * checkCanGetCode repaints the code button as enabled only while this is zero or below.
     */
    private var _remain = 0
    /**
     * Gates the SMS request in onClick. initView sets it true, conutDown sets it false while
     * seconds remain and true again at zero, and checkCanGetCode follows the phone length.
     */
    var isCanGetCode: Boolean = false
    /**
     * Written by checkCanLogin, together with the login button's yellow or grey background.
     */
    var isCanLogin: Boolean = false
    /**
     * Cancelled and cleared in onDestroy so a running timer does not outlive the screen.
     */
    var fastLoginCountDownTimer: CountDownTimer? = null
    /**
     * Decides where saveLoginInfo goes after the cloud login: true leads to the profile check,
     * false to the bind-phone screen. It is derived from whether the server's mobile number has
     * exactly 11 characters.
     */
    private var hasPhone: Boolean = false
    /**
     * Set in initView to this activity; used as the context when opening the privacy page.
     */
    var _activity: Activity? = null
    /**
     * Order matters here: initView must call setContentView before the synthetic view properties
     * are touched further down, or they would have no views to resolve.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cleanHeadImage()
        initView()

        // Reads the stored logout reason, defaulting to 0. Case 1 means the account signed in on
        // another device: it shows a notice and refills the fields. Case 2 means the session
        // expired: it shows a notice only. Any other value shows nothing, and the stored value is
        // not cleared here.
        val type = SPUtil.get(this, "login_out_type", 0) as Int
        LogUtil.e("type=$type")
        when (type) {
            1 -> {
                val common_dialog =
                    CommonDialog.Builder(this).setContent("你的账号已经在其他的设备上登录,请重新登录")
                        .setOneText("知道了")
                        .setOneTextColor("#0079ff").setListent(LoginElsewhereDialogListener())
                        .build()
                // The dialog is made non-cancellable so it can only be closed through its single
                // button, whose listener just dismisses it.
                if (common_dialog != null) {
                    common_dialog.setCancelable(false)
                }
                if (common_dialog != null) {
                    common_dialog.show()
                }
                // These keys are written after successful logins, by PsdLoginCallback (name and
                // password) and FastLoginCallback (phone), so both modes come back prefilled.
                val userName = SPUtil.get(this, "user_name", "") as String
                val userPassword = SPUtil.get(this, "user_password", "") as String
                val userPhone = SPUtil.get(this, "user_phone", "") as String
                LogUtil.e("userName=$userName")
                LogUtil.e("userPhone=$userPhone")
                entry_login_normal_username_et.setText(userName)
                entry_login_normal_password_et.setText(userPassword)
                entry_login_fast_phone_et.setText(userPhone)
            }
            2 -> {
                val common_dialog =
                    CommonDialog.Builder(this).setContent("由于您长时间未登录，请重新登录")
                        .setTitle("登录过期").setOneText("知道了")
                        .setOneTextColor("#0079ff").setListent(LoginExpiredDialogListener())
                        .build()
                if (common_dialog != null) {
                    common_dialog.setCancelable(false)
                }
                if (common_dialog != null) {
                    common_dialog.show()
                }
            }
        }

    }


    /**
     * Delegates to CommonUtil to drop the cached user avatar bitmap before any new account signs
     * in.
     */
    fun cleanHeadImage() {
        // 清空用户头像的缓存
        CommonUtil.cleanUserBitmapCache()
    }

    /**
     * Sets both gating flags true, inflates the layout, wires the click targets and paints the
     * backgrounds. The literal 104.29629629629629.toInt() truncates to 104. The four input rows
     * share one style (4 with yellow passed first). The code button and login button share another
     * (0 with yellow passed second), which is the same style checkCanGetCode and checkCanLogin use
     * for the enabled state.
     */
    fun initView() {
        isCanGetCode = true
        isCanLogin = true
        _activity = this
        setContentView(R.layout.activity_entry_login_new)
        findViewById<TextView>(R.id.entry_login_toregister_btn).setOnClickListener(this)
        findViewById<PercentRelativeLayout>(R.id.entry_login_rl0).setOnClickListener(this)
        findViewById<PercentRelativeLayout>(R.id.entry_login_rl1).setOnClickListener(this)
        findViewById<TextView>(R.id.entry_login_to_findpassword).setOnClickListener(this)
        findViewById<PercentRelativeLayout>(R.id.entry_login_login_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.entry_login_normal_password_eye).setOnClickListener(this)
        findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_privacy).setOnClickListener(this)
        findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl1).background =
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl2).background =
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        findViewById<PercentRelativeLayout>(R.id.entry_login_normal_rl_rl1).background =
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        findViewById<PercentRelativeLayout>(R.id.entry_login_normal_rl_rl2).background =
            ShapeUtil.createEditTextShape(
                applicationContext,
                4,
                Color.parseColor("#ffb400"),
                Color.WHITE,
                104.29629629629629.toInt()
            )
        findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl3).background =
            ShapeUtil.createEditTextShape(
                applicationContext,
                0,
                Color.WHITE,
                Color.parseColor("#ffb400"),
                104.29629629629629.toInt()
            )
        findViewById<PercentRelativeLayout>(R.id.entry_login_login_btn).background =
            ShapeUtil.createEditTextShape(
                applicationContext,
                0,
                Color.WHITE,
                Color.parseColor("#ffb400"),
                104.29629629629629.toInt()
            )

        // Html.fromHtml turns the markup into styled text, so only the agreement title shows in
        // blue and underlined, while the whole TextView remains the click target.
        tv_user_privacy.text = Html.fromHtml("我同意并阅读<font color='#5498e5'><u>用户隐私协议</u></font>")
    }

    /**
     * Enables the SMS code button only for an 11-character phone. For example, "13800138000" with
     * _remain at 0 paints yellow and sets isCanGetCode true. The same phone with _remain above 0
     * returns without changing anything. A 10-character "1380013800" falls through to grey and
     * false.
     */
    private fun checkCanGetCode() {

        if (entry_login_fast_phone_et.text != null && entry_login_fast_phone_et.text.toString() != null && entry_login_fast_phone_et.text.toString().length == 11) {
            if (_remain <= 0) {
                findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl3).background =
                    ShapeUtil.createEditTextShape(
                        App.ctx,
                        0,
                        Color.WHITE,
                        Color.parseColor("#ffb400"),
                        128
                    )
                isCanGetCode = true
            }
            return
        }
        findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl3).background =
            ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 128)
        isCanGetCode = false
    }

    /**
     * The find-password link's visibility selects the mode. VISIBLE is password mode: it needs a
     * non-empty username and a password of 6 to 16 characters, so a 5-character password falls
     * through to the grey, disabled state. INVISIBLE is fast mode: it needs an 11-character phone
     * and a 6-character code. Any other visibility returns without touching the button or
     * isCanLogin.
     */
    fun checkCanLogin() {
        when (entry_login_to_findpassword.visibility) {
            View.VISIBLE -> if (entry_login_normal_username_et.text != null && entry_login_normal_username_et.text.toString() != null && entry_login_normal_username_et.text.toString().length > 0) {
                if (entry_login_normal_password_et.text != null && entry_login_normal_password_et.text.toString() != null && entry_login_normal_password_et.text.toString().length >= 6 && entry_login_normal_password_et.text.toString().length <= 16) {
                    isCanLogin = true
                    findViewById<PercentRelativeLayout>(R.id.entry_login_login_btn).background =
                        ShapeUtil.createEditTextShape(
                            applicationContext,
                            0,
                            Color.WHITE,
                            Color.parseColor("#ffb400"),
                            128
                        )
                    return
                }
            }
            View.INVISIBLE -> if (entry_login_fast_phone_et.text != null && entry_login_fast_phone_et.text.toString() != null && entry_login_fast_phone_et.text.toString().length == 11) {
                if (entry_login_fast_vcode_et.text != null && entry_login_fast_vcode_et.text.toString() != null && entry_login_fast_vcode_et.text.toString().length == 6) {
                    isCanLogin = true
                    findViewById<PercentRelativeLayout>(R.id.entry_login_login_btn).background =
                        ShapeUtil.createEditTextShape(
                            applicationContext,
                            0,
                            Color.WHITE,
                            Color.parseColor("#ffb400"),
                            128
                        )
                    return
                }
            }
            else -> return
        }
        isCanLogin = false
        findViewById<PercentRelativeLayout>(R.id.entry_login_login_btn).background =
            ShapeUtil.createEditTextShape(applicationContext, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 128)
    }

    /**
     * Inside each run block, return@run leaves only that lambda, so a failed check ends this click
     * and nothing after it in the block runs.
     */
    override fun onClick(v: View?) {
        v?.let { v ->

            when (v.id) {
                // Opens the privacy agreement URL from Config in the in-app WebViewActivity.
                R.id.tv_user_privacy -> {
                    WebViewActivity.openActivity(_activity,Config.PRIVACY_URL)
                }
                R.id.entry_login_toregister_btn -> startActivity(
                    Intent(
                        this,
                        EntryRegistActivity::class.java
                    )
                )

                // Selects fast login. Hiding the find-password link is the actual mode switch,
                // since the login button, the eye and the code button all branch on that link's
                // visibility.
                R.id.entry_login_rl0 -> run {
                    findViewById<ImageView>(R.id.entry_login_jiantou0).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.entry_login_jiantou1).visibility =
                        View.INVISIBLE
                    findViewById<View>(R.id.entry_login_v0).setBackgroundColor(Color.parseColor("#ffb400"))
                    findViewById<View>(R.id.entry_login_v1).setBackgroundColor(Color.parseColor("#e0e0e0"))
                    findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl).visibility =
                        View.VISIBLE
                    findViewById<PercentRelativeLayout>(R.id.entry_login_normal_rl).visibility =
                        View.INVISIBLE
                    findViewById<TextView>(R.id.entry_login_to_findpassword).visibility =
                        View.INVISIBLE
                }
                // Selects password login, the mirror of the tab above; the link becoming VISIBLE
                // switches every mode-dependent handler back to password behavior.
                R.id.entry_login_rl1 -> run {
                    findViewById<ImageView>(R.id.entry_login_jiantou0).visibility =
                        View.INVISIBLE
                    findViewById<ImageView>(R.id.entry_login_jiantou1).visibility =
                        View.VISIBLE
                    findViewById<View>(R.id.entry_login_v0).setBackgroundColor(Color.parseColor("#e0e0e0"))
                    findViewById<View>(R.id.entry_login_v1).setBackgroundColor(Color.parseColor("#ffb400"))
                    findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl).visibility =
                        View.INVISIBLE
                    findViewById<PercentRelativeLayout>(R.id.entry_login_normal_rl).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.entry_login_to_findpassword).visibility =
                        View.VISIBLE
                }
                // The screen opens only while the link is VISIBLE, that is, in password mode.
                R.id.entry_login_to_findpassword -> run {
                    LogUtil.e("login entry_login_to_findpassword clicked")
                    when (findViewById<TextView>(R.id.entry_login_to_findpassword).visibility) {
                        View.VISIBLE -> run {
                            LogUtil.e("login entry_login_to_findpassword clicked111")
                            val intent = Intent()
                            intent.setClass(this, EntryFindPasswordActivity::class.java)
                            startActivity(intent)
                        }
                        else -> {
                        }
                    }
                }
                // Validates the active mode's input with a toast per failure before any network
                // call. isCanLogin is not consulted here.
                R.id.entry_login_login_btn -> run {
                    when (findViewById<TextView>(R.id.entry_login_to_findpassword).visibility) {
                        View.VISIBLE -> run {
                            // Checks run in order (username empty, then password empty), and only
                            // the first failure is shown.
                            if (entry_login_normal_username_et.text == null || entry_login_normal_username_et.text.toString() == null || entry_login_normal_username_et.text.toString().length == 0) {
                                ToastUtil.showLongToast("请输入用户名!")
                                return@run
                            }
                            if (entry_login_normal_password_et.text == null || entry_login_normal_password_et.text.toString() == null || entry_login_normal_password_et.text.toString().length == 0) {
                                ToastUtil.showLongToast("请输入密码!")
                                return@run
                            }


                            // Password login needs all three permissions. Without them, a dialog
                            // offers to open the app's system settings page instead of logging in.
                            val permissions = arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE
                            )

                            if (PermissionsManager.getInstance().hasAllPermissions(this, permissions)) {
                                doIxleriaPsdLogin()
                            } else {
                                val common_dialog = CommonDialog.Builder(this).setContent("不能识别手机信息,请打开识别手机的权限")
                                    .setOneText("现在就去").setListent(OpenPhonePermissionDialogListener())
                                    .build()
                                if (common_dialog != null) {
                                    common_dialog.setCancelable(true)
                                }
                                if (common_dialog != null) {
                                    common_dialog.show()
                                }
                            }
                            return@run
                        }
                        // Fast-mode checks, in order: phone empty, phone shorter than 11,
                        // TextCheckUtil rejecting the number, code empty, code not exactly 6
                        // characters. A 12-digit phone passes the length test and then depends on
                        // TextCheckUtil alone.
                        View.INVISIBLE -> run {
                            if (entry_login_fast_phone_et.text == null || entry_login_fast_phone_et.text.toString() == null || entry_login_fast_phone_et.text.toString().length == 0) {
                                ToastUtil.showLongToast("请输入手机号!")
                                return@run
                            }
                            if (entry_login_fast_phone_et.text.toString().length < 11) {
                                ToastUtil.showLongToast("手机号有误!")
                                return@run
                            }
                            if (!TextCheckUtil.isChinaPhoneLegal(entry_login_fast_phone_et.text.toString())) {
                                ToastUtil.showLongToast("手机号有误!")
                                return@run
                            }
                            if (entry_login_fast_vcode_et.text == null || entry_login_fast_vcode_et.text.toString() == null || entry_login_fast_vcode_et.text.toString().length == 0) {
                                ToastUtil.showLongToast("请输入验证码!")
                                return@run
                            }
                            if (entry_login_fast_vcode_et.text.toString().length != 6) {
                                ToastUtil.showLongToast("手机验证码有误!")
                                return@run
                            }
                            doIxleriaFastLogin()
                            return@run
                        }
                        else -> {
                        }
                    }
                }
                // Acts only in password mode. Swapping the transformation method switches between
                // masked and plain text, and the selection is then put back at the end of the text
                // so the caret stays after the last character.
                R.id.entry_login_normal_password_eye -> run {
                    when (findViewById<TextView>(R.id.entry_login_to_findpassword).visibility) {
                        View.VISIBLE -> {
                            if (isPasswordVisible) {
                                isPasswordVisible = false
                                findViewById<ImageView>(R.id.entry_login_normal_password_eye).setBackgroundResource(
                                    R.drawable.entry_login_eye
                                )
                                entry_login_normal_password_et.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                val mEditable =
                                    entry_login_normal_password_et.text as Editable
                                val position = mEditable.length
                                Selection.setSelection(mEditable, position)
                                return@run
                            }
                            // Reached only when the branch above did not run, because that branch
                            // returns; each tap therefore flips the state exactly once.
                            if (!isPasswordVisible) {
                                isPasswordVisible = true
                                findViewById<ImageView>(R.id.entry_login_normal_password_eye).setBackgroundResource(
                                    R.drawable.entry_login_eye_visible
                                )
                                entry_login_normal_password_et.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                                val mEditable =
                                    entry_login_normal_password_et.text as Editable
                                val position = mEditable.length
                                Selection.setSelection(mEditable, position)
                                return@run
                            }
                        }
                        else -> {
                        }
                    }
                }
                // In password mode the tap is ignored. In fast mode, the tap needs isCanGetCode
                // and passes the same three phone checks as the login button before requesting a
                // code.
                R.id.entry_login_fast_rl_rl3 -> run {
                    when (findViewById<TextView>(R.id.entry_login_to_findpassword).getVisibility()) {
                        View.VISIBLE -> run {}
                        else -> if (isCanGetCode) {
                            if (entry_login_fast_phone_et.text == null || entry_login_fast_phone_et.text.toString() == null || entry_login_fast_phone_et.text.toString().length == 0) {
                                ToastUtil.showLongToast("请输入手机号!")
                                return@run
                            }
                            if (entry_login_fast_phone_et.text.toString().length < 11) {
                                ToastUtil.showLongToast("手机号有误!")
                                return@run
                            }
                            if (!TextCheckUtil.isChinaPhoneLegal(entry_login_fast_phone_et.text.toString())) {
                                ToastUtil.showLongToast("手机号有误!")
                                return@run
                            }
                            getCode()
                            return@run
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (fastLoginCountDownTimer != null) {
            fastLoginCountDownTimer!!.cancel()
            fastLoginCountDownTimer = null
        }
    }

    /**
     * Shows the loading dialog, then asks UserService for a fast-login code for the typed phone,
     * passing this activity to GetCodeCallback. toString() is never null, so the let block always
     * runs.
     */
    private fun getCode() {
        showLoadingDialog(this, false)
        entry_login_fast_phone_et.text.toString()?.let {
            phone ->
            UserService.ixleriaGetCode(phone, UserService.GET_CODE_TYPE.GET_CODE_TYPE_FASTLOGIN, GetCodeCallback(this))
        }
    }

    /**
     * Receives each countdown tick on the main thread. A time of 0 re-enables the button and
     * restores its label. Any other value, for example 45, shows "45s", greys the button and
     * blocks new requests through isCanGetCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun conutDown(message: FastLoginCountDownEvent) {
        val remain = message.time
        if (remain == 0) {
            findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl3).background =
                ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#ffb400"), 128)
            findViewById<TextView>(R.id.entry_login_fast_vcode_tv).text = "获取验证码"
            isCanGetCode = true
        } else {
            findViewById<PercentRelativeLayout>(R.id.entry_login_fast_rl_rl3).background =
                ShapeUtil.createEditTextShape(App.ctx, 0, Color.WHITE, Color.parseColor("#e0e0e0"), 128)
            findViewById<TextView>(R.id.entry_login_fast_vcode_tv).text = remain.toString() + "s"
            isCanGetCode = false
        }
    }

    /**
     * hasPhone is set true first, but ixleriaLoginMsgHandleAndLeancloudLogin_noPsd replaces it
     * with the length test on the server's number. The phone-state permission is required; without
     * it the method only shows a toast.
     */
    private fun doIxleriaFastLogin() {
        hasPhone = true
        if (!PermissionsManager.getInstance().hasPermission(App.ctx, Manifest.permission.READ_PHONE_STATE)
        ) {
            ToastUtil.showLongToast("请允许获取手机信息")
            return
        } else {
            showLoadingDialog(this, false)
            val phone = entry_login_fast_phone_et.text.toString()
            UserService.ixleriaQucikLogin(phone, entry_login_fast_vcode_et.text.toString(), FastLoginCallback(this))
        }
    }

    private val toastHandler = ToastHandler()

    /**
     * Checks the network first and then the phone-state permission; only when both pass does
     * psdLoginKoolean send the request.
     */
    private fun doIxleriaPsdLogin() {
        if (!NetWorkUtils.theNetIsOK(this)) {
            ToastUtil.showShortToast("请检查网络")
            return
        }
        if (!PermissionsManager.getInstance().hasPermission(App.ctx, Manifest.permission.READ_PHONE_STATE)
        ) {
            ToastUtil.showLongToast("请允许获取手机信息")
        } else {
            psdLoginKoolean()
        }
    }

    /**
     * Handles the password-login reply. On success the loading dialog stays up, because the cloud
     * login chain dismisses it later. On error or cancel the dialog is dismissed here, and no
     * further step runs.
     */
    private inner class PsdLoginCallback constructor(activity: BaseActivity) :
        Callback.CommonCallback<String> {
        override fun onSuccess(result: String?) {
            // A non-JSON body makes JSONObject throw here, before the credentials below are saved.
            result?.let { ixleriaLoginMsgHandleAndLeancloudLogin(entry_login_normal_username_et.text.toString(), JSONObject(it)) }
            // 把用户名和密码存到sp里
            val userName = entry_login_normal_username_et.text.toString() + ""
            val userPassword = entry_login_normal_password_et.text.toString() + ""
            SPUtil.put(this@EntryLoginActivity, "user_name", userName)
            SPUtil.put(this@EntryLoginActivity, "user_password", userPassword)
        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            dismissLoadingDialog()
        }

        override fun onCancelled(cex: Callback.CancelledException?) {
            dismissLoadingDialog()
        }

        override fun onFinished() {}
    }

    /**
     * Shows the loading dialog and sends the typed name and password to UserService, with
     * PsdLoginCallback receiving the reply.
     */
    private fun psdLoginKoolean() {
        showLoadingDialog(this, false)
        val userName = entry_login_normal_username_et.text.toString()
        UserService.ixleriaLogin(userName, entry_login_normal_password_et.text.toString(), PsdLoginCallback(this))
    }

    /*
	 * 登陆请求的回调
	 */
    private fun ixleriaLoginMsgHandleAndLeancloudLogin(username: String, ixleriaLoginResponse: JSONObject) {
        // Starts from the typed username. optString returns an empty string for a missing key, so
        // a reply without userName replaces it with "".
        var ixleriaUserName = username
        try {
            ixleriaUserName = ixleriaLoginResponse.optString("userName")
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoadingDialog()
        }

        var telephoneNum = ""
        var userId = ""

        // An 11-character number such as "13800138000" sets hasPhone true; an empty or shorter
        // value sets it false, which later leads to the bind-phone screen. The static fields hand
        // the name and current number to EntryBindPhoneActivity.
        telephoneNum = ixleriaLoginResponse.optString("mobile_number")
        LogUtil.e("login bindphone mobile_number=====$telephoneNum")
        hasPhone = telephoneNum != null && telephoneNum.length == 11
        EntryBindPhoneActivity.username = ixleriaUserName
        EntryBindPhoneActivity.oldMobile = telephoneNum
        // userId is mandatory. getString throws JSONException when the key is absent, which
        // dismisses the dialog and stops before any cloud login.
        try {
            userId = ixleriaLoginResponse.getString("userId")
        } catch (e: Exception) {
            e.printStackTrace()
            dismissLoadingDialog()
            return
        }
        // The session id from the reply goes into NetConfig.SID, so it is set before the cloud
        // login starts.
        NetConfig.SID = ixleriaLoginResponse.optString("sid")
        LogUtil.e("ixleriaUserName===$ixleriaUserName")
        // The typed username, not the parsed one, becomes the cloud login name and password inside
        // the runnable; the parsed name and userId are kept for the sign-up fallback.
        Thread(LeancloudLoginRunnable(this, ixleriaUserName, userId, username, telephoneNum)).start()
    }

    // 不用输入密码的登录回调
    private fun ixleriaLoginMsgHandleAndLeancloudLogin_noPsd(telePhoneNum: String?) {
        // Applies the same 11-character rule as the password path to the number from the
        // fast-login reply, then starts the cloud login with that number and passport_token.
        LogUtil.e("telePhoneNum   ==   $telePhoneNum")
        hasPhone = telePhoneNum != null && telePhoneNum.length == 11

        val passport_token = ""

        Thread(NoPsdLeancloudLoginRunnable(this, telePhoneNum, passport_token)).start()
    }

    /**
     * On success it forwards the reply's mobile_number and saves the typed phone. On error or
     * cancel it only dismisses the loading dialog.
     */
    private inner class FastLoginCallback constructor(activity: BaseActivity) :
        Callback.CommonCallback<String> {
        override fun onSuccess(result: String?) {
            result?.let { ixleriaLoginMsgHandleAndLeancloudLogin_noPsd(JSONObject(it).optString("mobile_number")) }
            // 把手机号存到sp里
            val userPhone = entry_login_fast_phone_et.text.toString().trim { it <= ' ' } + ""
            SPUtil.put(this@EntryLoginActivity, "user_phone", userPhone)
        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            dismissLoadingDialog()
        }

        override fun onCancelled(cex: Callback.CancelledException?) {
            dismissLoadingDialog()
        }

        override fun onFinished() {}
    }

    /**
     * The only action opens this app's details page in system settings with request code 20. If no
     * activity handles that intent, the ActivityNotFoundException is caught and printed, and
     * nothing else happens.
     */
    private inner class OpenPhonePermissionDialogListener : CommonDialog.CommonDialgClickListent {
        override fun cancle(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun ok(dialog: Dialog) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", this@EntryLoginActivity.packageName, null)
            intent.data = uri
            try {
                startActivityForResult(intent, 20)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Both buttons just dismiss the logged-in-elsewhere notice; the fields were already refilled
     * in onCreate.
     */
    private inner class LoginElsewhereDialogListener : CommonDialog.CommonDialgClickListent {
        override fun cancle(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun ok(dialog: Dialog) {

            dialog.dismiss()
        }
    }

    /**
     * Both buttons just dismiss the expired-session notice.
     */
    private inner class LoginExpiredDialogListener : CommonDialog.CommonDialgClickListent {
        override fun cancle(dialog: Dialog) {
            dialog.dismiss()
        }

        override fun ok(dialog: Dialog) {
            dialog.dismiss()
        }
    }
    /**
     * Cloud login for the fast path, using the phone as login name. On success it updates the
     * stored phone through UserService and continues to updateInstallationId, but only when the
     * current user is a User with an objectId. A login error dismisses the dialog and shows a
     * failure toast.
     */
    private class NoPsdLeancloudLoginRunnable(private val _loginActivity: EntryLoginActivity, private val _telePhoneNum: String?,private  val _passport_token:String?) :
        Runnable {
        override fun run() {
            AVUser.logInInBackground(_telePhoneNum, _passport_token, object : LogInCallback<AVUser>() {
                override fun done(user: AVUser?, avException: AVException?) {
                    // 如果成功，则跳转到个人信息页面
                    if (avException == null) {
                        UserService.updateUserPhoneNum(_telePhoneNum)

                        val user = AVUser.getCurrentUser() as? User
                        if (user != null) {
                            LogUtil.e("after login,users id id =;" + user.objectId)
                            LogUtil.e("after login,users id id +==++=;" + user.avObjectId)
                            if (user.objectId != null) {
                                _loginActivity.updateInstallationId(user)
                            }
                        } else {
                            ToastUtil.showLongToast("_登陆失败")
                        }
                    } else {
                        _loginActivity.dismissLoadingDialog()
                        ToastUtil.showLongToast("登陆失败")
                    }
                }
            })
        }
    }


    /**
     * Cloud login for the password path, with the account name as both login name and password.
     * When the SDK reports USER_DOESNOT_EXIST and the exact message "Could not find user", it
     * signs up a User carrying userId and the parsed name. After a successful sign-up it runs a
     * fresh runnable to log in again. Any other error dismisses the dialog and reports failure.
     */
    private class LeancloudLoginRunnable(
        private val _loginActivity: EntryLoginActivity,
        private val ixleriaUserName: String,
        private val userId: String,
        private val username: String,
        private val telephoneNum: String
    ) : Runnable {

        override fun run() {
            LogUtil.e("username.user===============$username")
            AVUser.logInInBackground(username, username, object : LogInCallback<AVUser>() {
                override fun done(user: AVUser?, avException: AVException?) {
                    // 如果成功，则跳转到个人信息页面
                    if (avException == null) {
                        // A successful login continues only when getCurrentUser is a User with an
                        // objectId; updateInstallationId then takes over.
                        LogUtil.e("after login,users id id =;" + user?.objectId)
                        val user = AVUser.getCurrentUser() as? User
                        if (user != null) {
                            LogUtil.e("after login,users id id =;" + user.objectId)
                            LogUtil.e("after login,users id id +==++=;" + user.avObjectId)
                            if (user.objectId != null) {
                                _loginActivity.updateInstallationId(user)
                            }
                        } else {
                            ToastUtil.showLongToast("_登陆失败")
                        }

                    } else {
                        // Both the error code and the message text must match, so the same code
                        // with different wording is treated as a plain login failure.
                        if (AVException.USER_DOESNOT_EXIST == avException.getCode() && "Could not find user" == avException.getMessage()) {
                            val user = User()
                            user.setUsername(username)
                            user.setPassword(username)
                            user.setEmail("someone@mail.example")
                            user.setMobilePhoneNumber("nothingssss")
                            user.setUserId(userId)
                            user.setUserName(ixleriaUserName)
                            user.signUpInBackground(object : SignUpCallback() {
                                override fun done(e: AVException?) {
                                    if (e == null) {
                                        // The retry calls run() directly rather than on a new
                                        // Thread; it reuses the same constructor values, so the
                                        // second attempt uses the credentials the account was just
                                        // created with.
                                        LeancloudLoginRunnable(
                                            _loginActivity,
                                            ixleriaUserName, userId, username, telephoneNum
                                        ).run()
                                    } else {
                                        LogUtil.e("e == " + e.toString())
                                        _loginActivity.dismissLoadingDialog()
                                        ToastUtil.showLongToast("注册失败")
                                    }
                                }
                            })
                        } else {
                            _loginActivity.dismissLoadingDialog()
                            ToastUtil.showLongToast("登陆失败")
                        }
                    }
                }
            })
        }
    }



    /**
     * Stores the current AVInstallation under "Installation" and saves the user. The loading
     * dialog is dismissed either way, and saveLoginInfo runs only after this save succeeds.
     */
    internal fun updateInstallationId(user: User) {
        user.put("Installation", AVInstallation.getCurrentInstallation())
        user.saveInBackground(object : SaveCallback() {
            override fun done(e: AVException?) {
                if (e == null) {
                    dismissLoadingDialog()
                    saveLoginInfo()
                } else {
                    dismissLoadingDialog()
                    ToastUtil.showLongToast("登录失败")
                }
            }
        })
    }

    /*
          * 保存登陆信息
          */
    private fun saveLoginInfo() {

        // deleteAll followed by add leaves a single local user row. It holds the device UUID plus
        // the user's sid and userId, which are null when the current user is not a User.
        val user = AVUser.getCurrentUser() as? User
        UserDBControl.getInstance().deleteAll()
        val userDBModel = UserDBModel()
        userDBModel.uuid = DeviceUtil.getUUID(applicationContext)
        userDBModel.sid = user?.userSid
        userDBModel.userId = user?.userId
        UserDBControl.getInstance().add(userDBModel)

        // The device record is saved without waiting for its outcome, so the navigation below
        // happens whether or not that save succeeds.
        user?.let { updateDevicesInfo(it) }
        if (hasPhone) {
            checkInfo()
        } else {
            startActivity(Intent(this, EntryBindPhoneActivity::class.java))
        }
    }

    /**
     * Looks up device records by username. A lookup error or an empty device UUID only logs. With
     * no records it creates one. Otherwise it updates the first record whose deviceId matches and
     * returns, or creates a new record when none match. Resolution is written as width*height, for
     * example "1080*2340", and systemVersion looks like "android 10(29)-INCREMENTAL:" followed by
     * the build string.
     */
    private fun updateDevicesInfo(user: User) {
        AVDevicesService.findDevicesByUserName(user.username, object : FindCallback<AVDevices>() {
            override fun done(foundDevices: List<AVDevices>?, e: AVException?) {
                if (e != null) {
                    LogUtil.e("saveLoginInfo 111")
                } else {
                    val deviceId = DeviceUtil.getUUID(App.ctx)
                    if (TextUtils.isEmpty(deviceId)) {
                        LogUtil.e("saveLoginInfo 333")
                    } else {
                        if (foundDevices == null || foundDevices.size == 0) {
                            var avDevices = AVDevices()
                            avDevices.put("loginTime", Date())
                            avDevices.put("appVersion", "" + AppUtil.getAppVersionName(App.ctx))
                            avDevices.put("appBuild", "" + AppUtil.getVersionCode(App.ctx))
                            avDevices.put("deviceId", deviceId)
                            avDevices.put("userPhoneNumber", user.mobilePhoneNumber)
                            var resolution =
                                DeviceUtil.getScreenWidth(this@EntryLoginActivity).toString() + "*" + DeviceUtil.getScreenHeight(
                                    this@EntryLoginActivity
                                ).toString()
                            avDevices.put("resolution", resolution)
                            avDevices.put("device", "" + Build.BRAND + " " + Build.MODEL)
                            avDevices.put("network", NetWorkUtils.getNetworkTypeNew(App.ctx))
                            avDevices.put(
                                "systemVersion",
                                "android " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")-INCREMENTAL:" + android.os.Build.VERSION.INCREMENTAL
                            )
                            avDevices.put("userName", user.username)
                            avDevices.put("cpu", "" + AppUtil.getCpuInfo())
                            avDevices.saveInBackground()
                        } else {
                            var isfind = false
                            for (device in foundDevices) {
                                // The match compares against a fresh DeviceUtil.getUUID call and
                                // stops at the first match, so duplicate records with the same id
                                // leave the others untouched.
                                if (device.getString("deviceId") != null && device.getString("deviceId").equals(DeviceUtil.getUUID(App.ctx))
                                ) {
                                    isfind = true
                                    device.put("loginTime", Date())
                                    device.put("appVersion", "" + AppUtil.getAppVersionName(App.ctx))
                                    device.put("appBuild", "" + AppUtil.getVersionCode(App.ctx))
                                    device.put("deviceId", deviceId)
                                    device.put("userPhoneNumber", user.mobilePhoneNumber)
                                    var resolution =
                                        DeviceUtil.getScreenWidth(this@EntryLoginActivity).toString() + "*" + DeviceUtil.getScreenHeight(
                                            this@EntryLoginActivity
                                        ).toString()
                                    device.put("resolution", resolution)
                                    device.put("device", "" + Build.BRAND + " " + Build.MODEL)
                                    device.put("network", NetWorkUtils.getNetworkTypeNew(App.ctx))
                                    device.put(
                                        "systemVersion",
                                        "android " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")-INCREMENTAL:" + android.os.Build.VERSION.INCREMENTAL
                                    )
                                    device.put("userName", user.username)
                                    device.put("cpu", "" + AppUtil.getCpuInfo())
                                    device.saveInBackground()
                                    return
                                }
                            }
                            // isfind is always false when this line is reached, because a match
                            // returns from done before the loop ends.
                            if (!isfind) {
                                var avDevices = AVDevices()
                                avDevices.put("loginTime", Date())
                                avDevices.put("appVersion", "" + AppUtil.getAppVersionName(App.ctx))
                                avDevices.put("appBuild", "" + AppUtil.getVersionCode(App.ctx))
                                avDevices.put("deviceId", deviceId)
                                avDevices.put("userPhoneNumber", user.mobilePhoneNumber)

                                var resolution =
                                    DeviceUtil.getScreenWidth(this@EntryLoginActivity).toString() + "*" + DeviceUtil.getScreenHeight(
                                        this@EntryLoginActivity
                                    ).toString()
                                avDevices.put("resolution", resolution)
                                avDevices.put("device", "" + Build.BRAND + " " + Build.MODEL)
                                avDevices.put("network", NetWorkUtils.getNetworkTypeNew(App.ctx))
                                avDevices.put(
                                    "systemVersion",
                                    "android " + android.os.Build.VERSION.RELEASE + "(" + android.os.Build.VERSION.SDK_INT + ")-INCREMENTAL:" + android.os.Build.VERSION.INCREMENTAL
                                )
                                avDevices.put("userName", user.username)
                                avDevices.put("cpu", "" + AppUtil.getCpuInfo())
                                avDevices.saveInBackground()
                            }
                        }

                    }
                }
            }
        })
    }

    /**
     * Without a network connection it goes straight home. Otherwise it asks for the user profile
     * and only continues to checkEnglishName when code is "0" and "obj" is a JSON object. Every
     * other outcome leads home, including a non-zero code, a missing obj, an unparseable body, an
     * error or a cancel.
     */
    private fun checkInfo() {
        if (NetWorkUtils.theNetIsOK(this)) {
            UserService.ixleriaGetUserInfo(object : Callback.CommonCallback<String> {
                override fun onSuccess(result: String?) {
                    try {
                        val json = JSONObject(result)
                        val code = json.optString("code")
                        if (code == null) {
                            toHomeActivity()
                        } else {
                            if (code == "0") {
                                val user = json.optJSONObject("obj")
                                if (user == null) {
                                    toHomeActivity()
                                } else {
                                    checkEnglishName(user)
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

                override fun onFinished() {}
            })
        } else {
            toHomeActivity()
        }
    }

    /**
     * A missing or empty englishName (optString gives "" for a missing key) opens
     * ModifyInfoActivity, prefilled with the profile values and with static flags marking this as
     * a non-registration entry, and then finishes this screen. A present englishName goes home.
     */
    private fun checkEnglishName(json: JSONObject) {
        val realName = json.optString("realName")
        val englishName = json.optString("englishName")
        val birthday = json.optString("birthday")
        val headUrl = json.optString("headImage")
        if (englishName == null || englishName == "" || englishName.length == 0) {
            ModifyInfoActivity.isFromSplash = true
            ModifyInfoActivity.isFromRegist = false
            val intent = Intent(this, ModifyInfoActivity::class.java)
            intent.putExtra("name", "" + realName)
            intent.putExtra("headImageUrl", "" + headUrl)
            intent.putExtra("birthday", "" + birthday)
            intent.putExtra("englishName", "" + englishName)
            startActivity(intent)
            finish()
        } else {
            toHomeActivity()
        }
    }

    /**
     * Delegates to HomeActivity30's own launcher, passing this activity.
     */
    private fun toHomeActivity() {
        HomeActivity30.toHomeActivity(this)
    }

    /**
     * Runs f and then returns true, the shape Android event handlers use to report that an event
     * was consumed.
     */
    fun consume(f: () -> Unit): Boolean {
        f()
        return true
    }

}
