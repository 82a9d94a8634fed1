/*
 * Logs in to LeanCloud with a phone number and the shared app password, then updates the stored
 * user before handing it to activity.updateInstallationId. The user's name and the phone number
 * are written into EntryBindPhoneActivity's static fields. The user's id goes into the caller's
 * userIdRef, and its SID replaces NetConfig.SID. Any failure hides the loading dialog and shows a
 * login-failed toast.
 */
package com.ixleria.donutlive.entry.newbie

import android.widget.Toast
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.SaveCallback
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.util.DeviceUtil
import kotlin.jvm.internal.Ref
import org.xutils.common.util.LogUtil

internal class NoPsdLoginRunnable(val activity: EntryLoginActivity, val telePhoneNum: String, val userIdRef: Ref.ObjectRef<String>) : Runnable {

    override fun run() {
        try {
            val loginUser = AVUser.loginByMobilePhoneNumber(telePhoneNum, NetConfig.LEANCLOUD_PWD, User::class.java)
            if (loginUser == null) {
                activity.dismissLoadingDialog()
                Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            } else {//手机号码登录成功
                val user = loginUser as User
                EntryBindPhoneActivity.username = user.username
                EntryBindPhoneActivity.oldMobile = telePhoneNum
                // Fills the shared reference, so any caller holding the same Ref can read the
                // user's id afterwards.
                userIdRef.element = user.userId
                // The global SID is read from the user first, so the next line writes that same
                // value back.
                NetConfig.SID = user.userSid
                user.userUUID = DeviceUtil.getUUID(activity.applicationContext)
                user.userSid = NetConfig.SID
                user.userId = userIdRef.element
                user.saveInBackground(object : SaveCallback() {
                    public override fun done(avException: AVException?) {
                        if (avException == null) {//保存成功，准备生成推送的ID
                            activity.updateInstallationId(user)
                        } else {//保存失败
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
            // Both branches show the same text; code 211 uses ToastUtils directly, while other
            // codes go through the activity's toastHandler.
            when (e.code) {
                211 -> {
                    activity.dismissLoadingDialog()
                    ToastUtils.showLong("登录失败，请重新登录")
                }
                else -> {
                    activity.dismissLoadingDialog()
                    val toastMsg = activity.toastHandler.obtainMessage()
                    toastMsg.obj = "登录失败，请重新登录"
                    activity.toastHandler.sendMessage(toastMsg)
                }
            }
        }
    }
}
