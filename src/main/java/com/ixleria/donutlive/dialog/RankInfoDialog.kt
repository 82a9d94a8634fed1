/*
 * Shows a full-screen dialog with a single confirm control. Pressing it dismisses the dialog and
 * then calls OnButtonClicked.onConfirmClicked. onCreate sets up the layout and listener, and
 * show() then sizes the window to the display. This works because super.show() runs onCreate on
 * the first show, so display is assigned before windowDeplay reads it.
 */
package com.ixleria.donutlive.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.ixleria.donutlive.R
import com.ixleria.donutlive.util.ShapeUtil
import com.zhy.android.percent.support.PercentLinearLayout

class RankInfoDialog : Dialog, View.OnClickListener {

    internal var context: Context? = null
    internal var display: Display? = null
    internal var window: Window? = null
    private var onButtonClicked: OnButtonClicked? = null

    constructor(mContext: Context?, mOnButtonClicked: OnButtonClicked?) : super(mContext, R.style.dialog) {
        this.context = mContext
        this.onButtonClicked = mOnButtonClicked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rank_info)
        inivView()
    }

    private fun inivView() {
        display = (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        // The confirm control is a TextView rather than a Button; it still reports clicks through
        // the shared onClick.
        findViewById<TextView>(R.id.dialog_rank_confirm).setOnClickListener(this)
        ShapeUtil.loadDialogShape(context, findViewById<PercentLinearLayout>(R.id.dialog_ll), 20)
    }

    override fun show() {
        super.show()
        this.windowDeplay()
    }

    /**
     * Width and height come from the display captured in inivView, so the window covers the whole
     * screen.
     */
    private fun windowDeplay() {
        val screenWidth: Int? = display?.width
        val screenHeight: Int? = display?.height
        window = this.getWindow()
        val lp = window?.attributes
        lp?.width = screenWidth!!
        lp?.height = screenHeight!!
        window?.attributes = lp
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_rank_confirm -> {
                // The dialog is dismissed before the callback runs, so the callback always sees
                // the dialog already closed.
                dismiss()
                onButtonClicked?.onConfirmClicked()
            }
        }
    }

    interface OnButtonClicked {
        fun onConfirmClicked()
    }
}
