/*
 * Handles the server result for the newest message and shows it as a HomeMessageDialog only when
 * it differs from the last one recorded. The message's creation time, formatted with the supplied
 * format, is compared with the string stored under NEWEST_MESSAGE_CREATEDATE; this callback only
 * reads that value and never writes it. The dialog is kept on the fragment, cleared on dismiss,
 * and the fragment's hasShowDialog flag is set when it opens.
 */
package com.ixleria.donutlive.home

import com.avos.avoscloud.AVException
import com.avos.avoscloud.GetCallback
import com.ixleria.donutlive.db.avobject.AVDNMessage
import com.ixleria.donutlive.dialog.HomeMessageDialog
import com.ixleria.donutlive.util.SPUtil
import com.ixleria.donutlive.util.TextCheckUtil
import java.text.SimpleDateFormat

/**
 * Get message from server.
 */
class DialogMessageCallback(val fragment: HomeFragment23, private val format : SimpleDateFormat) : GetCallback<AVDNMessage>() {
    override fun done(avdnMessage: AVDNMessage?, e: AVException?) {
        // A server error or a null message is ignored without any feedback.
        if (e == null) {
            if (avdnMessage != null) {
                val createDate = avdnMessage.createdAt
                val strDate = format.format(createDate)
                val newestMessageCreateDate = SPUtil.get(fragment.activity,
                        "NEWEST_MESSAGE_CREATEDATE", "") as String
                // 没有展示过
                if (!TextCheckUtil.isEqual(newestMessageCreateDate, strDate)) {
                    fragment.hasShowDialog = true
                    val messageTitle = avdnMessage.getString("messageTitle")
                    val messageContent = avdnMessage.getString("messageContent")
                    // A message without an image gets an empty URL string rather than null.
                    val messageImageUrl = avdnMessage.getAVFile("messageImage")?.url ?: ""
                    val messageURL = avdnMessage.getString("messageURL")
                    fragment.homeMessageDialog = HomeMessageDialog(fragment.activity, messageTitle, messageContent,
                            messageImageUrl, messageURL, strDate)
                    // Clearing the reference on dismiss keeps the fragment from holding a dialog
                    // that is already closed.
                    fragment.homeMessageDialog!!.setOnDismissListener {
                        fragment.homeMessageDialog = null
                    }
                    fragment.homeMessageDialog!!.show()
                }
            }
        }
    }
}
