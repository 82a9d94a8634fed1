/*
 * Plays a medal award animation in a transparent full-screen dialog that closes itself when done.
 * initView picks plaque and ring images from MedalType, or hides the plaque and schedules a close
 * after 4 seconds for medal_none, and fills in the star and coin gains. starAnim then rotates both
 * rings for 3 seconds. When the first ring stops, starOtherAnim fades in the glow view four times
 * before dismissing. The back key only logs, so the dialog stays up until one of these timed
 * closes.
 */
package com.ixleria.donutlive.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixleria.donutlive.R;

import org.xutils.common.util.LogUtil;

public class LevelReadingMedalDialog extends Dialog {
    @BindView(R.id.v_seguan1)
    View vSeguan1;
    @BindView(R.id.v_seguan2)
    View vSeguan2;
    @BindView(R.id.v_jinseguanpan)
    View vJinseguanpan;
    @BindView(R.id.v_pai)
    View vPai;
    @BindView(R.id.rl_pai)
    RelativeLayout rlPai;
    @BindView(R.id.tv_star_num)
    TextView tvStarNum;
    @BindView(R.id.rl_star_num)
    LinearLayout rlStarNum;
    @BindView(R.id.tv_coin_num)
    TextView tvCoinNum;
    @BindView(R.id.rl_coin_num)
    LinearLayout rlCoinNum;
    @BindView(R.id.tv_gold_shang_xian)
    TextView tvGoldShangXian;

    /**
     * star and coinWeek are shown as +N; coinWeek 0 together with coinCap swaps the coin row for
     * the cap notice.
     */
    int star;
    public MedalType type;
    int coinWeek;
    int score;
    boolean coinCap;// 金币已达上线

    /**
     * type must be non-null, since initView switches on it and a switch on a null enum throws.
     */
    public LevelReadingMedalDialog(@NonNull Context context, int score, int star, int coinWeek, boolean coinCap, MedalType type) {
        super(context, R.style.dialog_my_transparent);
        this.score = score;
        this.star = star;
        this.coinWeek = coinWeek;
        this.type = type;
        this.coinCap = coinCap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_level_reading_medal);
        ButterKnife.bind(this);

        //初始化界面
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        initView();

        starAnim();
    }

    private void initView() {
        rlPai.setVisibility(View.VISIBLE);
        // Applies only when the cap is reached and nothing was earned this time; with coinWeek 5
        // and coinCap true the row still shows +5.
        if (coinCap && coinWeek == 0) {
            rlCoinNum.setVisibility(View.INVISIBLE);
            tvGoldShangXian.setVisibility(View.VISIBLE);
        }
        switch (type) {
            // Each medal case sets four matching drawables; a MedalType without a case keeps the
            // layout's default images.
            case medal_jin:
                vPai.setBackgroundResource(R.mipmap.jinpai);
                vSeguan1.setBackgroundResource(R.mipmap.jinseguan1);
                vSeguan2.setBackgroundResource(R.mipmap.jinseguan2);
                vJinseguanpan.setBackgroundResource(R.mipmap.jinseguanpan);
                break;

            case medal_yin:
                vPai.setBackgroundResource(R.mipmap.yinpai);
                vSeguan1.setBackgroundResource(R.mipmap.yinseguan1);
                vSeguan2.setBackgroundResource(R.mipmap.yinseguan2);
                vJinseguanpan.setBackgroundResource(R.mipmap.yinseguanpan);
                break;
            case medal_tong:
                vPai.setBackgroundResource(R.mipmap.tongpai);
                vSeguan1.setBackgroundResource(R.mipmap.tongseguan1);
                vSeguan2.setBackgroundResource(R.mipmap.tongseguan2);
                vJinseguanpan.setBackgroundResource(R.mipmap.tongseguanpan);
                break;
            // medal_none shows no plaque but still runs the ring animation from onCreate; this
            // close at 4000 ms comes before the roughly 7-second animation path would end it.
            case medal_none:
                rlPai.setVisibility(View.INVISIBLE);  // 4秒后关闭界面
                rlPai.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips dismiss when the dialog was already closed before the delay ran
                        // out.
                        if (LevelReadingMedalDialog.this.isShowing()) {
                            LevelReadingMedalDialog.this.dismiss();
                        }
                    }
                }, 4000);
                break;
        }
        tvCoinNum.setText("+" + coinWeek);
        tvStarNum.setText("+" + star);
    }

    private void starAnim() {
        LogUtil.e("开始动画");
        // The glow starts hidden and appears only once the rotation has finished.
        vJinseguanpan.setVisibility(View.INVISIBLE);
        vSeguan1.setVisibility(View.VISIBLE);
        // Both rings decelerate over the same 3000 ms but to different angles, 270 and 145
        // degrees, so they turn at different speeds.
        ObjectAnimator seguan2 = ObjectAnimator.ofFloat(vSeguan2, "rotation", 0f, 270f);
        seguan2.setInterpolator(new DecelerateInterpolator());
        seguan2.setDuration(3000);
        seguan2.start();
        vSeguan2.setVisibility(View.VISIBLE);
        ObjectAnimator seguan1 = ObjectAnimator.ofFloat(vSeguan1, "rotation", 0f, 145f);
        seguan1.setInterpolator(new DecelerateInterpolator());
        seguan1.setDuration(3000);
        seguan1.start();
        // Only seguan1's end starts the next stage; both animators share the 3000 ms duration, so
        // they finish together.
        seguan1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                starOtherAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    private void starOtherAnim() {
        vJinseguanpan.setVisibility(View.VISIBLE);
        final AlphaAnimation imgAnim = new AlphaAnimation(0.0f, 1.0f);
        imgAnim.setFillAfter(true);
        imgAnim.setDuration(1000);
        // A repeat count of 3 means four fades of 1000 ms, about 4 seconds, and fillAfter keeps
        // the glow fully opaque at the end.
        imgAnim.setRepeatCount(3);
        vJinseguanpan.startAnimation(imgAnim);
        imgAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.e("开始结束");
                // The end of the fade closes the dialog, so the whole award sequence lasts about 7
                // seconds.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    @Override
    public void onBackPressed() {
        LogUtil.e("dialog点击返回键消失,,,,,");
    }

    /**
     * medal_jin, medal_yin and medal_tong select the three image sets in initView; medal_none
     * shows no plaque.
     */
    public enum MedalType {
        medal_jin, medal_yin, medal_tong, medal_none;
    }

}
