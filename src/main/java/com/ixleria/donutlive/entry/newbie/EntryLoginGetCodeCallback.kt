/*
 * Handles the server reply to a verification-code request made from EntryLoginActivity. A reply
 * whose code field is "0" starts a 60-second countdown held by the activity, which stores the
 * remaining seconds and broadcasts them through EventBus once a second. Other codes show a
 * looked-up message and are passed to NetConfig.codeErrorToast. Parse failures, network errors and
 * cancellation all show the same failure toast, and onFinished hides the activity's loading
 * dialog.
 */
package com.ixleria.donutlive.entry.newbie

import android.os.CountDownTimer
import com.blankj.utilcode.util.ToastUtils
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.eventbus.FastLoginCountDownEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.xutils.common.Callback

internal class EntryLoginGetCodeCallback(private val activity: EntryLoginActivity) : Callback.CommonCallback<String> {

    override fun onSuccess(result: String) {
        try {
            val jsonObject = JSONObject(result)
            val code = jsonObject.getString("code")
            if (code == null) {
                ToastUtils.showLong("发送验证码失败，请重新尝试")
            } else {
                if ("0" == code) {//验证码发送成功
                    activity.fastLoginCountDownTimer = object : CountDownTimer(60000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Whole seconds left, truncated, so 59,999 ms gives 59.
                            val remain = (millisUntilFinished / 1000).toInt()
                            activity._remain = remain
                            EventBus.getDefault().post(FastLoginCountDownEvent(remain))
                        }

                        override fun onFinish() {
                            // onTick may never report exactly 0, so the finish step sets zero and
                            // posts it itself.
                            activity._remain = 0
                            EventBus.getDefault().post(FastLoginCountDownEvent(0))
                        }
                    }
                    activity.fastLoginCountDownTimer?.start()
                } else {
                    ToastUtils.showLong(NetConfig.ixleriaResponseMSG[code])
                    NetConfig.codeErrorToast(activity, code)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showLong("发送验证码失败，请重新尝试")
        }
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        ToastUtils.showLong("发送验证码失败，请重新尝试")
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        ToastUtils.showLong("发送验证码失败，请重新尝试")
    }

    override fun onFinished() {
        activity.dismissLoadingDialog()
    }
}
