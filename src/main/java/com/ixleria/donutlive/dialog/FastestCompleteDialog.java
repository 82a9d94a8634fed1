/*
 * Full-screen notice showing a circular avatar loaded from headUrl, a coin reward as "+N" and a
 * class name, all passed to the constructor. onCreate inflates the layout, and initView fills the
 * views and makes a tap on the root layout dismiss the dialog. show then sizes the window to the
 * whole display.
 */
package com.ixleria.donutlive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 最快完成提示框
 */

public class FastestCompleteDialog extends Dialog {

    Display display;
    private ImageView fastest_complete_head;

    private Context context;
    private RelativeLayout fastest_complete_rl;
    private TextView fastest_complete_coin_num,fastest_complete_course_name;
    private String className,headUrl;
    private int coinNum;

    public FastestCompleteDialog(@NonNull Context context, String headUrl, String className, int coinNum) {
        super(context, R.style.dialog);

        this.context = context;
        this.headUrl = headUrl ;
        this.className = className;
        this.coinNum = coinNum;
        // The context must be an Activity: the cast throws ClassCastException for any other
        // Context.
        setOwnerActivity((Activity) context);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fastest_complete);
        initView();
    }

    private Window window;

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display= wm.getDefaultDisplay();
        fastest_complete_rl = (RelativeLayout) findViewById(R.id.fastest_complete_rl);
        fastest_complete_head = (ImageView) findViewById(R.id.fastest_complete_head);
        // In this code, tapping the root layout is what closes the dialog.
        fastest_complete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        fastest_complete_coin_num = (TextView) findViewById(R.id.fastest_complete_coin_num);
        fastest_complete_course_name = (TextView) findViewById(R.id.fastest_complete_course_name);
        // Crops the avatar to a circle with centre-crop scaling and allows memory caching, so
        // repeated shows of the same URL can reuse the bitmap.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        // xUtils loads headUrl asynchronously into the ImageView; the text fields below are set
        // without waiting for it.
        x.image().bind(fastest_complete_head,headUrl, imageOptions);
        // A coinNum of 5 shows "+5"; a negative count such as -2 shows "+-2".
        fastest_complete_coin_num.setText("+"+ coinNum);
        // Concatenating with "" turns a null className into the text "null".
        fastest_complete_course_name.setText(""+className);
    }


    @Override
    public void show() {
        // super.show() must come first because it runs onCreate, which sets display.
        super.show();
        windowDeplay();
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    private void windowDeplay(){
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();
        window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (screenWidth);
        lp.height = (int) (screenHeight);
        window.setAttributes(lp);
    }

}
