/*
 * Dialog click listener whose first button dismisses the dialog, if one is given, and whose second
 * button does nothing.
 */
package com.ixleria.donutlive.entry_new

import android.app.Dialog
import android.view.View
import com.ixleria.donutlive.dialog.CommonDialog

class DismissDialogListener : CommonDialog.CommonDialgClickListent {

    override fun clickOne(dialog: Dialog?, clickView: View?) {
        dialog?.dismiss()
    }
    override fun clickTwo(dialog: Dialog?, clickView: View?) {

    }

}
