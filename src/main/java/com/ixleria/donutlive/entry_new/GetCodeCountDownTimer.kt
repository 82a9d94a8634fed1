/*
 * Converts CountDownTimer ticks into whole seconds left, stores them in the fragment's _remain and
 * posts a RegistCountDownEvent; finishing posts 0, which re-enables get-code.
 */
package com.ixleria.donutlive.entry_new

import android.os.CountDownTimer

import com.ixleria.donutlive.eventbus.event.RegistCountDownEvent

import org.greenrobot.eventbus.EventBus

class GetCodeCountDownTimer(private val callback: EntryRegistGetCodeCallback, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down: 59990 ms becomes 59.
        var remain = (millisUntilFinished / 1000).toInt()
        callback.fragment._remain = remain
        EventBus.getDefault().post(RegistCountDownEvent(remain))
    }

    override fun onFinish() {
        callback.fragment._remain = 0
        EventBus.getDefault().post(RegistCountDownEvent(0))
    }
}
