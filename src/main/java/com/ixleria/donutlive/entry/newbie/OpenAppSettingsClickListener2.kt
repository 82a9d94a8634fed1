/*
 * The first button opens the app's details page in system settings and then closes a non-null
 * dialog; the second button click is ignored.
 */
package com.ixleria.donutlive.entry.newbie

import android.app.Dialog
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.ixleria.donutlive.dialog.CommonDialog

internal class OpenAppSettingsClickListener2 : CommonDialog.CommonDialgClickListent {
    override fun clickOne(dialog: Dialog?, clickView: View?) {
        AppUtils.launchAppDetailsSettings()
        if (dialog != null) dialog.dismiss()
    }

    override fun clickTwo(dialog: Dialog?, clickView: View?) {
    }
}
