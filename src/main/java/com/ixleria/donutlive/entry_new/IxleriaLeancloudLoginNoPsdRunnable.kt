/*
 * Logs a user into LeanCloud by phone number for EntryLoginActivity, with NetConfig.LEANCLOUD_PWD
 * as the password. On success it copies the username and the phone into EntryBindPhoneActivity's
 * static fields and hands the user id back through the shared Ref. It also takes the session id
 * into NetConfig.SID, stamps the device UUID on the user and saves it in the background. A
 * successful save continues with activity.updateInstallationId, and each handled failure dismisses
 * the loading dialog and reports a login failure.
 */
package com.ixleria.donutlive.entry_new

import android.os.Message
import android.widget.Toast
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.SaveCallback
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.util.DeviceUtil
import com.ixleria.donutlive.util.ToastUtil
import kotlin.jvm.internal.Ref
import org.xutils.common.util.LogUtil

class IxleriaLeancloudLoginNoPsdRunnable(val activity: EntryLoginActivity, private val telePhoneNum_f: String, private val userId: Ref.ObjectRef<String?>) : Runnable {

    override fun run() {
        try {
            val user = AVUser.loginByMobilePhoneNumber<User>(telePhoneNum_f, NetConfig.LEANCLOUD_PWD, User::class.java)
            if (user == null) {
                activity.dismissLoadingDialog()
                activity.runOnUiThread { Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show() }
            } else {
                EntryBindPhoneActivity.username = user.username
                EntryBindPhoneActivity.oldMobile = telePhoneNum_f
                // The id goes through the Ref so that whoever holds the same Ref can read the
                // logged-in user's id.
                userId.element = user.userId
                NetConfig.SID = user.userSid
                user.userUUID = DeviceUtil.getUUID(activity.applicationContext)
                // This writes back the SID just read from the user, and the next line does the
                // same for userId. Only userUUID actually changes before the save.
                user.userSid = NetConfig.SID
                user.userId = userId.element
                user.saveInBackground(object : SaveCallback() {
                    override fun done(e: AVException?) {
                        if (e == null) {
                            activity.updateInstallationId(user)
                        } else {
                            activity.dismissLoadingDialog()
                            Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
                        }
                    }
                })
                User.getCurrentUser()
            }
        } catch (e: AVException) {
            LogUtil.e(e.message)
            e.printStackTrace()
            if (e != null) {
                when (e.code) {
                    211 -> {
                        activity.dismissLoadingDialog()
                        ToastUtil.showLongToast("登录失败，请重新登录")
                    }
                    else -> {
                        activity.dismissLoadingDialog()
                        val msg: Message = activity.toastHandler.obtainMessage()
                        msg.obj = "登录失败，请重新登录"
                        activity.toastHandler.sendMessage(msg)
                    }
                }
            }
        }

    }
}
