/*
 * Takes a password for the phone number held by EntryRegistActivity, validates it, and runs a
 * chained sign-up. The chain is a quick-register HTTP call, a LeanCloud sign-up, an HTTP login, a
 * LeanCloud login (or a sign-up if that login fails), and a save that links the current
 * installation. Each step is started from a callback of the step before it. The session id
 * returned by the server is kept in NetConfig.SID and copied onto the LeanCloud user. After the
 * final save, the user is written to the local user table, a device record is created or refreshed
 * in the background, and ModifyInfoActivity is opened.
 */
package com.ixleria.donutlive.entry_new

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
import android.widget.Toast

import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVInstallation
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.FindCallback
import com.avos.avoscloud.SaveCallback
import com.avos.avoscloud.SignUpCallback
import com.ixleria.donutlive.App
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.base.BaseFragment
import com.ixleria.donutlive.db.avobject.AVDevices
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.db.avservice.AVDevicesService
import com.ixleria.donutlive.db.avservice.UserService
import com.ixleria.donutlive.db.control.UserDBControl
import com.ixleria.donutlive.db.model.UserDBModel
import com.ixleria.donutlive.modify_info.ModifyInfoActivity
import com.ixleria.donutlive.util.AppUtil
import com.ixleria.donutlive.util.Debug
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.NetWorkUtils
import com.ixleria.donutlive.util.ShapeUtil
import com.ixleria.donutlive.util.TextCheckUtil
import com.ixleria.donutlive.util.ToastUtil

import java.util.Date

import kotlinx.android.synthetic.main.activity_entry_regist_new_step2.*

import org.json.JSONObject
import org.xutils.common.Callback

class EntryRegistSetp2Fragment:BaseFragment(),View.OnClickListener{

    /**
     * Gates the submit click in onClick; initView sets it to true.
     */
    private var isCanSubmmit:Boolean = false
    /**
     * Records which transformation the password field has, so the eye button knows which way to
     * toggle; true means plain text.
     */
    private var isPasswordVisible:Boolean = false


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.activity_entry_regist_new_step2,container,false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView(){
        isCanSubmmit = true

        // The last argument to both calls is 45f/0.432f ≈ 104.17, which toInt truncates to 104;
        // the two calls swap the orange #ffb400 and white between their third and fourth
        // arguments.
        activity_entry_regist_step2_passsword_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx,4,Color.parseColor("#ffb400"), Color.WHITE,(45f/0.432f).toInt()))
        activity_entry_regist_step2_submmit_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx,0,Color.WHITE,Color.parseColor("#ffb400"),(45f/0.432f).toInt()))


        activity_entry_regist_step2_submmit_rl.setOnClickListener(this)
        activity_entry_regist_step2_eye.setOnClickListener(this)


        // The password starts visible: HideReturnsTransformationMethod shows the characters as
        // typed, and the eye icon is set to match, so the first tap in onClick hides it.
        isPasswordVisible = true
        activity_entry_regist_step2_eye.setBackgroundResource(R.drawable.entry_login_eye_visible)
        activity_entry_regist_step2_passsword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
    }

    override fun onResume() {
        super.onResume()
        // Reads the number from the host activity each time the fragment resumes; if the host is
        // not an EntryRegistActivity, or the number is null, the string template yields the
        // literal text "null".
        activity_entry_regist_step2_phone.setText("${(activity as? EntryRegistActivity)?.registPhonenumber}")
    }

    override fun onFragmentResume() {
        // Same refresh for BaseFragment's own resume hook, so the label follows registPhonenumber
        // through either hook.
        super.onFragmentResume()
        activity_entry_regist_step2_phone.setText("${(activity as? EntryRegistActivity)?.registPhonenumber}")
    }

    private fun checkCanSubmmit(){
        if ( activity_entry_regist_step2_passsword.getText() == null || activity_entry_regist_step2_passsword.getText().toString() == null || activity_entry_regist_step2_passsword.getText().toString().length <= 5){
            isCanSubmmit = false
            activity_entry_regist_step2_submmit_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx,0,Color.WHITE,Color.parseColor("#e0e0e0"),(45f/0.432f).toInt()))
        }else{
            isCanSubmmit = true
            activity_entry_regist_step2_submmit_rl.setBackground(ShapeUtil.createEditTextShape(App.ctx,0,Color.WHITE,Color.parseColor("#ffb400"),(45f/0.432f).toInt()))
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Flips between PasswordTransformationMethod (dots) and
            // HideReturnsTransformationMethod (plain text), keeping the eye drawable and
            // isPasswordVisible in step so the next tap reverses it.
            R.id.activity_entry_regist_step2_eye -> {
                if (isPasswordVisible){
                    isPasswordVisible = false
                    activity_entry_regist_step2_eye.setBackgroundResource(R.drawable.entry_login_eye)
                    activity_entry_regist_step2_passsword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                }else{
                    isPasswordVisible = true
                    activity_entry_regist_step2_eye.setBackgroundResource(R.drawable.entry_login_eye_visible)
                    activity_entry_regist_step2_passsword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                }
            }

            R.id.activity_entry_regist_step2_submmit_rl -> {
                // The rules live in checkPassword; nothing is sent unless every rule there passes.
                if (isCanSubmmit)
                    checkPassword()
            }
        }
    }

    /**
     * Checks in order and stops at the first failure with a toast: empty ("please enter a
     * password"), under 6 characters ("too short"), over 16 ("too long"), no digit, no letter. So
     * lengths 6 to 16 inclusive pass the length checks. For example, "abc12" is stopped as too
     * short, "abcdef" for lacking a digit, and "abc123" reaches submmitPassword.
     */
    private fun checkPassword(){
        val password:String = activity_entry_regist_step2_passsword.getText().toString()
        if (password == null || password.length == 0){
            ToastUtil.showLongToast("请输入密码!")
        }else if (password.length < 6){
            ToastUtil.showLongToast("密码太短了!")
        }else if (password.length > 16){
            ToastUtil.showLongToast("密码太长了!")
        }else if (!TextCheckUtil.hasDigit(password)){
            ToastUtil.showLongToast("密码中需要包含数字!")
        }else if (!TextCheckUtil.hasEnglishChar(password)){
            ToastUtil.showLongToast("密码中需要包含字母!")
        }else{
            submmitPassword()
        }
    }

    private fun submmitPassword(){
        // Opened here and closed by onFinished of this request, or by the later steps of the
        // chain.
        NetWorkUtils.showLoadingDialog(activity,false)
        // The phone comes from the host activity, and the password is read again from the field
        // rather than passed in from checkPassword.
        UserService.ixleriaQuickRegister("${(activity as? EntryRegistActivity)?.registPhonenumber}",activity_entry_regist_step2_passsword.getText().toString(),object :Callback.CommonCallback<String>{
            override fun onCancelled(cex: Callback.CancelledException?) {
                Toast.makeText(context,"注册失败，请重新尝试",Toast.LENGTH_LONG).show()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Toast.makeText(context,"注册失败，请重新尝试",Toast.LENGTH_LONG).show()
            }

            // xUtils calls onFinished after onSuccess, onError or onCancelled, so the dialog
            // closes when this request ends, while leanCloudRegist carries on asynchronously;
            // later steps dismiss it again on their own outcomes.
            override fun onFinished() {
                NetWorkUtils.dismissLoadingDialog()
            }

            override fun onSuccess(result: String?) {
                try {
                    val ixleriaLoginResponse = JSONObject(result)
                    // getString throws when "code" is absent, which lands in the catch below and
                    // shows the generic failure toast. "0" means success; any other code is turned
                    // into a message through NetConfig.ixleriaResponseMSG.
                    val responseCode = ixleriaLoginResponse.getString("code")
                    if (responseCode == null){
                        Toast.makeText(context,"注册失败，请重新尝试",Toast.LENGTH_LONG).show()
                    }else if (responseCode == "0") {

                        val userId = ixleriaLoginResponse.optString("userId")
                        // The session id is kept globally in NetConfig.SID, where leanCloudRegist
                        // and loginIxleria read it; optString yields "" for an absent key.
                        NetConfig.SID = ixleriaLoginResponse.optString("sid")
                        val userName = ixleriaLoginResponse.optString("userName")

                        leanCloudRegist(userId,userName)
                    }else{
                        Toast.makeText(context,NetConfig.ixleriaResponseMSG.get(responseCode),Toast.LENGTH_LONG).show()
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    Toast.makeText(context,"注册失败，请重新尝试",Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Creates the LeanCloud user with the server's userName as its username and the shared
     * NetConfig.LEANCLOUD_PWD as its password, not the password the user typed. The phone text
     * doubles as the nickname.
     */
    private fun leanCloudRegist(userId:String,userName:String){
        val user = User()
        user.nickName = "${(activity as? EntryRegistActivity)?.registPhonenumber}"
        user.userSid = NetConfig.SID
        user.userId = userId
        user.userUUID = DeviceUtil.getUUID(context)
        user.setPassword(NetConfig.LEANCLOUD_PWD)
        val phoneNumber = "${(activity as? EntryRegistActivity)?.registPhonenumber}"
        // mobilePhoneNumber is set only when the text is exactly 11 characters, so the "null" text
        // produced for a missing number is never stored there.
        if (phoneNumber != null && phoneNumber.length == 11) {
            user.mobilePhoneNumber = phoneNumber
        }
        user.setUsername("" + userName)
        user.signUpInBackground(object : SignUpCallback() {
            override fun done(e: AVException?) {
                // On success, goes on to the HTTP login with the same phone and typed password.
                if (e == null) {
                    loginKoolean()
                }else if (e.getCode() == 202) {
                    NetWorkUtils.dismissLoadingDialog()
                    Toast.makeText(context,"用户已经存在，请登录",Toast.LENGTH_LONG).show()
                    activity!!.finish()
                }else{
                    NetWorkUtils.dismissLoadingDialog()
                    Toast.makeText(context,"注册失败，请重新登录",Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Logs in against the HTTP service. Code "0" passes the whole response to loginIxleria, "9706"
     * only closes the dialog without a message, and other codes show the mapped message.
     */
    private fun loginKoolean(){
        UserService.ixleriaLogin("${(activity as? EntryRegistActivity)?.registPhonenumber}",activity_entry_regist_step2_passsword.getText().toString(),object :Callback.CommonCallback<String>{
            override fun onSuccess(result: String) {
                try {
                    Debug.e("loginKoolean onShareSuccess")
                    val ixleriaLoginResponse = JSONObject(result)
                    val responseCode = ixleriaLoginResponse.getString("code")
                    if (responseCode == null){
                        NetWorkUtils.dismissLoadingDialog()
                        Toast.makeText(activity,"登录失败，请重新登录",Toast.LENGTH_LONG).show()
                    }else if (responseCode == "0") {
                        loginIxleria("${(activity as? EntryRegistActivity)?.registPhonenumber}",ixleriaLoginResponse)
                    }else if (responseCode == "9706"){
                        NetWorkUtils.dismissLoadingDialog()
                    }else{
                        NetWorkUtils.dismissLoadingDialog()
                        Toast.makeText(activity,NetConfig.ixleriaResponseMSG.get(responseCode),Toast.LENGTH_LONG).show()
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                    Toast.makeText(activity,"登录失败，请重新登录",Toast.LENGTH_LONG).show()
                    NetWorkUtils.dismissLoadingDialog()
                }
            }

            override fun onCancelled(cex: Callback.CancelledException) {
                NetWorkUtils.dismissLoadingDialog()
                Toast.makeText(activity,"登录失败，请重新登录",Toast.LENGTH_LONG).show()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                NetWorkUtils.dismissLoadingDialog()
                Debug.e(""+ex.message)
                Debug.e(""+ex.localizedMessage)
                Toast.makeText(activity,"登录失败，请重新登录",Toast.LENGTH_LONG).show()
            }

            // Empty: the branches above close the dialog themselves, and on code "0" the dialog
            // stays open through loginIxleria.
            override fun onFinished() {

            }
        })
    }


    private fun loginIxleria(phone:String,ixleriaLoginResponse:JSONObject) {

        // Falls back to "Donut" followed by the phone when the response has no userName; for an
        // 11-character phone this gives a 16-character username.
        var ixleriaUserName_f:String = "Donut" + phone
        try {
            ixleriaUserName_f = ixleriaLoginResponse.getString("userName")
        }catch (e:Exception){
            e.printStackTrace()
            NetWorkUtils.dismissLoadingDialog()
        }

        // Falls back to "" when userId is missing. The catch blocks close the dialog, but the
        // method carries on with the fallback values.
        var userId_f:String = ""
        try {
            userId_f = ixleriaLoginResponse.getString("userId")
        }catch (e:Exception){
            e.printStackTrace()
            NetWorkUtils.dismissLoadingDialog()
        }

        NetConfig.SID = ixleriaLoginResponse.optString("sid")

        //leancloud登录方式
        Thread(object : Runnable {
            // AVUser.logIn is a blocking network call, so it runs on a new thread; toasts from
            // this thread go through toastHandler.
            override fun run() {
                val ixleriaUserName = ixleriaUserName_f
                val userId = userId_f
                try {
                    // Logs in with the shared LEANCLOUD_PWD and returns the user as the User
                    // subclass. Its uuid, sid and userId are then refreshed from this device and
                    // the latest HTTP login before saving.
                    val user = AVUser.logIn(ixleriaUserName, NetConfig.LEANCLOUD_PWD, User::class.java)
                    if (user == null) {
                        NetWorkUtils.dismissLoadingDialog()
                        val msg_fail = toastHandler.obtainMessage()
                        msg_fail.obj = "登录失败，请重新登录"
                        toastHandler.sendMessage(msg_fail)
                    } else {
                        user.userUUID = DeviceUtil.getUUID(activity)
                        user.userSid = NetConfig.SID
                        user.userId = userId

                        // Only after this save succeeds is the installation linked; a failure
                        // shows a login-failed toast.
                        user.saveInBackground(object : SaveCallback(){
                            override fun done(e: AVException?) {
                                if (e == null) {
                                    updateInstallationId(user)
                                } else {
                                    NetWorkUtils.dismissLoadingDialog()
                                    Toast.makeText(activity,"登录失败，请重新登录",Toast.LENGTH_LONG).show()
                                }
                            }
                        })
                    }
                } catch (e: AVException) {
                    Debug.e(e.message)
                    e.printStackTrace()
                    if (e != null) {
                        // Code 211 from logIn makes this branch sign the user up with the same
                        // username, password and fields, then continue to updateInstallationId as
                        // a successful login would. Any other code closes the dialog and posts a
                        // failure toast through toastHandler.
                        when (e.code) {
                            211 -> {
                                //注册
                                val user = User()
                                user.nickName = phone
                                user.userSid = NetConfig.SID
                                user.userId = userId
                                user.userUUID = DeviceUtil.getUUID(activity)
                                user.setPassword(NetConfig.LEANCLOUD_PWD)
                                if (phone != null && phone.length == 11) {
                                    user.mobilePhoneNumber = phone
                                }
                                user.setUsername(ixleriaUserName)
                                user.signUpInBackground(object : SignUpCallback(){
                                    override fun done(e: AVException?) {
                                        if (e == null){
                                            updateInstallationId(user)
                                        }else{
                                            NetWorkUtils.dismissLoadingDialog()
                                            ToastUtil.showLongToast("登录失败，请重新登录")
                                        }
                                    }
                                })
                            }
                            else -> {
                                NetWorkUtils.dismissLoadingDialog()
                                val msg_dissmis = toastHandler.obtainMessage()
                                msg_dissmis.obj = "登录失败，请重新登录"
                                toastHandler.sendMessage(msg_dissmis)
                            }
                        }
                    }
                }

            }

        }).start()
    }

    /**
     * Shows "registration succeeded" before the second save, then stores the current
     * AVInstallation under the user's "Installation" key. Both outcomes close the dialog; only a
     * successful save moves on to saveLoginInfo.
     */
    fun updateInstallationId(user: User){
        ToastUtil.showLongToast("注册成功!")
        user.put("Installation",AVInstallation.getCurrentInstallation())
        user.saveInBackground(object : SaveCallback(){
            override fun done(e: AVException?) {
                if (e == null){
                    NetWorkUtils.dismissLoadingDialog()
                    saveLoginInfo()
                }else{
                    NetWorkUtils.dismissLoadingDialog()
                    ToastUtil.showLongToast("登录失败")
                }
            }
        })
    }

    /**
     * Rebuilds the local login record: the table is cleared first, then one model with this
     * device's uuid and the current user's sid and userId is added. If getCurrentUser is not a
     * User, sid and userId are stored as null and no device record is written, but navigation
     * still happens.
     */
    private fun saveLoginInfo() {

        val user = User.getCurrentUser() as? User
        UserDBControl.getInstance().deleteAll()
        val userDBModel = UserDBModel()
        userDBModel.uuid = DeviceUtil.getUUID(activity)
        userDBModel.sid = user?.userSid
        userDBModel.userId = user?.userId
        UserDBControl.getInstance().add(userDBModel)

        if (user != null) {
            updateDevicesInfo(user)
        }
        // Navigation runs at once; updateDevicesInfo finishes later in its query callback.
        toHomeActivity()
    }


    //更新login记录
     private fun updateDevicesInfo(user: User){
        AVDevicesService.findDevicesByUserName(user.username, object :FindCallback<AVDevices>(){
            override fun done(list: MutableList<AVDevices>?, e: AVException?) {
                if (e != null){
                    Debug.e("saveLoginInfo 111")
                }else{
                    val device_id = DeviceUtil.getUUID(App.ctx)

                    if (device_id == null || device_id.length == 0) {
                        Debug.e("saveLoginInfo 333")
                        return
                    }

                    if (list == null || list.size == 0){
                        val devicesInfo = AVDevices()
                        devicesInfo.put("loginTime", Date())
                        devicesInfo.put("appVersion", "" + AppUtil.getAppVersionName(App.ctx))
                        devicesInfo.put("appBuild", "" + AppUtil.getVersionCode(App.ctx))
                        devicesInfo.put("deviceId", device_id)
                        devicesInfo.put("userPhoneNumber", user.mobilePhoneNumber)
                        // Stored as width*height, for example "1080*1920".
                        devicesInfo.put("resolution", "" + DeviceUtil.getScreenWidth(activity) + "*" + DeviceUtil.getScreenHeight(activity))
                        devicesInfo.put("device", Build.BRAND + " " + Build.MODEL)
                        devicesInfo.put("network", NetWorkUtils.getNetworkTypeNew(App.ctx))
                        // Produces text such as "android 9(28)-INCREMENTAL:" followed by the
                        // build's incremental string.
                        devicesInfo.put("systemVersion", "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-" + "INCREMENTAL:" + Build.VERSION.INCREMENTAL)
                        devicesInfo.put("userName", user.getUsername())
                        devicesInfo.put("cpu", "" + AppUtil.getCpuInfo())
                        devicesInfo.saveInBackground()
                    }else{
                        var hasThisPhone = false

                        for(i in 0 until list.size){
                            val devicesT = list.get(i)
                            // A record without a deviceId never matches, so it leads to a new
                            // record unless another record matches.
                            if (devicesT.getString("deviceId") != null
                                    && devicesT.getString("deviceId").equals(DeviceUtil.getUUID(App.ctx))) {
                                //找到了本机记录，更新其中信息
                                hasThisPhone = true
                                devicesT.put("loginTime", Date())
                                devicesT.put("appVersion", "" + AppUtil.getAppVersionName(App.ctx))
                                devicesT.put("appBuild", "" + AppUtil.getVersionCode(App.ctx))
                                devicesT.put("deviceId", device_id)
                                devicesT.put("userPhoneNumber", user.mobilePhoneNumber)
                                devicesT.put("resolution", "" + DeviceUtil.getScreenWidth(activity) + "*" + DeviceUtil.getScreenHeight(activity))
                                devicesT.put("device", Build.BRAND + " " + Build.MODEL)
                                devicesT.put("network", NetWorkUtils.getNetworkTypeNew(App.ctx))
                                devicesT.put("systemVersion", "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-" + "INCREMENTAL:" + Build.VERSION.INCREMENTAL)
                                devicesT.put("userName", user.getUsername())
                                devicesT.put("cpu", "" + AppUtil.getCpuInfo())
                                devicesT.saveInBackground()
                                break
                            }
                        }

                        if (!hasThisPhone) {
                            val devicesInfo = AVDevices()
                            devicesInfo.put("loginTime", Date())
                            devicesInfo.put("appVersion", "" + AppUtil.getAppVersionName(App.ctx))
                            devicesInfo.put("appBuild", "" + AppUtil.getVersionCode(App.ctx))
                            devicesInfo.put("deviceId", device_id)
                            devicesInfo.put("userPhoneNumber", user.mobilePhoneNumber)
                            devicesInfo.put("resolution", "" + DeviceUtil.getScreenWidth(activity) + "*" + DeviceUtil.getScreenHeight(activity))
                            devicesInfo.put("device", Build.BRAND + " " + Build.MODEL)
                            devicesInfo.put("network", NetWorkUtils.getNetworkTypeNew(App.ctx))
                            devicesInfo.put("systemVersion", "android " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" + "-" + "INCREMENTAL:" + Build.VERSION.INCREMENTAL)
                            devicesInfo.put("userName", user.getUsername())
                            devicesInfo.put("cpu", "" + AppUtil.getCpuInfo())
                            devicesInfo.saveInBackground()
                        }
                    }

                }
            }
        })
    }

    /**
     * Handler() with no Looper binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there. The background thread in loginIxleria uses it to show toasts,
     * passing the text in msg.obj; a non-String obj passes null to showLongToast.
     */
    val toastHandler = object :Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            ToastUtil.showLongToast(msg.obj as? String)
        }
    }

    /**
     * Sets the static flags isFromRegist=true and isFromSplash=false on ModifyInfoActivity before
     * starting it, with empty name, birthday and englishName extras. The current activity is not
     * finished here.
     */
    private fun toHomeActivity(){
        ModifyInfoActivity.isFromRegist = true
        ModifyInfoActivity.isFromSplash = false
        val intent_t = Intent(activity,ModifyInfoActivity::class.java)
        intent_t.putExtra("name","")
        intent_t.putExtra("birthday","")
        intent_t.putExtra("englishName","")
        activity!!.startActivity(intent_t)
    }


}
