/*
 * Handles the reply to a username/password login request for EntryLoginActivity. onSuccess parses
 * the body as JSON and branches on its string "code". Code "0" hands the typed username and the
 * whole JSON to the activity's login handling and then stores the typed username and password in
 * preferences. Code "9706" shows a username-or-password dialog, and other codes toast a message
 * from NetConfig.ixleriaResponseMSG or a generic failure text. Errors, cancellation and parse
 * exceptions show the same generic toast, while onFinished dismisses the activity's loading
 * dialog.
 */
package com.ixleria.donutlive.entry_new

import android.widget.Toast
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.dialog.UserNameOrPasswordUnrightDialog
import com.ixleria.donutlive.util.SPUtil
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

/**
 * 用户名/密码登录回调
 */
class PsdLoginKooleanCallback(val activity: EntryLoginActivity) : Callback.CommonCallback<String> {

    override fun onSuccess(result: String) {
        try {
            LogUtil.e("psdLoginKoolean onShareSuccess=$result")
            val json = JSONObject(result)
            // A missing "code" key throws here, so the catch below shows the generic failure
            // toast.
            val retCodeNew = json.getString("code")
            if (null == retCodeNew) {
                Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            } else if ((retCodeNew == "0")) {
                // The username is read from the input field when the reply arrives, not when the
                // request was sent.
                val username = activity.findViewById<ClearEditText>(R.id.entry_login_normal_username_et).getText().toString()
                activity.ixleriaLoginMsgHandleAndLeancloudLogin(username, json)
                // Both saved values are read from the fields again after the activity's login
                // handling has returned.
                SPUtil.putAndApply(activity, "user_name", activity.findViewById<ClearEditText>(R.id.entry_login_normal_username_et).getText().toString())
                SPUtil.putAndApply(activity, "user_password", activity.findViewById<ClearEditText>(R.id.entry_login_normal_password_et).getText().toString())
            } else if (retCodeNew == "9706") {// 用户名密码错误
                val loginUnrightDialog = UserNameOrPasswordUnrightDialog(activity, UserNameOrPasswordUnrightDialog.OnButtonClicked { })
                loginUnrightDialog.show()
            } else {
                // For example, a code such as "1234" with no entry, or an empty entry, in the map
                // falls back to the generic failure text.
                var msg = NetConfig.ixleriaResponseMSG[retCodeNew]
                if (msg == null || msg.isEmpty()) {
                    msg = "登录失败，请重新登录"
                }
                Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_LONG)
                        .show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG)
                    .show()
        }

    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        LogUtil.e("${ex.message.toString()}")
        LogUtil.e("${ex.localizedMessage}")
        Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
    }

    override fun onFinished() {
        activity.dismissLoadingDialog()
    }
}
