/*
 * A confirm-or-cancel dialog whose window is stretched to the full size of the default display.
 * onCreate sets the layout and initView wires both buttons and stores the display. show then
 * resizes the window from that display. Either button dismisses the dialog and then calls the
 * matching method of the optional OnButtonClicked callback.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

/**
 * 评价确认对话框
 */

public class EvaluationConfirmDialog extends Dialog implements View.OnClickListener {
    private OnButtonClicked onButtonClicked;
    private Button          dialog_confirm;
    private Button          dialog_cancel;
    private Context      context;
    Display display;
    private Window window;
    private LinearLayout dialog_ll;

    public EvaluationConfirmDialog(@NonNull Context context, OnButtonClicked onButtonClicked) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        this.context = context;

    }

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // display is stored here for windowDeplay, which runs later from show.
        display = wm.getDefaultDisplay();
        dialog_confirm = findViewById(R.id.btn_dialog_confirm);
        dialog_confirm.setOnClickListener(this);
        dialog_cancel = findViewById(R.id.btn_dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_ll = findViewById(R.id.ll_evaluation_confirm_dialog);
        ShapeUtil.loadDialogShapeTransparent(context, dialog_ll, 20);

    }

    @Override
    public void show() {
        // super.show must come first, because the first show runs onCreate and initView, which set
        // display. Resizing before that would read an unset display.
        super.show();
        windowDeplay();
    }

    private void windowDeplay() {
        // The display's pixel width and height become the window's width and height, so the dialog
        // covers the whole display.
        float width = display.getWidth();
        float height = display.getHeight();
        window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) width;
        lp.height = (int) height;
        window.setAttributes(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation_confirm);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_confirm:
                // The dialog is dismissed before the callback runs. A null callback only closes
                // the dialog.
                dismiss();
                if (onButtonClicked != null)
                    onButtonClicked.onConfirmClicked();
                break;
            case R.id.btn_dialog_cancel:
                dismiss();
                if (onButtonClicked != null)
                    onButtonClicked.onCancelClicked();
                break;
        }
    }

    /**
     * Receives which button closed the dialog. Each click calls exactly one of the two methods.
     */
    public interface OnButtonClicked {
        void onConfirmClicked();

        void onCancelClicked();
    }
}
