/*
 * Shows an update prompt with version info, size text and two buttons. Confirm and cancel each
 * dismiss the dialog and then report to the optional OnButtonClicked callback. onCreate inflates
 * the layout and calls inivView, which wires the views and stores the default display. show then
 * sizes the window to that display's full width and height. Because onCreate runs inside
 * super.show() on the first show, display is set before windowDeplay reads it.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

public class NewVersionDialog extends Dialog implements View.OnClickListener {

    Display display;
    private Button dialog_cancel, dialog_confirm;
    private LinearLayout dialog_ll;
    private OnButtonClicked onButtonClicked;
    private Context context;
    private Window window;
    private TextView dialog_new_version_info, dialog_new_version_size;
    private String info;
    private String size;

    public NewVersionDialog(Context context, OnButtonClicked onButtonClicked,
                            String info, String size) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        this.context = context;
        this.info = info;
        this.size = size;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_version);
        inivView();
    }

    /**
     * Besides wiring views and listeners, this saves the display that windowDeplay later measures.
     */
    private void inivView() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_cancel = (Button) findViewById(R.id.dialog_cancel);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        dialog_new_version_info = (TextView) findViewById(R.id.dialog_new_version_info);
        dialog_new_version_size = (TextView) findViewById(R.id.dialog_new_version_size);

        dialog_new_version_info.setText(info);
        dialog_new_version_size.setText(size);

        dialog_confirm.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);

        // Backgrounds are built by ShapeUtil. Each button passes the same color for both color
        // arguments.
        ShapeUtil.loadDialogShape(context, dialog_ll, 20);

        dialog_confirm.setBackground(ShapeUtil.createEditTextShape(context,
                0,
                Color.parseColor("#fec051"),
                Color.parseColor("#fec051"), 12));
        dialog_cancel.setBackground(ShapeUtil.createEditTextShape(context,
                0,
                Color.parseColor("#999fa8"),
                Color.parseColor("#999fa8"), 12));

    }

    /**
     * super.show() must come first, because on first show it runs onCreate, which sets display;
     * otherwise windowDeplay would read a null display.
     */
    @Override
    public void show() {
        super.show();
        windowDeplay();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Uses the deprecated Display size getters and casts the values back to int. For example, a
     * 1080 by 1920 display gives a window of 1080 by 1920.
     */
    @SuppressWarnings("deprecation")
    private void windowDeplay() {
        float width = display.getWidth();
        float hight = display.getHeight();
        window = getWindow();
        WindowManager.LayoutParams layout_params = window.getAttributes();
        layout_params.width = (int) width;
        layout_params.height = (int) hight;
        window.setAttributes(layout_params);
    }

    /**
     * Each button dismisses before calling back, so the callback runs with the dialog already
     * closing. Clicks from other ids are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm:
                dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
            case R.id.dialog_cancel:
                dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onCancelClicked();
                }
                break;
            default:
                break;
        }
    }

    public interface OnButtonClicked {
        void onConfirmClicked();
        void onCancelClicked();
    }
}
