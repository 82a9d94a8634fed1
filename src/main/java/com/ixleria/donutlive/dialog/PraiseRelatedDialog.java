/*
 * Shows a full-screen message about likes whose content depends on a PraiseDialogType. initView,
 * run from onCreate, shapes the background and makes a tap on the root layout close the dialog. It
 * then picks the icon, the two texts and which of the heart, homework and praise_related_dialog
 * views are visible, all from the type. show then stretches the window to the display size. The
 * constructor casts the context to Activity, so it must be one.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ShapeUtil;

public class PraiseRelatedDialog extends Dialog {

    /**
     * initView branches on this value. A null type matches none of the text branches, which leaves
     * the layout's default texts and visibilities with the exclamation icon.
     */
    public enum PraiseDialogType{
        //没有赞了,未达标,不能赞自己
        NOPRAISE,NOSTANDARD,NOPRAISESELF
    }


    Display display;
    private Window window;
    private Context context;
    private PraiseDialogType type;
    private RelativeLayout praise_related_bg;

    public PraiseRelatedDialog(@NonNull Context context,PraiseDialogType type) {
        super(context, R.style.dialog);
        setOwnerActivity((Activity) context);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_praise_related);
        initView();
    }

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        ShapeUtil.loadDialogShape(context, findViewById(R.id.praise_related_bg),36);
        // The root layout covers the whole dialog, so any tap on it closes the dialog.
        findViewById(R.id.praise_related_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only NOSTANDARD makes the rocket visible; other types leave the visibility the layout
        // declares.
        if (type == PraiseDialogType.NOSTANDARD) {
            //未达标火箭显示
            findViewById(R.id.praise_related_rocket).setVisibility(View.VISIBLE);
        }

        // NOPRAISE gets its own icon; NOSTANDARD, NOPRAISESELF and a null type all get the
        // exclamation icon.
        if (type == PraiseDialogType.NOPRAISE) {
            findViewById(R.id.praise_related_icon).setBackgroundResource(R.drawable.praise_related_no_praise);
        } else {
            findViewById(R.id.praise_related_icon).setBackgroundResource(R.drawable.praise_related_tanhao);
        }

        // Each branch sets both texts and makes exactly one of the heart, homework and
        // praise_related_dialog views visible. For example, NOPRAISE shows only the heart. The
        // others use INVISIBLE, so they still keep their space in the layout.
        if (type == PraiseDialogType.NOPRAISE) {
            //没有可以用的赞了
            ((TextView)findViewById(R.id.praise_related_content)).setText("已经没有可以用的赞了");
            findViewById(R.id.praise_related_heart).setVisibility(View.VISIBLE);
            findViewById(R.id.praise_related_homework).setVisibility(View.INVISIBLE);
            findViewById(R.id.praise_related_dialog).setVisibility(View.INVISIBLE);
            ((TextView)findViewById(R.id.praise_related_hint)).setText("你的同学感谢你的鼓励\n并会看到你送出的赞!");
        } else if(type == PraiseDialogType.NOSTANDARD){
            //完成作业,才能得到名次
            ((TextView)findViewById(R.id.praise_related_content)).setText("请注意\n只有最好完成作业\n才能得到名次");
            findViewById(R.id.praise_related_heart).setVisibility(View.INVISIBLE);
            findViewById(R.id.praise_related_homework).setVisibility(View.VISIBLE);
            findViewById(R.id.praise_related_dialog).setVisibility(View.INVISIBLE);
            ((TextView)findViewById(R.id.praise_related_hint)).setText("下次作业再加油!");
        } else if(type == PraiseDialogType.NOPRAISESELF){
            //不能赞自己
            ((TextView)findViewById(R.id.praise_related_content)).setText("自己不可以给自己点赞哦!");
            findViewById(R.id.praise_related_heart).setVisibility(View.INVISIBLE);
            findViewById(R.id.praise_related_homework).setVisibility(View.INVISIBLE);
            findViewById(R.id.praise_related_dialog).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.praise_related_hint)).setText("在课堂上多多和同学交流\n让同学帮你点个赞吧!");
        }

    }



    @Override
    public void show() {
        super.show();
        // This runs after super.show so that onCreate has already set display.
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

}
