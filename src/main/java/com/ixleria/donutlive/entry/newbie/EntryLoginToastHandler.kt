/*
 * Shows each message's String obj as a long toast on the creating thread's Looper.
 */
package com.ixleria.donutlive.entry.newbie

import android.os.Handler
import android.os.Message
import com.blankj.utilcode.util.ToastUtils

class EntryLoginToastHandler :Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        ToastUtils.showLong(msg.obj as? String)
    }
}
