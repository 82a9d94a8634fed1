/*
 * Shows a full-screen reward dialog that draws a rank as a row of digit images, with one button
 * that notifies the caller and then closes the dialog. initView, run from onCreate, styles the
 * background and the orange button, then splits rank into its decimal digits. It adds one
 * ImageView per digit to the container, sized in proportion to the screen width. show stretches
 * the window to the display size after creation. The constructor casts the context to Activity,
 * and that activity is used to build the digit views, so the context must be an Activity.
 */
package com.ixleria.donutlive.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixleria.donutlive.R;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.ShapeUtil;

public class RankRewardDialog extends Dialog implements View.OnClickListener {


    Display display;
    private Window window;
    private View dialog_rank_reward_btn_bg, dialog_rank_reward_rl_bg;
    private OnButtonClicked onButtonClicked;
    private Context context;
    private Activity activity;
    private int rank;

    public RankRewardDialog(@NonNull Context context, OnButtonClicked onButtonClicked, int rank) {
        super(context, R.style.dialog);
        this.onButtonClicked = onButtonClicked;
        this.context = context;
        this.rank = rank;
        this.activity = (Activity) context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_rank_reward);
        initView();
    }


    /**
     * Indexed by digit value 0 to 9, so rank_nums_id[7] is the image for the digit 7.
     */
    private int rank_nums_id[] = new int[]{
            R.drawable.treasure_box_rank_num0,
            R.drawable.treasure_box_rank_num1,
            R.drawable.treasure_box_rank_num2,
            R.drawable.treasure_box_rank_num3,
            R.drawable.treasure_box_rank_num4,
            R.drawable.treasure_box_rank_num5,
            R.drawable.treasure_box_rank_num6,
            R.drawable.treasure_box_rank_num7,
            R.drawable.treasure_box_rank_num8,
            R.drawable.treasure_box_rank_num9
    };

    /**
     * Digit images are appended here left to right, once, in initView.
     */
    private LinearLayout rank_reward_rank_container;

    private void initView() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        dialog_rank_reward_btn_bg = findViewById(R.id.dialog_rank_reward_btn_bg);
        dialog_rank_reward_rl_bg = findViewById(R.id.dialog_rank_reward_rl_bg);
        rank_reward_rank_container = ((LinearLayout) findViewById(R.id.rank_reward_rank_container));
        ShapeUtil.loadDialogShape(context, dialog_rank_reward_rl_bg, 39);
        // Gives the button an #ff6600 fill and stroke, passing 39 as the value also used for the
        // background above.
        dialog_rank_reward_btn_bg.setBackground(ShapeUtil.createEditTextBottomCornerShape(context, 0, Color.parseColor("#ff6600"), Color.parseColor("#ff6600"), 39));
        dialog_rank_reward_btn_bg.setOnClickListener(this);

        // 名次的每一位数字显示为一张图片
        String rankS = "" + rank;
        // rank must be non-negative, because a leading '-' would reach Integer.parseInt("-") and
        // throw NumberFormatException. For rank 105, rankS is "105" with length 3, so images for
        // 1, 0 and 5 are added in that order.
        int length = rankS.length();
        for (int i = 0; i < length; i++) {
            int num = Integer.parseInt("" + rankS.charAt(i));
            if (num >= 0 && num <= 9) {
                ImageView iv = new ImageView(activity);
                iv.setImageResource(rank_nums_id[num]);
                int width = ScreenAdapterUtil.getScreenWidth();
                // Sizes scale from a 54 x 96 digit drawn for a 1080-pixel-wide screen. On a
                // 720-wide screen the factor 720/1080 = 0.667 gives 36 x 64.
                int w = (int) ((1.0f * width / 1080f) * 54);
                int h = (int) ((1.0f * width / 1080f) * 96);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
                iv.setLayoutParams(params);
                rank_reward_rank_container.addView(iv);
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_rank_reward_btn_bg:
                // onButtonClicked must be non-null, since it is called here without a check and
                // before the dialog closes.
                onButtonClicked.onConfirmClicked();
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // This follows super.show so that display, set in initView, is available.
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
     * The caller implements this; it runs when the reward button is tapped.
     */
    public interface OnButtonClicked {
        void onConfirmClicked();
    }


}
