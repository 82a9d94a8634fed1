/*
 * Dialog listener whose first button opens the Android settings page through NotificationsUtils
 * and then dismisses the dialog; the second button does nothing.
 */
package com.ixleria.donutlive.entry_new

import android.app.Dialog
import android.view.View
import com.ixleria.donutlive.dialog.CommonDialog
import com.ixleria.donutlive.util.NotificationsUtils

class OpenSettingsDialogListener : CommonDialog.CommonDialgClickListent {

    override fun clickTwo(dialog: Dialog?, clickView: View?) {

    }
    override fun clickOne(dialog: Dialog?, clickView: View?) {
        NotificationsUtils.goAndroidSettingPage()
        dialog?.dismiss()
    }
}
