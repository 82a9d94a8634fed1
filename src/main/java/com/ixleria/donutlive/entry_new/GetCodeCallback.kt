/*
 * Handles the response to EntryLoginActivity's verification-code request. On code "0" it installs
 * and starts a 60-second CountDownTimer on the activity. Once per second the timer writes the
 * remaining seconds into activity._remain and posts a FastLoginCountDownEvent, so subscribers can
 * redraw the countdown. Other codes toast the mapped server message and pass the code to
 * NetConfig.codeErrorToast. Parse errors, failures and cancellation toast a send-failed message,
 * and onFinished hides the loading dialog.
 */
package com.ixleria.donutlive.entry_new

import android.os.CountDownTimer
import com.ixleria.donutlive.NetConfig
import com.ixleria.donutlive.eventbus.event.FastLoginCountDownEvent
import com.ixleria.donutlive.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.xutils.common.Callback

class GetCodeCallback(private val activity: EntryLoginActivity) : Callback.CommonCallback<String> {
    override fun onSuccess(result: String) {
        try {
            val json = JSONObject(result)
            val code = json.getString("code")
            if (code == null) {
                ToastUtil.showLongToast("发送验证码失败，请重新尝试")
            } else if (code == "0") {
                activity.fastLoginCountDownTimer = object : CountDownTimer(60000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division truncates, so 59,500 ms left gives 59; onFinish posts
                        // the final 0 itself.
                        val remain = (millisUntilFinished / 1000).toInt()
                        activity._remain = remain
                        EventBus.getDefault().post(FastLoginCountDownEvent(remain))
                    }

                    override fun onFinish() {
                        activity._remain = 0
                        EventBus.getDefault().post(FastLoginCountDownEvent(0))
                    }
                }
                activity.fastLoginCountDownTimer?.start()
            } else {
                ToastUtil.showLongToast(NetConfig.ixleriaResponseMSG[code])
                NetConfig.codeErrorToast(activity, code)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showLongToast("发送验证码失败，请重新尝试")
        }
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        ToastUtil.showLongToast("发送验证码失败，请重新尝试")
    }

    override fun onCancelled(cex: Callback.CancelledException) {
        ToastUtil.showLongToast("发送验证码失败，请重新尝试")
    }

    override fun onFinished() {
        activity.dismissLoadingDialog()
    }
}
