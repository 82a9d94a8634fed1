/*
 * Shows a full-screen message popup with a title, body text, a remote image and one action button.
 * The constructor only stores the strings. onCreate inflates the layout, gives the button and
 * panel rounded shapes, fills in the texts, starts the image load and registers this dialog as the
 * click listener. show() then stretches the window to the display size. The button records an
 * analytics event, opens the message screen and closes the dialog, while a tap on the outer layer
 * only closes it.
 */
package com.ixleria.donutlive.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.mymessage.MyMessageActivity;
import com.ixleria.donutlive.util.ShapeUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeMessageDialog extends Dialog implements View.OnClickListener {

    private Button dialog_home_message_btn;

    private ImageView dialog_home_message_img;
    private TextView dialog_home_message_title,dialog_home_message_content;

    private LinearLayout dialog_rl;
    private RelativeLayout dialog_rl_out;

    private Context context;
    private Window window;
    Display display;

    private String title,content,image_url,message_url;

    public HomeMessageDialog(Context context, String title,String content, String image_url,String message_url) {
        super(context, R.style.dialog);
        this.context=context;
        this.title=title;
        this.content=content;
        this.image_url=image_url;
        this.message_url=message_url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_message);
        inivView();
    }

    private void inivView() {

        // display is first assigned here, during onCreate, and windowDeplay reads it to size the
        // window.
        display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        dialog_rl= (LinearLayout) findViewById(R.id.dialog_rl);

        dialog_home_message_btn= (Button) findViewById(R.id.dialog_home_message_btn);

        dialog_home_message_img= (ImageView) findViewById(R.id.dialog_home_message_img);

        dialog_home_message_title= (TextView) findViewById(R.id.dialog_home_message_title);
        dialog_home_message_content= (TextView) findViewById(R.id.dialog_home_message_content);

        dialog_home_message_btn.setBackgroundDrawable(ShapeUtil.createEditTextBottomCornerShape(context, GradientDrawable.RECTANGLE,
                Color.parseColor("#ffb400"), Color.parseColor("#ffb400"),20));
        ShapeUtil.loadDialogShape(context,dialog_rl,20);


        // Concatenating with an empty string turns a null title or content into the visible text
        // null instead of clearing the view.
        dialog_home_message_title.setText(""+title);
        dialog_home_message_content.setText(""+content);

        x.image().bind(dialog_home_message_img,image_url, ImageOptions.DEFAULT);

        dialog_home_message_btn.setOnClickListener(this);
        dialog_rl_out= (RelativeLayout) findViewById(R.id.dialog_rl_out);
        dialog_rl_out.setOnClickListener(this);
        // Giving the inner panel a listener makes it consume its own taps. onClick has no case for
        // it, so a tap on the panel does nothing rather than falling through to the outer layer
        // and dismissing.
        dialog_rl.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // This must run after super.show(). The first show triggers onCreate, which assigns
        // display, and before that display is null.
        windowDeplay();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Both scales are 1, so the window takes the full display size; for example, a 1080 by 1920
     * display yields a width of 1080 and a height of 1920.
     */
    private void windowDeplay() {
        //获取屏幕高宽
        float wScale = 1f;
        float hScale = 1f;
        float widthPixels = display.getWidth();
        float heightPixels = display.getHeight();

        widthPixels = widthPixels * wScale;
        heightPixels = heightPixels * hScale;

        window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = (int) widthPixels;
        p.height = (int) heightPixels;
        window.setAttributes(p);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_home_message_btn:
                MobclickAgent.onEvent(context, "home_commonmessage_click");
                MyMessageActivity.openActivity(getContext());

                dismiss();
                break;
            case R.id.dialog_rl_out:
                dismiss();
                break;
        }
    }
}
