/*
 * Both buttons dismiss a non-null dialog, and the second also starts EntryFindPasswordActivity
 * using the login activity given at construction as its context.
 */
package com.ixleria.donutlive.entry.newbie

import android.app.Dialog
import android.content.Intent
import android.view.View
import com.ixleria.donutlive.dialog.CommonDialog

internal class PsdLoginDialogClickListener(val activity: EntryLoginActivity) : CommonDialog.CommonDialgClickListent {

    override fun clickOne(dialog: Dialog?, clickView: View?) {
        if (dialog != null) dialog.dismiss()
    }

    override fun clickTwo(dialog: Dialog?, clickView: View?) {//手机找回密码
        if (dialog != null) dialog.dismiss()
        activity.startActivity(Intent(activity, EntryFindPasswordActivity::class.java))
    }
}
