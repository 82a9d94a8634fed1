/*
 * Full-screen dialog with a single confirm button that dismisses it and then notifies an
 * OnButtonClicked callback. onCreate inflates the layout, and initView looks up the button and
 * root layout, stores the default display and gives the root a rounded transparent shape. show
 * then resizes the window to the display's full width and height.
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

public class EvaluationExpireDialog extends Dialog implements View.OnClickListener {

    private LinearLayout dialog_ll;
    private Button dialog_confirm;
    private EvaluationExpireDialog.OnButtonClicked onButtonClicked;
    Display display;
    private Window window;


    public interface OnButtonClicked {
        void onConfirmClicked();
    }



    public EvaluationExpireDialog(@NonNull Context context, EvaluationExpireDialog.OnButtonClicked onButtonClicked) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        // The context is kept for initView, which reads the window service from it.
        this.context=context;
    }

    /**
     * Runs from onCreate after setContentView, since findViewById needs the inflated layout.
     */
    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display= wm.getDefaultDisplay();
        dialog_confirm = (Button) findViewById(R.id.dialog_confirm);
        dialog_confirm.setOnClickListener(this);
        dialog_ll = (LinearLayout) findViewById(R.id.dialog_ll);
        ShapeUtil.loadDialogShapeTransparent(context, dialog_ll, 20);
    }


    @Override
    public void show() {
        // super.show() runs onCreate on the first show, which sets display; calling windowDeplay
        // earlier would read a null display.
        super.show();
        windowDeplay();
    }
    /**
     * Copies the display size into the window's layout params, e.g. a 1080x1920 display yields a
     * 1080x1920 window.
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
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation_expire);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm:
                // The dialog is dismissed before the callback runs; with a null callback the click
                // only dismisses.
                EvaluationExpireDialog.this.dismiss();
                if (onButtonClicked != null) {
                    onButtonClicked.onConfirmClicked();
                }
                break;
        }
    }
}
