/*
 * Full-screen exit prompt with confirm and cancel buttons; each button dismisses the dialog and
 * then calls the matching OnButtonClicked method, if a callback was given. onCreate inflates the
 * layout, and inivView binds both buttons, keeps the default display and shapes the root layout.
 * show then resizes the window to the whole display.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

/**
 * 带有取消和确认的退出提示框
 */
@Deprecated
public class ExistConfirmDialog extends Dialog implements View.OnClickListener {

    private LinearLayout dialog_ll;
    private Button dialog_confirm, dialog_cancel;
    private OnButtonClicked onButtonClicked;
    Display display;
    private Window window;


    public interface OnButtonClicked {
        void onConfirmClicked();
        void onCancelClicked();
    }



    public ExistConfirmDialog(Context context, ExistConfirmDialog.OnButtonClicked onButtonClicked) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        // context is kept for inivView's window-service lookup and for the shape call.
        this.context=context;
    }


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exist_confirm);
        inivView();
    }
    /**
     * Must follow setContentView, which onCreate guarantees; the buttons and dialog_ll come from
     * that layout.
     */
    private void inivView(){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display= wm.getDefaultDisplay();
        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        ShapeUtil.loadDialogShapeTransparent(context, dialog_ll, 20);
    }


    @Override
    public void show() {
        // super.show() triggers onCreate the first time, so display is set before windowDeplay
        // uses it.
        super.show();
        windowDeplay();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Sizes the window to the full display, e.g. a 720x1280 display gives lp.width 720 and
     * lp.height 1280.
     */
    private void windowDeplay(){
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();
        window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (screenWidth);
        lp.height = (int) (screenHeight);
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        // Both branches dismiss first and then call back; the switch ignores any other view id.
        switch (view.getId()) {
            case R.id.dialog_confirm:
                ExistConfirmDialog.this.dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
            case R.id.dialog_cancel:
                ExistConfirmDialog.this.dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onCancelClicked();
                }
                break;
        }
    }
}
