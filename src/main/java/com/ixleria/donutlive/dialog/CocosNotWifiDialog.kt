/*
 * Shows a full-screen confirm/cancel dialog and reports which button was pressed through the
 * OnButtonClicked callback. onCreate inflates the layout and wires the listeners, and show() then
 * stretches the window to the display size. Because super.show() creates the dialog on its first
 * call, display is already set by the time windowDeplay reads it. Each button press dismisses the
 * dialog first and then calls the callback.
 */
package com.ixleria.donutlive.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.ixleria.donutlive.R
import com.ixleria.donutlive.util.ShapeUtil
import com.zhy.android.percent.support.PercentLinearLayout

class CocosNotWifiDialog : Dialog, View.OnClickListener {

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
        setContentView(R.layout.dialog_cocos_not_wifi)
        initView()
    }

    private fun initView() {
        // The display is captured here and read later by windowDeplay. It stays null when context
        // is null or when the service is not a WindowManager.
        display = (context?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager)?.defaultDisplay
        findViewById<Button>(R.id.dialog_confirm).setOnClickListener(this)
        findViewById<Button>(R.id.dialog_cancel).setOnClickListener(this)
        ShapeUtil.loadDialogShape(context, findViewById<PercentLinearLayout>(R.id.dialog_ll), 20)
    }

    override fun show() {
        super.show()
        this.windowDeplay()
    }

    /**
     * Copies the display width and height in pixels into the window's layout params and assigns
     * them back, because changing the attributes object alone does not update the window.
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
        // Clicks on any view other than the two buttons are ignored.
        when (v?.id) {
            R.id.dialog_confirm -> {
                dismiss()
                onButtonClicked?.onConfirmClicked()
            }
            R.id.dialog_cancel -> {
                dismiss()
                onButtonClicked?.onCancelClicked()
            }
        }
    }

    interface OnButtonClicked {
        fun onConfirmClicked()
        fun onCancelClicked()
    }
}
