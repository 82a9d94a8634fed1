/*
 * Shows a notice with one confirm button. A click closes the dialog and then calls
 * onConfirmClicked if a listener was given. onCreate inflates the layout and runs initView, which
 * wires the button and styles the container with a transparent shaped background. show is not
 * overridden, so the window keeps the size that the dialog style and layout give it.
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

public class PracticeTodayFinishedDialog extends Dialog implements View.OnClickListener {

    Display display;
    private Window window;
    private Button dialog_confirm;
    private OnButtonClicked onButtonClicked;
    private LinearLayout dialog_ll;
    private Context context;

    public PracticeTodayFinishedDialog(@NonNull Context context, OnButtonClicked onButtonClicked) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_practice_today_finished);
        initView();
    }

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        // The button has to be found first, and findViewById only works after setContentView in
        // onCreate.
        dialog_confirm.setOnClickListener(this);
        ShapeUtil.loadDialogShapeTransparent(context, dialog_ll, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm:
                // A null listener is allowed; the button then only closes the dialog.
                dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
        }
    }

    public interface OnButtonClicked {
        void onConfirmClicked();
    }


}
