/*
 * Dialog button handler whose confirm action does nothing, shared as a single object instance.
 */
package com.ixleria.donutlive.home

import com.ixleria.donutlive.dialog.PracticeTodayFinishedDialog

object PracticeCountDialogListener : PracticeTodayFinishedDialog.OnButtonClicked{
    override fun onConfirmClicked() {

    }
}
