/*
 * Runs the LeanCloud username login for EntryLoginActivity and falls back to creating the account.
 * run logs in synchronously with ixleriaUserName_f and NetConfig.LEANCLOUD_PWD. On success it sets
 * the device UUID, NetConfig.SID and userId_f on the user and saves it in the background. On
 * AVException code 211 it signs up a new User with the same name and password, takes the nickname
 * from username, and adds the phone from mobile_number when its length fits. A successful save or
 * sign-up continues with activity.updateInstallationId. Failures dismiss the loading dialog and
 * show a toast or post a message to activity.toastHandler.
 */
package com.ixleria.donutlive.entry_new

import android.os.Message
import android.widget.Toast
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.SaveCallback
import com.avos.avoscloud.SignUpCallback
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.ToastUtil
import kotlin.jvm.internal.Ref
import org.xutils.common.util.LogUtil

class IxleriaLeancloudLoginRunnable(
    val activity: EntryLoginActivity,
    private val ixleriaUserName_f: String,
    private val userId_f: String,
    private val username: String,
    private val mobile_number: Ref.ObjectRef<String?>
) : Runnable {

    override fun run() {
        try {
            LogUtil.e("ixleriaUserName_f哈哈哈哈  ==  ${ixleriaUserName_f}")
            // Failures of this synchronous call reach the catch below as AVException, where code
            // 211 leads to sign-up instead of an error.
            val user = AVUser.logIn<User>(ixleriaUserName_f, NetConfig.LEANCLOUD_PWD, User::class.java)
            if (user == null) {
                activity.dismissLoadingDialog()
                Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            } else {
                user.userUUID = DeviceUtil.getUUID(activity.applicationContext)
                // NetConfig.SID has to hold the session id already, because this runnable only
                // copies it, while the phone-number runnable reads it from the user.
                user.userSid = NetConfig.SID
                user.userId = userId_f
                user.saveInBackground(object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            LogUtil.e("leancloud登录成功,准备生成推送的ID")
                            activity.updateInstallationId(user)
                        } else {
                            activity.dismissLoadingDialog()
                            Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                })
            }
        } catch (e: AVException) {
            LogUtil.e(e.message)
            e.printStackTrace()
            if (e != null) {
                when (e.code) {
                    // user does not exist yet: sign up a new one
                    211 -> {
                        val user = User()
                        user.nickName = username
                        user.userSid = NetConfig.SID
                        user.userId = userId_f
                        // The phone is attached only when it has exactly 11 characters. An
                        // 11-digit value is set, while a 10-digit value or null is skipped and
                        // sign-up goes ahead without a phone.
                        if (mobile_number.element != null && mobile_number.element!!.length == 11) {
                            user.mobilePhoneNumber = mobile_number.element!!
                        }
                        user.userUUID = DeviceUtil.getUUID(activity.applicationContext)
                        // Password and username match the login attempt above, so a later run of
                        // this runnable can log in with the same credentials instead of signing up
                        // again.
                        user.setPassword(NetConfig.LEANCLOUD_PWD)
                        user.setUsername(ixleriaUserName_f)
                        user.signUpInBackground(object : SignUpCallback() {
                            override fun done(e: AVException?) {
                                if (e == null) {
                                    activity.updateInstallationId(user)
                                } else {
                                    activity.dismissLoadingDialog()
                                    LogUtil.e("新建用户 User e.code ===" + e.code)
                                    LogUtil.e("新建用户 User e.localizedMessage ===" + e.localizedMessage)
                                    // Sign-up code 127 is reported with the invalid-phone-number
                                    // toast; any other sign-up error gets the generic LeanCloud
                                    // login-failed toast.
                                    if (e.code == 127) {
                                        ToastUtil.showLongToast("无效的手机号码")
                                    } else {
                                        LogUtil.e("e.message=" + e.message)
                                        ToastUtil.showLongToast("leancloud登录失败，请重新登录")
                                    }
                                }
                            }
                        })
                    }
                    else -> {
                        activity.dismissLoadingDialog()
                        val msg: Message = activity.toastHandler.obtainMessage()
                        LogUtil.e("e.code=" + e.code)
                        msg.obj = "leancloud登录失败，请重新登录"
                        activity.toastHandler.sendMessage(msg)
                    }
                }
            }
        }
    }
}
