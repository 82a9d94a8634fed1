/*
 * Shows a full-screen login-error notice with two buttons, one to confirm and one to go and find
 * the password. Each button closes the dialog and then calls the matching OnButtonClicked method
 * if a listener was given. onCreate inflates the layout and runs inivView, which stores the
 * display, wires both buttons to the same onClick and applies a transparent shaped background to
 * the container. show then stretches the window to the display size, reading the display stored
 * during onCreate.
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

public class UserNameOrPasswordUnrightDialog extends Dialog implements View.OnClickListener {

    Display display;
    private Window window;
    private Button dialog_confirm;
    private OnButtonClicked onButtonClicked;
    private LinearLayout dialog_ll;
    private Context context;
    private Button dialog_to_find_password;

    public UserNameOrPasswordUnrightDialog(Context context, OnButtonClicked onButtonClicked) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_username_or_password_unright);
        inivView();
    }

    private void inivView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_to_find_password = (Button) findViewById(R.id.dialog_to_find_password);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        dialog_confirm.setOnClickListener(this);
        // Both buttons share this dialog as their listener, and onClick tells them apart by view
        // id.
        dialog_to_find_password.setOnClickListener(this);
        ShapeUtil.loadDialogShapeTransparent(context, dialog_ll, 20);
    }

    @Override
    public void show() {
        super.show();
        // This follows super.show, which runs onCreate on first display and so sets display.
        windowDeplay();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 将对话框窗口的宽高设置为屏幕的宽高
     */
    private void windowDeplay() {
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();
        window = getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) screenWidth; // 设置宽度
        lp.height = (int) screenHeight;
        window.setAttributes(lp);
    }

    /**
     * Callers implement both methods; which one runs depends on the button tapped.
     */
    public interface OnButtonClicked {
        void onConfirmClicked();

        void onGotoFindClicked();
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses first, so the dialog is already closed when the callback runs; with
        // a null listener the click only closes it.
        switch (v.getId()) {
            case R.id.dialog_confirm:
                dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
            case R.id.dialog_to_find_password:
                dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onGotoFindClicked();
                }
                break;
        }
    }
}
