/*
 * Closes the dialog when its first button is clicked and does nothing if the dialog is null; the
 * second button has no effect.
 */
package com.ixleria.donutlive.entry.newbie

import android.app.Dialog
import android.view.View
import com.ixleria.donutlive.dialog.CommonDialog

internal class DismissDialogClickListener : CommonDialog.CommonDialgClickListent {
    override fun clickOne(dialog: Dialog?, clickView: View?) {
        dialog?.dismiss()
    }

    override fun clickTwo(dialog: Dialog?, clickView: View?) {
    }
}
