/*
 * Shows the same update prompt as NewVersionDialog but with only a confirm button. Clicking
 * confirm reports to the optional callback and does not dismiss, so the dialog stays open until
 * the caller closes it. onCreate builds the views and stores the default display. show then
 * resizes the window to the full display, which relies on onCreate having run inside super.show().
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

public class NewVersionForceDialog extends Dialog implements View.OnClickListener {

    Display display;
    private Button dialog_confirm;
    private LinearLayout dialog_ll;
    private OnButtonClicked onButtonClicked;
    private Context context;
    private Window window;
    private TextView dialog_new_version_info, dialog_new_version_size;
    private String info;
    private String size;

    public NewVersionForceDialog(Context context, OnButtonClicked onButtonClicked,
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
        setContentView(R.layout.dialog_new_version_force);
        inivView();
    }

    private void inivView() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        dialog_new_version_info = (TextView) findViewById(R.id.dialog_new_version_info);
        dialog_new_version_size = (TextView) findViewById(R.id.dialog_new_version_size);

        dialog_new_version_info.setText(info);
        dialog_new_version_size.setText(size);

        // Only the confirm button exists in this layout, so it is the only click source.
        dialog_confirm.setOnClickListener(this);

        ShapeUtil.loadDialogShape(context, dialog_ll, 20);

        dialog_confirm.setBackground(ShapeUtil.createEditTextShape(context,
                0,
                Color.parseColor("#fec051"),
                Color.parseColor("#fec051"), 12));

    }

    /**
     * windowDeplay runs after super.show() so that onCreate has already stored display.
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
     * Sets the window to the display's full pixel width and height, using the deprecated getters
     * cast to int.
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
     * Unlike the cancelable variant, confirm does not dismiss here; closing is left to the
     * callback's owner.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm:
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
        }
    }

    public interface OnButtonClicked {
        void onConfirmClicked
                ();
    }
}
