/*
 * Handles the xUtils reply to a password login by reading the "code" field of the JSON body. "0"
 * hands the typed username and the parsed response to the activity, then stores both typed fields
 * in shared preferences. "9706" opens a dialog with a find-password choice, and any other code
 * shows its text from NetConfig.ixleriaResponseMSG. Parse failures, request errors and
 * cancellation show a generic failure toast, and onFinished then closes the activity's loading
 * dialog.
 */
package com.ixleria.donutlive.entry.newbie

import android.widget.Toast
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.dialog.CommonDialog
import com.ixleria.donutlive.util.SPUtil
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

class EntryLoginActivityPsdLoginCallback(
        private val activity: EntryLoginActivity) : Callback.CommonCallback<String> {

    override fun onSuccess(result: String) {
        try {
            LogUtil.e("psdLoginKoolean onShareSuccess=$result")
            val responseJsonobj = JSONObject(result)
            // A missing "code" key makes getString throw JSONException, which the catch below
            // turns into the generic failure toast.
            val code = responseJsonobj.getString("code")
            if (code == null) {
                Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            } else if (code == "0") {
                // The username is read from the field when the reply arrives, so it reflects any
                // edits made while the request was running.
                activity.ixleriaLoginMsgHandleAndLeancloudLogin(activity.findViewById<ClearEditText>(R.id.entry_login_normal_username_et).text.toString(), responseJsonobj)

                // These preference writes run only after the activity's login handling call has
                // returned without throwing.
                SPUtil.putAndApply(activity, "user_name", activity.findViewById<ClearEditText>(R.id.entry_login_normal_username_et).text.toString())
                SPUtil.putAndApply(activity, "user_password", activity.findViewById<ClearEditText>(R.id.entry_login_normal_password_et).text.toString())
            } else if (code == "9706") {
                val commonDialog = CommonDialog.Builder(activity)
                        .setContent("用户名或密码不正确")
                        .setContentColor("#000000")
                        .setOneText("确定")
                        .setTwoText("找回密码")
                        .setTwoTextColor("#0079ff")
                        .setListent(PsdLoginDialogClickListener(activity))
                        .build()
                // Not cancelable, so the dialog closes only through one of its two buttons,
                // handled by PsdLoginDialogClickListener.
                commonDialog.setCancelable(false)
                commonDialog.show()
            } else {
                val message = NetConfig.ixleriaResponseMSG[code]
                // A code with no entry in the map, or one mapped to an empty string, falls back to
                // the generic failure text.
                Toast.makeText(activity.applicationContext, if (message == null || message.isEmpty()) "登录失败，请重新登录" else message, Toast.LENGTH_LONG).show()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
        }

    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        LogUtil.e(ex.message + "")
        LogUtil.e(ex.localizedMessage + "")
        Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        Toast.makeText(activity.applicationContext, "登录失败，请重新登录", Toast.LENGTH_LONG).show()
    }

    override fun onFinished() {
        activity.dismissLoadingDialog()
    }
}
