/*
 * Shows a full-screen notice with a single confirm button, which closes the dialog and then
 * notifies the caller through OnButtonClicked. onCreate inflates the layout and calls initView,
 * which stores the display, wires the button and gives the content container a transparent shaped
 * background through ShapeUtil. show then stretches the window to the display size, relying on the
 * display set during creation.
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

public class OtherDeviceLoginDialog extends Dialog implements View.OnClickListener {

    boolean isSinOut = false;
    Display display;
    private Window window;
    private Button dialog_confirm;
    private OnButtonClicked onButtonClicked;
    private LinearLayout dialog_ll;
    private Context context;

    public OtherDeviceLoginDialog(@NonNull Context context, OnButtonClicked onButtonClicked) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        this.context = context;
        this.isSinOut = isSinOut;
    }

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        // findViewById only finds this view after setContentView in onCreate, so initView cannot
        // run any earlier.
        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_confirm.setOnClickListener(this);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        ShapeUtil.loadDialogShapeTransparent(context, dialog_ll, 20);
    }

    @Override
    public void show() {
        super.show();
        // This must follow super.show, because display is only set once onCreate has run.
        windowDeplay();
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_other_device_login);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm:
                // The dialog closes before the callback runs, so the listener sees it already
                // dismissed; with a null listener the click only closes it.
                dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
        }
    }

    /**
     * The caller implements this to react to the confirm button.
     */
    public interface OnButtonClicked {
        void onConfirmClicked();
    }


}
