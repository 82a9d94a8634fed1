/*
 * Handles the server's reply to a registration verification-code request sent from
 * EntryRegistSetp1Fragment.getCode. When the reply code is "0", it stores the typed phone number
 * on EntryRegistActivity and starts a 60-second GetCodeCountDownTimer with 1-second ticks; any
 * other code shows the matching text from NetConfig.ixleriaResponseMSG. Errors, cancellation and
 * bodies that cannot be parsed all show a generic failure toast. onFinished closes the loading
 * dialog that getCode opened.
 */
package com.ixleria.donutlive.entry_new

import android.widget.Toast

import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.R
import com.ixleria.donutlive.customview.ClearEditText
import com.ixleria.donutlive.util.NetWorkUtils

import org.json.JSONObject
import org.xutils.common.Callback

/**
 * Description: 获取验证码Callback
 */
class EntryRegistGetCodeCallback(val fragment: EntryRegistSetp1Fragment) : Callback.CommonCallback<String> {

    override fun onSuccess(result: String)  {
        try {
            JSONObject(result).getString("code")?.apply {
                if (this == "0") {
                    (fragment.activity as? EntryRegistActivity)?.apply{
                        // The phone number is read from the input field when the reply arrives,
                        // not taken from the request.
                        setRegistPhonenumber(fragment.view!!.findViewById<ClearEditText>(R.id.activity_entry_regist_step1_phone).text.toString())
                    }

                    (fragment.activity as EntryRegistActivity).apply {
                        // The timer gets this callback so that it can write the remaining seconds
                        // to fragment._remain.
                        registCountDownTimer = GetCodeCountDownTimer(this@EntryRegistGetCodeCallback, 60000, 1000)
                    }
                    (fragment.activity as? EntryRegistActivity)?.apply {
                        registCountDownTimer?.start()
                    }
                } else
                    Toast.makeText(fragment.context, NetConfig.ixleriaResponseMSG[this], Toast.LENGTH_LONG).show()
            } ?: Toast.makeText(fragment.context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(fragment.context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
        }

    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        Toast.makeText(fragment.context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        Toast.makeText(fragment.context, "发送验证码失败，请重新尝试", Toast.LENGTH_LONG).show()
    }

    override fun onFinished() {
        // xUtils calls this after success, error or cancel, so the dialog closes on every path.
        NetWorkUtils.dismissLoadingDialog()
    }
}
