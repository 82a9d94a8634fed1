/*
 * Shows a long toast for each message, using msg.obj as text when it is a String.
 */
package com.ixleria.donutlive.entry_new

import android.os.Handler
import android.os.Message
import com.ixleria.donutlive.util.ToastUtil

class ToastHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        ToastUtil.showLongToast(msg.obj as? String)
    }
}
