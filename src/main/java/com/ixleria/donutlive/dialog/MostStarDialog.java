/*
 * Shows a full-screen dialog with a course name, a star count and a circular head image loaded
 * from a URL, and closes it on any tap of the root layout. The constructor only stores the values.
 * onCreate inflates the layout and fills the views through initView, and show then resizes the
 * window to the display. windowDeplay reads the display that initView stores, so it has to run
 * after creation, and super.show guarantees that order.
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

public class MostStarDialog extends Dialog {

    Display display;
    private Window window;
    private Context context;
    private ImageView most_star_head;
    private RelativeLayout most_star_rl;
    private TextView most_star_course_name;
    private TextView most_star_star_num;
    private int star_num;
    private String headUrl;
    private String className;

    public MostStarDialog(@NonNull Context context, String className, int star_num, String headUrl) {
        super(context, R.style.dialog);
        this.context = context;
        // The cast throws ClassCastException if the context is not an Activity, for example an
        // application context.
        setOwnerActivity((Activity) context);
        this.className = className;
        this.headUrl = headUrl;
        this.star_num = star_num;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_most_star);
        initView();
    }

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Stored in a field because windowDeplay reads its size later, from show.
        display = wm.getDefaultDisplay();

        most_star_rl = (RelativeLayout) findViewById(R.id.most_star_rl);
        // The root layout serves as the close area, so a tap anywhere on it dismisses the dialog.
        most_star_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        most_star_course_name = (TextView) findViewById(R.id.most_star_course_name);
        most_star_star_num = (TextView) findViewById(R.id.most_star_star_num);
        most_star_head = (ImageView) findViewById(R.id.most_star_head);

        // Concatenating with an empty string turns a null className into the text "null" instead
        // of failing, and turns star_num 5 into "5".
        most_star_course_name.setText("" + className);
        most_star_star_num.setText("" + star_num);


        // 圆形头像
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .setCrop(true)
                .setUseMemCache(true)
                .build();
        // xUtils binds headUrl to the image view using the options above: center-cropped, circular
        // and held in the memory cache.
        x.image().bind(most_star_head, headUrl, imageOptions);

    }


    @Override
    public void show() {
        super.show();
        // Resizing comes after super.show because the first show runs onCreate, which sets
        // display; calling windowDeplay earlier would dereference a null display.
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
        // The display size in pixels, for example 1080 x 1920, becomes the window size; the float
        // values are cast back to int below.
        float screenWidth = display.getWidth();
        float screenHeight = display.getHeight();
        window = getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) screenWidth; // 设置宽度
        lp.height = (int) screenHeight;
        window.setAttributes(lp);
    }

}
