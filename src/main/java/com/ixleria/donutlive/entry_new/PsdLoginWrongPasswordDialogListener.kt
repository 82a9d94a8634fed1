/*
 * Button handler for UserNameOrPasswordUnrightDialog. The find button starts
 * EntryFindPasswordActivity from the activity held by the given PsdLoginKooleanCallback, and
 * confirm does nothing.
 */
package com.ixleria.donutlive.entry_new

import android.content.Intent
import com.ixleria.donutlive.dialog.UserNameOrPasswordUnrightDialog

class PsdLoginWrongPasswordDialogListener(private val callback: PsdLoginKooleanCallback) :
    UserNameOrPasswordUnrightDialog.OnButtonClicked {

    override fun onGotoFindClicked() {
        callback.activity.startActivity(Intent(callback.activity, EntryFindPasswordActivity::class.java))
    }
    override fun onConfirmClicked() {

    }
}
