/*
 * Second registration step: it shows the phone number held by the hosting EntryRegistActivity,
 * lets the user type a password and toggle whether it is shown, validates it, and then runs a
 * chain of asynchronous calls. The chain is ixleriaQuickRegister on the app server, then an AVUser
 * sign-up, then ixleriaLogin, then a blocking AVUser login on a worker thread (or a sign-up when
 * that login fails with code 211), then saving the Installation on the user, then storing a local
 * login row and a device record, and finally opening ModifyInfoActivity. NetConfig.SID is a shared
 * global that is overwritten from each server response and copied onto the backend user by later
 * steps. Every failure branch ends in a toast and stops the chain.
 */
package com.ixleria.donutlive.entry.newbie

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVInstallation
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.FindCallback
import com.avos.avoscloud.SaveCallback
import com.avos.avoscloud.SignUpCallback
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.db.avobject.AVDevices
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.AVDevicesService
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.db.model.UserDBModel
import com.ixleria.donutlive.modify_info.ModifyInfoActivity
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.business.AppNetUtil
import com.ixleria.donutlive.util.business.LoadDialogUtil
import com.ixleria.donutlive.util.system.AppUtil
import com.zhy.android.percent.support.PercentRelativeLayout

import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

import java.util.Date

/**
 * Fragment that handles both taps itself as the View.OnClickListener for the eye icon and the
 * submit area; all views are looked up through requireView(), so every method here must run only
 * while the view exists.
 */
class EntryRegistSetp2Fragment : BaseFragment(), View.OnClickListener {

    /**
     * Gate read by onClick before checkPassword runs. initView sets it to true, and
     * checkCanSubmmit recomputes it from the password length.
     */
    private var isCanSubmmit = false
    /**
     * Tracks whether the password field shows plain text. It must stay in step with the eye icon
     * and the field's transformation method, which are always changed together.
     */
    private var isPasswordVisible = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_entry_regist_new_step2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Builds the shaped backgrounds for the password box and the submit area, registers this
     * fragment as the click listener, and puts the field into visible mode. onViewCreated calls
     * it, so it runs once per created view.
     */
    fun initView() {
        isCanSubmmit = true

        // Password box gets a white fill with a #ffb400 outline, and the submit area gets a
        // #ffb400 fill, the same colour checkCanSubmmit uses for its enabled state.
        requireView().findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step2_passsword_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 4, Color.parseColor("#ffb400"), Color.WHITE, 104)
        requireView().findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104)
        requireView().findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step2_submmit_rl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.activity_entry_regist_step2_eye).setOnClickListener(this)

        // The field starts in plain-text mode, so the flag, the open-eye icon and
        // HideReturnsTransformationMethod are set together. The first tap on the eye then switches
        // to hidden.
        isPasswordVisible = true
        requireView().findViewById<ImageView>(R.id.activity_entry_regist_step2_eye).setBackgroundResource(R.drawable.entry_login_eye_visible)
        requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).transformationMethod = HideReturnsTransformationMethod.getInstance()

    }

    override fun onResume() {
        super.onResume()

        // The phone number lives on the hosting activity, not in this fragment, so the label is
        // read again every time the page resumes.
        requireView().findViewById<TextView>(R.id.activity_entry_regist_step2_phone).text = "" + (activity as? EntryRegistActivity)?.registPhonenumber
    }

    override fun onFragmentResume() {
        super.onFragmentResume()

        // Same refresh as onResume, run through BaseFragment's own resume hook.
        requireView().findViewById<TextView>(R.id.activity_entry_regist_step2_phone).text = "" + (activity as? EntryRegistActivity)?.registPhonenumber
    }

    /**
     * A length of 5 or less disables submit and turns the button grey (#e0e0e0). Otherwise it
     * enables submit with the #ffb400 fill. For example, "abc12" (5 chars) disables and "abc123"
     * (6 chars) enables. This matches the minimum of 6 in checkPassword.
     */
    private fun checkCanSubmmit() {
        if (requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).text == null || requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).text.toString() == null || requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).text.toString().length <= 5){
            isCanSubmmit = false
            requireView().findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#e0e0e0"), 104)
        }else{
            isCanSubmmit = true
            requireView().findViewById<PercentRelativeLayout>(R.id.activity_entry_regist_step2_submmit_rl).background = ShapeUtil.createEditTextShape(App.getInstance(), 0, Color.WHITE, Color.parseColor("#ffb400"), 104)
        }



    }

    override fun onClick(v: View?) {
        // A null view carries no id to switch on, so the click is ignored.
        if (v == null) return
        when (v.id) {
            R.id.activity_entry_regist_step2_eye -> {
                // The flag, the eye icon and the transformation method flip together.
                // PasswordTransformationMethod masks the characters, and
                // HideReturnsTransformationMethod shows them.
                if (isPasswordVisible) {
                    isPasswordVisible = false
                    requireView().findViewById<ImageView>(R.id.activity_entry_regist_step2_eye).setBackgroundResource(R.drawable.entry_login_eye)
                    requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).transformationMethod = PasswordTransformationMethod.getInstance()
                }else{
                    isPasswordVisible = true
                    requireView().findViewById<ImageView>(R.id.activity_entry_regist_step2_eye).setBackgroundResource(R.drawable.entry_login_eye_visible)
                    requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }
            R.id.activity_entry_regist_step2_submmit_rl ->{
                // While the gate is closed the tap does nothing, with no toast.
                if(!isCanSubmmit){
                    return
                }
                checkPassword()
            }

        }
    }

    /**
     * Rules are checked in order, and the first one that fails shows a toast and stops: the
     * password must not be empty, must be 6 to 16 characters, must contain a digit and must
     * contain a letter (as TextCheckUtil decides). For example, "abcdefg" passes the length rule
     * but fails the digit rule, and "a1b2c3" passes all four and goes on to submmitPassword.
     */
    private fun checkPassword() {
        val psw = requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).text.toString()

        if (!psw.isNullOrEmpty()) {
            if (psw.length < 6) {
                ToastUtils.showLong("密码太短了!")
                return
            }
            if (psw.length > 16) {
                ToastUtils.showLong("密码太长了!")
                return
            }

            if(!TextCheckUtil.hasDigit(psw)){
                ToastUtils.showLong("密码中需要包含数字!")
                return
            }

            if(!TextCheckUtil.hasEnglishChar(psw)){
                ToastUtils.showLong("密码中需要包含字母!")
                return
            }

            submmitPassword()
        } else {
            ToastUtils.showLong("请输入密码!")
        }
    }

    private fun submmitPassword() {
        // Loading dialog shown here is closed by this request's onFinished and again on the
        // failure paths of later steps.
        LoadDialogUtil.showLoadingDialog(activity, false)

        val phone = (activity as? EntryRegistActivity)?.registPhonenumber + ""
        // Sends the phone string and the raw field text. The same text is read from the field
        // again in loginKoolean, so the field must not change while the chain runs.
        UserService.ixleriaQuickRegister(phone, requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).text.toString(), object : Callback.CommonCallback<String> {
            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(context, "注册失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Toast.makeText(context, "注册失败，请重新尝试", Toast.LENGTH_LONG).show()
            }

            // xUtils calls onFinished after onSuccess, onError or onCancelled. The dialog
            // therefore closes here even when onSuccess has just started the asynchronous sign-up.
            override fun onFinished() {
                LoadDialogUtil.dismissLoadingDialog()
            }

            override fun onSuccess(result: String?) {
                try {
                    val jsonObject = JSONObject(result)
                    // getString throws when "code" is missing, and a body that is not JSON makes
                    // the constructor throw. Both land in the catch below.
                    val code = jsonObject.getString("code")
                        if (code == null) {
                            Toast.makeText(context, "注册失败，请重新尝试", Toast.LENGTH_LONG).show()
                        }else{
                            // Only "0" counts as success. Then sid is stored globally for the
                            // backend user, and userId and userName go to leanCloudRegist
                            // (optString yields "" for a missing key). Any other code is shown
                            // through the NetConfig.ixleriaResponseMSG lookup.
                            if (code == "0") {
                                var userId = jsonObject.optString("userId")
                                NetConfig.SID = jsonObject.optString("sid")

                                var userName = jsonObject.optString("userName")

                                leanCloudRegist(userId, userName)
                            }else{
                                Toast.makeText(context, NetConfig.ixleriaResponseMSG[code], Toast.LENGTH_LONG).show()
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context,"注册失败，请重新尝试",Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Creates the backend AVUser for the new account. Its username is the userName from the app
     * server, its password is the shared NetConfig.LEANCLOUD_PWD, its nickname is the phone, and
     * it also holds userSid, userId and the device UUID. On success the chain goes on to
     * loginKoolean.
     */
    private fun leanCloudRegist(userId: String, userName: String) {
        val user = User()

        user.nickName = "" + (activity as? EntryRegistActivity)?.registPhonenumber
        user.userSid = NetConfig.SID
        user.userId = userId
        user.userUUID = DeviceUtil.getUUID(context)
        user.password = NetConfig.LEANCLOUD_PWD


        val phone = (activity as? EntryRegistActivity)?.registPhonenumber + ""
        if (phone != null) {
            // Only an 11-character string is stored as mobilePhoneNumber. Any other length leaves
            // the field unset, and sign-up still goes ahead.
            if (phone.length == 11) {
                user.mobilePhoneNumber = phone
            }
        }
        user.username = "" + userName
        user.signUpInBackground(object : SignUpCallback() {
            override fun done(e: AVException?) {
                if (e == null) {
                    loginKoolean()
                }else{
                    // Error code 202 shows a toast and finishes the hosting activity. Any other
                    // error shows a toast and leaves the user on this page.
                    if(e.getCode() == 202){
                        LoadDialogUtil.dismissLoadingDialog()
                        Toast.makeText(context, "用户已经存在，请登录", Toast.LENGTH_LONG).show()

                        activity?.finish()
                    }else{
                        LoadDialogUtil.dismissLoadingDialog()
                        Toast.makeText(context,"注册失败，请重新登录",Toast.LENGTH_LONG).show()
                    }
                }
            }
        })
    }


    /**
     * Logs in to the app server with the same phone and password just registered, so that a fresh
     * login response (sid, userId, userName) can be passed to loginIxleria.
     */
    private fun loginKoolean(){
        val phone = (activity as? EntryRegistActivity)?.registPhonenumber + ""
        UserService.ixleriaLogin(phone, requireView().findViewById<ClearEditText>(R.id.activity_entry_regist_step2_passsword).text.toString(), object: Callback.CommonCallback<String> {
            override fun onSuccess(result: String) {
                try {
                LogUtil.e("loginKoolean onShareSuccess")
                val jsonObject = JSONObject(result)
                val code = jsonObject.getString("code")
                if (code == null) {
                    LoadDialogUtil.dismissLoadingDialog()
                    Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
                } else {
                    if (code == "0") {
                        loginIxleria((activity as? EntryRegistActivity)?.registPhonenumber + "", jsonObject)
                    } else if (code == "9706") {
                        LoadDialogUtil.dismissLoadingDialog()
                    } else {
                        LoadDialogUtil.dismissLoadingDialog()
                        Toast.makeText(activity, NetConfig.ixleriaResponseMSG[code], Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
                LoadDialogUtil.dismissLoadingDialog()
            }
            }

            // Left empty so that the success path keeps the loading dialog until the later backend
            // steps close it.
            override fun onFinished() {
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                LoadDialogUtil.dismissLoadingDialog()
                Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                LoadDialogUtil.dismissLoadingDialog()
                LogUtil.e(ex.message + "")
                LogUtil.e("" + ex.localizedMessage)
                Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            }

        })
    }

    /**
     * Reads userName from the login response and falls back to "Donut" plus the account when it is
     * missing; in that case the dialog is closed but the flow goes on. A missing userId closes the
     * dialog and returns. For example, account "13800000000" without a userName gives the fallback
     * "Donut13800000000".
     */
    private fun loginIxleria(account: String, ixleriaLoginResponse: JSONObject) {
        var ixleriaUserName: String = "Donut" + account
        try {
            ixleriaUserName = ixleriaLoginResponse.getString("userName")
        } catch (e: Exception) {
            e.printStackTrace()
            LoadDialogUtil.dismissLoadingDialog()
        }

        var userId = ""
        try {
            userId = ixleriaLoginResponse.getString("userId")
        } catch (e: Exception) {
            e.printStackTrace()
            LoadDialogUtil.dismissLoadingDialog()
            return
        }


        // Replaces the sid stored during registration. optString gives "" when the key is absent.
        NetConfig.SID = ixleriaLoginResponse.optString("sid")


        // Copies that the local thread class captures for its run method.
        var ixleriaUserName_f = ixleriaUserName
        var userId_f = userId

        // AVUser.logIn blocks, so it runs on its own thread. UI work from this thread goes through
        // toastHandler, though the save and sign-up callbacks show toasts directly.
        class IxleriaLoginThread() : Thread() {

            override fun run() {
                try {
                    // Logs in with the server-side userName and the shared backend password, and
                    // asks for the result typed as User.
                    val user = AVUser.logIn(ixleriaUserName_f, NetConfig.LEANCLOUD_PWD, User::class.java)

                    if (user == null) {
                        toastHandler.post {
                            LoadDialogUtil.dismissLoadingDialog()
                            Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        //更新deviceID，sid，userID信息
                        user.userUUID = DeviceUtil.getUUID(activity)
                        // Before saving, the device UUID, the current SID and the userId are
                        // written onto the backend user, so it reflects this login. A successful
                        // save continues to updateInstallationId.
                        user.userSid = NetConfig.SID
                        user.userId = userId_f
                        user.saveInBackground(object : SaveCallback() {
                            override fun done(e: AVException?) {
                                if (e == null) {
                                    updateInstallationId(user)
                                } else {
                                    LoadDialogUtil.dismissLoadingDialog()
                                    Toast.makeText(activity, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
                                }
                            }
                        })
                    }

                } catch (e1: AVException) {
                    LogUtil.e(e1.message)
                    e1.printStackTrace()
                    // Code 211 signs up a new backend user with the same fields leanCloudRegist
                    // sets, using the server userName as the username. A successful sign-up
                    // continues to updateInstallationId just like a successful login.
                    if (e1.code == 211) {
                        val user = User()
                        user.nickName = account
                        user.userSid = NetConfig.SID
                        user.userId = userId_f
                        user.userUUID = DeviceUtil.getUUID(activity)
                        user.password = NetConfig.LEANCLOUD_PWD

                        if (account.length == 11) {
                            user.mobilePhoneNumber = account
                        }

                        //使用和Koolearn上一样的username
                        user.username = ixleriaUserName_f
                        user.signUpInBackground(object : SignUpCallback() {
                            override fun done(e: AVException?) {
                                if (e == null) {
                                    updateInstallationId(user)
                                } else {
                                    LoadDialogUtil.dismissLoadingDialog()
                                    ToastUtils.showLong("登录失败，请重新登录")
                                }
                            }
                        })
                    } else {
                        // Any other login error closes the dialog through a posted runnable and
                        // shows the toast through a Message whose obj is the text that
                        // handleMessage displays.
                        toastHandler.post { LoadDialogUtil.dismissLoadingDialog() }
                        val msg = toastHandler.obtainMessage()
                        msg.obj = "登录失败，请重新登录"
                        toastHandler.sendMessage(msg)
                    }
                }
            }
        }

        IxleriaLoginThread().start()

    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * handleMessage shows msg.obj as a long toast when it is a String, which lets the login thread
     * show toasts.
     */
    val toastHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            ToastUtils.showLong(msg.obj as? String)
        }
    }

    /**
     * Shows the success toast first, then stores the current AVInstallation on the user under
     * "Installation" and saves. Only a successful save reaches saveLoginInfo, and both outcomes
     * close the dialog.
     */
    fun updateInstallationId(user: User) {
        ToastUtils.showLong("注册成功!")

        user.put("Installation", AVInstallation.getCurrentInstallation())

        user.saveInBackground(object : SaveCallback() {
            override fun done(e: AVException?) {
                if (e == null) {
                    LoadDialogUtil.dismissLoadingDialog()
                    saveLoginInfo()
                } else {
                    LoadDialogUtil.dismissLoadingDialog()
                    ToastUtils.showLong("登录失败")
                }


            }
        })
    }

    /**
     * Replaces the local login store with one row (UUID, SID, userId) for the current user, then
     * creates or updates the backend device record for this device in the background.
     * toHomeActivity runs right away without waiting for the device lookup.
     */
    private fun saveLoginInfo() {
        val currentUser = User.getCurrentUser() as? User

        // deleteAll before add keeps the table to the single row for this login.
        UserDBControl.getInstance().deleteAll()
        val userDBModel = UserDBModel()
        userDBModel.setUuid(DeviceUtil.getUUID(activity))
        userDBModel.setSid(currentUser?.getUserSid())
        userDBModel.setUserId(currentUser?.getUserId())
        UserDBControl.getInstance().add(userDBModel)


        if (currentUser != null) {
        // The lookup is keyed by username. The callback's early returns skip only the device
        // record, never the navigation below.
        AVDevicesService.findDevicesByUserName(currentUser.getUsername(), object : FindCallback<AVDevices>() {
            override fun done(objects: List<AVDevices>?, e: AVException?) {
                if (e != null) {
                    LogUtil.e("saveLoginInfo 111")
                    return
                }
                val deviceId = DeviceUtil.getUUID(App.getInstance())
                if (deviceId == null || deviceId.isEmpty()) {
                    LogUtil.e("saveLoginInfo 333")
                    return
                }

                // Updates the first record whose deviceId equals this device's UUID and stops
                // there. When none matches, or the list is null or empty, a new record with the
                // same fields is created.
                if (objects != null && objects.size > 0) {
                    var isFind = false
                    for (i in objects.indices) {

                        val avDevices = objects[i]

                        // Records with no deviceId, or with another device's id, are skipped.
                        if (avDevices.getString("deviceId") == null || avDevices.getString("deviceId") != DeviceUtil.getUUID(App.getInstance())) {
                            continue
                        }
                        isFind = true
                        avDevices.put("loginTime", Date())
                        avDevices.put("appVersion", "" + AppUtils.getAppVersionName())
                        avDevices.put("appBuild", "" + AppUtils.getAppVersionCode())
                        avDevices.put("deviceId", deviceId)
                        avDevices.put("userPhoneNumber", currentUser.getMobilePhoneNumber())
                        // Built as width*height, for example "1080*1920".
                        avDevices.put("resolution", "" + ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight())
                        avDevices.put("device", "" + Build.BRAND + " " + Build.MODEL)


                        avDevices.put("network", AppNetUtil.getNetworkTypeStr())
                        // For example "android 10(29)-INCREMENTAL:" followed by the build's
                        // incremental string.
                        avDevices.put("systemVersion", "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-INCREMENTAL:" + Build.VERSION.INCREMENTAL)

                        avDevices.put("userName", currentUser.getUsername())

                        avDevices.put("cpu", "" + AppUtil.getCpuInfo())
                        // The save is not awaited and its result is not checked. The break stops
                        // at the first matching record.
                        avDevices.saveInBackground()
                        break
                    }

                    // No stored record matched this device, so a new one is created with the same
                    // fields.
                    if (!isFind) {
                        val avDevices = AVDevices()
                        avDevices.put("loginTime", Date())
                        avDevices.put("appVersion", "" + AppUtils.getAppVersionName())
                        avDevices.put("appBuild", "" + AppUtils.getAppVersionCode())
                        avDevices.put("deviceId", deviceId)
                        avDevices.put("userPhoneNumber", currentUser.getMobilePhoneNumber())
                        avDevices.put("resolution", "" + ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight())
                        avDevices.put("device", "" + Build.BRAND + " " + Build.MODEL)


                        avDevices.put("network", AppNetUtil.getNetworkTypeStr())
                        avDevices.put("systemVersion", "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-INCREMENTAL:" + Build.VERSION.INCREMENTAL)

                        avDevices.put("userName", currentUser.getUsername())

                        avDevices.put("cpu", "" + AppUtil.getCpuInfo())
                        avDevices.saveInBackground()
                    }
                } else {
                    // The user has no device records yet, so the first one is created.
                    val avDevices = AVDevices()
                    avDevices.put("loginTime", Date())
                    avDevices.put("appVersion", "" + AppUtils.getAppVersionName())
                    avDevices.put("appBuild", "" + AppUtils.getAppVersionCode())
                    avDevices.put("deviceId", deviceId)
                    avDevices.put("userPhoneNumber", currentUser.getMobilePhoneNumber())
                    avDevices.put("resolution", "" + ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight())
                    avDevices.put("device", "" + Build.BRAND + " " + Build.MODEL)


                    avDevices.put("network", AppNetUtil.getNetworkTypeStr())
                    avDevices.put("systemVersion", "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-INCREMENTAL:" + Build.VERSION.INCREMENTAL)

                    avDevices.put("userName", currentUser.getUsername())

                    avDevices.put("cpu", "" + AppUtil.getCpuInfo())
                    avDevices.saveInBackground()
                }
            }
        })
        }
        // Runs whether or not currentUser was null and before the device lookup returns.
        toHomeActivity()

    }

    /**
     * Sets ModifyInfoActivity's static isFromRegist to true and isFromSplash to false before
     * starting it, and passes empty name, birthday and englishName extras. This fragment's
     * activity is not finished here.
     */
    private fun toHomeActivity(){

        ModifyInfoActivity.isFromRegist = true
        ModifyInfoActivity.isFromSplash = false
        var intent: Intent = Intent(activity, ModifyInfoActivity::class.java)
        intent.putExtra("name", "")
        intent.putExtra("birthday", "")
        intent.putExtra("englishName", "")
        activity?.startActivity(intent)
    }
}
