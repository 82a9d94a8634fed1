/*
 * Shows a treasure box opening: it picks a box tier, asks the server to credit coins, then plays a
 * Lottie animation and closes. One of two static launchers puts either a box index or a rank in
 * the intent. onCreate maps that value to a tier, which sets the animation asset and a random coin
 * amount. loadData then sends that amount through UserService, and only a reply code "0" leads to
 * starAnim. starAnim's listener reveals the amount with a sound partway through playback and
 * finishes the activity afterwards. Failures show a toast and close the page.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.blankj.utilcode.util.ToastUtils;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.util.SoundUtil;

import java.util.Random;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class BoxOpenActivity extends BaseActivity {

    @BindView(R.id.lottie_open_box)
    LottieAnimationView lottieOpenBox;
    @BindView(R.id.tv_add_coin_num)
    TextView tvAddCoinNum;
    @BindView(R.id.rl_frame)
    RelativeLayout rlFrame;
    @BindView(R.id.root_view)
    RelativeLayout rootView;
    /**
     * A value of -1 in either field means that launch path was not used; onCreate reads both from
     * the intent extras, and the pair decides the tier and which server call loadData makes.
     */
    private int boxIndex = -1;
    private int rank = -1;
    //宝箱开启启动页面


    AnimUpdateListener animUpdateListener = null;
    /**
     * These defaults stay when no tier matches: with boxIndex 5, for example, no init method runs,
     * so the blue animation plays and 10 coins are sent.
     */
    int addCoinNum = 10;
    /**
     * 0 is red, 1 blue and 2 purple, the same values as the box index.
     */
    int boxLevel = 0;

    String redPath = "anim_json/box_red.json";

    String bluePath = "anim_json/box_blue.json";

    String purplePath = "anim_json/box_purple.json";
    String jsonPath = bluePath;


    /**
     * Only "_boxIndex" is set, so onCreate reads rank as -1 and takes the box branch; 0 gives red,
     * 1 blue and 2 purple.
     */
    public static void openActivityFromBox(Activity activity, int boxIndex) {
        Intent intent = new Intent(activity, BoxOpenActivity.class);
        intent.putExtra("_boxIndex", boxIndex);
        activity.startActivity(intent);

    }


    /**
     * Only "_rank" is set; ranks 1–30 give purple, 31–60 blue and 61–100 red, so rank 45 opens a
     * blue box worth 60 to 79 coins.
     */
    public static void openActivityFromRank(Activity activity, int rank) {
        Intent intent = new Intent(activity, BoxOpenActivity.class);
        intent.putExtra("_rank", rank);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_open);
        ButterKnife.bind(this);
        // The text stays hidden until the animation passes 61 percent; the listener checks for
        // INVISIBLE so that it shows the text only once.
        tvAddCoinNum.setVisibility(View.INVISIBLE);
        Intent starIntent = getIntent();
        boxIndex = starIntent.getIntExtra("_boxIndex", -1);
        rank = starIntent.getIntExtra("_rank", -1);

        LogUtil.e("rank=" + rank + " boxIndex= " + boxIndex);

        Random random = new Random();
        // Exactly one of the two extras must be set. The tier must be chosen before loadData,
        // because the coin amount drawn here is what gets sent to the server.
        if (boxIndex != -1 && rank == -1) {
            // 说明是从宝箱开启的 是boxIndex
            if (boxIndex == 0) {
                redBoxInit(random);
            } else if (boxIndex == 1) {
                //是蓝宝箱
                blueBoxInit(random);

            } else if (boxIndex == 2) {
                //是紫宝箱
                purpleBoxInit(random);
            }

        } else if (boxIndex == -1 && rank != -1) {
            //说明是从rank开启的
            if (rank >= 61 && rank <= 100) {
                //是红宝箱
                redBoxInit(random);
            } else if (rank >= 31 && rank <= 60) {
                //是蓝宝箱
                blueBoxInit(random);
            } else if (rank >= 1 && rank <= 30) {
                //是紫宝箱
                purpleBoxInit(random);
            }

        } else {
            //正常情况下 不存在其他的
            ToastUtils.showShort("宝箱开启错误!");
            // finish() does not stop this method, so loadData still runs; with both values at -1
            // it matches neither branch and sends nothing.
            finish();
        }
        loadData();

    }

    private void purpleBoxInit(Random random) {
        boxLevel = 2;
        jsonPath = purplePath;
        // Gives 120 to 159 coins, since nextInt(40) yields 0 to 39.
        addCoinNum = random.nextInt(40) + 120;
    }

    private void blueBoxInit(Random random) {
        boxLevel = 1;
        jsonPath = bluePath;
        // Gives 60 to 79 coins.
        addCoinNum = random.nextInt(20) + 60;
    }

    private void redBoxInit(Random random) {
        boxLevel = 0;
        jsonPath = redPath;
        // Gives 25 to 34 coins.
        addCoinNum = random.nextInt(10) + 25;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    //进入页面 同时异步加载数据  等待加载成功 然后 发布更新界面的 消息
    private void loadData() {
        // The request carries the coin amount drawn in onCreate, and the animation starts only
        // when the reply's "code" is "0". Other codes, parse exceptions, errors and cancels show a
        // toast and close the page.
        if (boxIndex != -1) {
            UserService.leancloudOpenTreasureBox(boxIndex, addCoinNum, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    //如果请求成功
                    LogUtil.e("宝箱开启成功result=" + s);
                    try {
                        String codeStr = new JSONObject(s).getString("code");
                        if (codeStr == null) {
                            ToastUtils.showLong("宝箱信息加载失败");
                        } else if (codeStr.equals("0")) {
                            //说明开启成功 可以加载动画 显示出来
                            //加载动画
                            starAnim();
                        } else if (codeStr.equals("-2")) {
                            // "-2" gets its own message only on this path; the rank path treats it
                            // like any other failure.
                            ToastUtils.showLong("本周已经开过宝箱或者星星不足以开启");
                            finish();
                        } else {
                            ToastUtils.showLong("宝箱金币加载失败!");
                            finish();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ToastUtils.showLong("宝箱金币加载失败!");
                        finish();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean isOnCallback) {
                    ToastUtils.showLong("宝箱金币加载失败!");
                    finish();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    ToastUtils.showLong("宝箱金币加载失败!");
                    finish();
                }

                @Override
                public void onFinished() {

                }
            });
        } else if (rank != -1) {
            // Rank openings send only the coin amount, not the rank itself.
            UserService.leancloudOpenTreasureBoxByRank(addCoinNum, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    //如果请求成功
                    LogUtil.e("宝箱开启成功result=" + s);
                    try {
                        String codeStr = new JSONObject(s).getString("code");
                        if (codeStr == null) {
                            ToastUtils.showLong("宝箱信息加载失败");
                        } else if (codeStr.equals("0")) {
                            //说明开启成功 可以加载动画 显示出来
                            //加载动画
                            starAnim();
                        } else {
                            ToastUtils.showLong("宝箱金币加载失败!");
                            finish();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        ToastUtils.showLong("宝箱金币加载失败!");
                        finish();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtils.showLong("宝箱金币加载失败!");
                    finish();
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    ToastUtils.showLong("宝箱金币加载失败!");
                    finish();
                }

                @Override
                public void onFinished() {

                }
            });

        }


    }

    @OnClick({R.id.lottie_open_box, R.id.rl_frame, R.id.root_view})
    public void onViewClicked(View view) {
        // Each case is empty, so taps on the animation, the frame or the background have no
        // effect.
        switch (view.getId()) {
            case R.id.lottie_open_box:
                break;
            case R.id.rl_frame:
                break;
            case R.id.root_view:
                break;
        }
    }

    /**
     * starAnim attaches this listener, which is called on each animation frame with the current
     * playback fraction.
     */
    class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Setting the view to VISIBLE makes this check fail on later frames, so the text and
            // the coin sound appear once.
            if (animation.getAnimatedFraction() >= 0.61f && (tvAddCoinNum.getVisibility() == View.INVISIBLE)) {
                LogUtil.e("文字显示了");
                tvAddCoinNum.setText("+ " + addCoinNum);
                tvAddCoinNum.setVisibility(View.VISIBLE);
                //播放音效
                SoundUtil.getInstance().playSound(R.raw.gold_coin_add_one);
            }
            // Looping is turned off and finish is delayed by 1500 ms, so the last frame stays on
            // screen for 1.5 seconds before the page closes.
            if (animation.getAnimatedFraction() >= 0.99f) {
                LogUtil.e("开宝箱动画结束了");
                lottieOpenBox.loop(false);
                lottieOpenBox.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e("页面要关闭了");
                        finish();
                    }
                }, 1500);
            }
        }
    }

    private void starAnim() {
        // The composition loads asynchronously, so playback starts in this callback, while the
        // update listener below is attached at once and is ready before the first frame.
        LottieComposition.Factory.fromAssetFileName(this, jsonPath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The image folder is set before the composition so that the animation's images
                // are looked up in that folder.
                lottieOpenBox.setImageAssetsFolder("anim_image/box_all_images/");
                lottieOpenBox.setComposition(composition);
                lottieOpenBox.setProgress(0f);
                lottieOpenBox.loop(false);
                lottieOpenBox.playAnimation();

            }
        });
        animUpdateListener = new AnimUpdateListener();
        lottieOpenBox.addAnimatorUpdateListener(animUpdateListener);
    }
}
