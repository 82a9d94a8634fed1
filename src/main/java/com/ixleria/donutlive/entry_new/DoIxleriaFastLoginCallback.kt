/*
 * Handles the xUtils response to EntryLoginActivity's fast-login request. onSuccess parses the
 * JSON body and branches on its "code" string. For "0" it passes the body to the activity's
 * LeanCloud login step and saves the phone number. For "9706" it shows a dialog that offers
 * password recovery. Any other code toasts the message mapped in NetConfig.ixleriaResponseMSG.
 * Parse failures, errors and cancellation all toast a login-failed message, and onFinished closes
 * the activity's loading dialog.
 */
package com.ixleria.donutlive.entry_new

import android.content.Intent
import android.widget.Toast
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.dialog.UserNameOrPasswordUnrightDialog
import com.ixleria.donutlive.util.SPUtil
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.LogUtil

class DoIxleriaFastLoginCallback(  val activity: EntryLoginActivity) : Callback.CommonCallback<String> {

    override fun onFinished() {
        activity.dismissLoadingDialog()
    }

    override fun onSuccess(result: String?) {
        try {
            LogUtil.e("psdLoginKoolean onShareSuccess=" + result)
            val jsonObject: JSONObject = JSONObject(result)
            // getString throws JSONException when "code" is absent, which sends control to the
            // catch below and its generic login-failed toast.
            val msgCode: String = jsonObject.getString("code")
            if (msgCode == null) {
                Toast.makeText(activity.getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show()
            } else if (msgCode == "0") {
                // The first argument is "Donut" followed by the phone field's text as it reads
                // when the response arrives. The saved "user_phone" value is read from the same
                // field, so both follow any edit made while the request was in flight.
                activity.ixleriaLoginMsgHandleAndLeancloudLogin("Donut${activity.findViewById<ClearEditText>(R.id.entry_login_fast_phone_et).getText().toString()}", jsonObject)
                SPUtil.putAndApply(activity, "user_phone",
                        activity.findViewById<ClearEditText>(R.id.entry_login_fast_phone_et).getText().toString())
            } else if (msgCode == "9706") {
                val dialog: UserNameOrPasswordUnrightDialog = UserNameOrPasswordUnrightDialog(activity, object : UserNameOrPasswordUnrightDialog.OnButtonClicked {
                    override fun onConfirmClicked() {}
                    override fun onGotoFindClicked() {
                        activity.startActivity(Intent(activity, EntryFindPasswordActivity::class.java))
                    }
                })
                dialog.show()
            } else {
                Toast.makeText(activity.getApplicationContext(), NetConfig.ixleriaResponseMSG.get(msgCode), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity.getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show()
        }

    }

    override fun onCancelled(cex: Callback.CancelledException?) {
        Toast.makeText(activity.getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show()
    }


    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
        Toast.makeText(activity.getApplicationContext(), "登录失败，请重新登录", Toast.LENGTH_LONG).show()
    }
}
