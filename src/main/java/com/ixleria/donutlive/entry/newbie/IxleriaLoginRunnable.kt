/*
 * Logs a user into LeanCloud with the given name and the shared app password, and registers a new
 * account when that login fails with code 211. AVUser.logIn is the synchronous call, which is why
 * the work is wrapped in a Runnable. After a successful login, the device UUID, SID and userId are
 * copied onto the user, the user is saved in the background, and activity.updateInstallationId
 * continues the flow. Registration sets the same fields plus the nickname and, when it is exactly
 * eleven characters long, the mobile number. Failures hide the loading dialog and show a toast
 * through runOnUiThread, toastHandler or ToastUtils.
 */
package com.ixleria.donutlive.entry.newbie

import android.widget.Toast
import com.avos.avoscloud.AVException
import com.avos.avoscloud.AVUser
import com.avos.avoscloud.SaveCallback
import com.avos.avoscloud.SignUpCallback
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.db.avobject.User
import com.ixleria.donutlive.util.DeviceUtil
import kotlin.jvm.internal.Ref
import org.xutils.common.util.LogUtil

internal class IxleriaLoginRunnable
(val activity: EntryLoginActivity,
 private val ixleriaUserName: String,
 private val userId: String,
 private val username: String,
 private val mobileNumber: Ref.ObjectRef<String>) : Runnable {

    override fun run() {

        try {
            LogUtil.e("ixleriaUserName_f" + "哈哈哈哈" + "  ==  " + ixleriaUserName)
            // A login failure, including code 211, throws AVException and jumps to the catch
            // block.
            val user = AVUser.logIn(ixleriaUserName, NetConfig.LEANCLOUD_PWD, User::class.java)
            if (user == null) {
                activity.dismissLoadingDialog()
                // The toast is posted to the UI thread because this code runs as a Runnable off
                // the caller's thread.
                activity.runOnUiThread { Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show() }
            } else {
                user.userUUID = DeviceUtil.getUUID(activity.applicationContext)
                user.userSid = NetConfig.SID
                user.userId = userId
                // The result of the save, not of the login, decides whether updateInstallationId
                // runs.
                user.saveInBackground(object : SaveCallback() {
                    public override fun done(avException: AVException?) {
                        if (avException == null) {//保存成功
                            LogUtil.e("leancloud登录成功,准备生成推送的ID")
                            activity.updateInstallationId(user)
                        } else {//保存失败
                            activity.dismissLoadingDialog()
                            Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        } catch(e: AVException) {
            LogUtil.e(e.message)
            e.printStackTrace()
            // Every code except 211 ends the flow with a toast sent as a message to the activity's
            // toastHandler, so the handler's thread displays it.
            if (e.code != 211) {
                activity.dismissLoadingDialog()

                val toastMsg = activity.toastHandler.obtainMessage()

                LogUtil.e("e.code=" + e.code)

                toastMsg.obj = "leancloud登录失败，请重新登录"
                activity.toastHandler.sendMessage(toastMsg)
            } else {
                // 用户不存在，注册新用户
                val newUser = User()
                newUser.nickName = username
                newUser.userSid = NetConfig.SID
                newUser.userId = userId
                // Only an 11-character value is attached; a 10-character string is left off and
                // the account is created without a phone number.
                if (mobileNumber.element != null && mobileNumber.element!!.isNotEmpty() && mobileNumber.element!!.length == 11) {
                    newUser.mobilePhoneNumber = mobileNumber.element
                }
                newUser.userUUID = DeviceUtil.getUUID(activity.applicationContext)
                // Uses the same fixed password that logIn passes, so a later login with this
                // username can match.
                newUser.password = NetConfig.LEANCLOUD_PWD
                newUser.username = ixleriaUserName

                newUser.signUpInBackground(object : SignUpCallback() {
                    override fun done(avException: AVException?) {
                        if (avException == null) {//注册成功，准备生成推送的ID
                            activity.updateInstallationId(newUser)
                        } else {//注册失败，输出错误信息
                            activity.dismissLoadingDialog()
                            LogUtil.e("新建用户 User e.code ===" + avException.code)
                            LogUtil.e("新建用户 User e.localizedMessage ===" + avException.localizedMessage)
                            // Code 127 is shown as an invalid phone number; every other code gets
                            // the generic failure toast.
                            if (avException.code == 127) {//手机号格式错误
                                ToastUtils.showLong("无效的手机号码")

                            } else {
                                LogUtil.e("e.message=" + avException.message)
                                ToastUtils.showLong("leancloud登录失败，请重新登录")
                            }
                        }
                    }

                })
            }
        }
    }
}
