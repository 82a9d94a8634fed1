/*
 * Shows the treasure box opening screen. One of two static launchers stores either a box index or
 * a rank in static fields, then starts the activity, and `onCreate` uses those fields to pick the
 * opening animation drawable. On the first `onResume`, `openBox` draws a random coin amount from
 * the tier that the index or rank selects and sends it through `UserService`. A "0" code runs the
 * opening animation and shows the reward board; other codes, errors or cancellation show a toast
 * and close the screen. While resumed, a `Handler` runnable ticks every second and, once the board
 * is visible, bursts star particles over it.
 */
package com.ixleria.donutlive.treasure_box;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.ToastUtil;
import com.nineoldandroids.view.ViewHelper;
import com.plattysoft.leonids.ParticleSystem;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 宝箱开启页
 */
@ContentView(R.layout.activity_treasurebox_open)
public class TreasureBoxOpenActivity extends BaseActivity {
    @ViewInject(R.id.treasure_box_open_box)
    private ImageView treasure_box_open_box;
    @ViewInject(R.id.treasure_box_open_head)
    private ImageView treasure_box_open_head;
    @ViewInject(R.id.treasure_box_open_rainbow)
    private ImageView treasure_box_open_rainbow;
    @ViewInject(R.id.treasure_box_open_box_board)
    private ImageView treasure_box_open_box_board;
    @ViewInject(R.id.treasure_box_open_board_rl)
    private RelativeLayout treasure_box_open_board_rl;
    @ViewInject(R.id.treasure_box_open_box_coin)
    private TextView treasure_box_open_box_coin;
    @ViewInject(R.id.treasure_box_open_get_confirm)
    private Button treasure_box_open_get_confirm;
    /**
     * Invisible anchor view that `emmit_particle` moves to a random point on the board before each
     * burst, so particles start from that point.
     */
    @ViewInject(R.id.treasure_box_open_particle_view)
    private View treasure_box_open_particle_view;
    /**
     * Amount drawn in `openBox`, sent to the server and shown on the board; it stays 0 when the
     * rank is outside 1 to 100.
     */
    private int add_coin=0;
    /**
     * Makes `openBox` run only on the first `onResume`, so coming back from a pause does not send
     * a second open request.
     */
    private boolean hasRequest=false;
    /**
     * Static launch parameters written by the launchers just before `startActivity` and read in
     * `initView` and `openBox`; each launcher sets one and resets the other to -1, so the last
     * launch decides which branch runs.
     */
    private static int _boxIndex = -1;
    private static int _rank = -1;


    /**
     * Index 0, 1 and 2 select the small, medium and large coin tiers in `openBox` and the matching
     * drawable in `initView`.
     */
    public static void toTreasureBoxOpenActivity(Activity fromActivity, int boxIndex) {
        _rank = -1;
        _boxIndex = boxIndex;
        fromActivity.startActivity(new Intent(fromActivity, TreasureBoxOpenActivity.class));
    }
    public  static  void  toTreasureBoxOpenActivityByRank(Activity fromActivity, int rank){
        _boxIndex = -1;
        _rank = rank;
        // Clamping puts every rank above 100 into the 61 to 100 tier; for example rank 250 becomes
        // 100 and gets 25 to 34 coins.
        if (_rank > 100){
            _rank = 100;
        }
        fromActivity.startActivity(new Intent(fromActivity, TreasureBoxOpenActivity.class));
    }

    private Handler handler;
    /**
     * Reposts itself before doing any work, so ticks keep coming every 1000 ms until `onPause`
     * removes the callback; particles only appear after `openSuccessCallback` makes the board
     * visible.
     */
    private Runnable update = new Runnable() {
        public void run() {
            handler.postDelayed(update, 1000);
            if (treasure_box_open_board_rl.getVisibility() == View.VISIBLE){
                emmit_particle();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Created after `initView`; `onResume`, which runs after `onCreate`, posts `update` on it.
        handler=new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!hasRequest){
            hasRequest=true;
            openBox();
      }
        // `onCreate` always sets the handler first, so the first branch is the normal path; the
        // second only recreates it if it were missing.
        if (handler != null) {
            handler.post(update);
        } else {
            handler = new Handler();
            handler.post(update);
        }
    }


    /**
     * Sends nothing when the network check fails or the current user is missing or anonymous; the
     * screen then keeps its initial layout with the board hidden.
     */
    private void openBox() {
        if (NetWorkUtils.theNetIsOK(App.ctx)) {
            final User user = (User) AVUser.getCurrentUser();
            if (user != null && !user.isAnonymous()) {
                Random random = new Random();
                // `nextInt(n) + base` yields `base` to `base + n - 1`, so index 0 gives 25 to 34
                // coins, 1 gives 60 to 79, and 2 gives 120 to 159.
                if (_boxIndex == 0) {
                    add_coin = random.nextInt(10) + 25;
                } else if (_boxIndex == 1) {
                    add_coin = random.nextInt(20) + 60;
                } else if (_boxIndex == 2) {
                    add_coin = random.nextInt(40) + 120;
                } else if (_boxIndex == -1) {    //排行前百名
                    // Better ranks get larger tiers: rank 1 to 30 gets 120 to 159, 31 to 60 gets
                    // 60 to 79, 61 to 100 gets 25 to 34; rank 45, for example, draws from 60 to
                    // 79.
                    if (_rank >= 1 && _rank <= 30) {
                        add_coin = random.nextInt(40) + 120;
                    } else if (_rank >= 31 && _rank <= 60) {
                        add_coin = random.nextInt(20) + 60;
                    } else if (_rank >= 61 && _rank <= 100) {
                        add_coin = random.nextInt(10) + 25;
                    }
                }
                // A nonnegative box index takes the box request; otherwise a rank other than -1
                // takes the rank request, which sends only the user id and amount.
                if (_boxIndex != -1) {
                    UserService.leancloudOpenTreasureBox(user.getObjectId(), _boxIndex, add_coin, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // The response body must be JSON with a string "code"; "0" means
                                // opened, and "-2" is reported to the user as already opened this
                                // week or too few stars.
                                String  code = jsonObject.getString("code");
                                // This branch shows a toast but, unlike the other failure paths,
                                // leaves the screen open.
                                if(code==null){
                                    ToastUtil.showLongToast("宝箱信息加载失败");
                                }else if(code.equals("0")){
                                    openSuccessCallback();
                                }else if(code.equals("-2")){
                                    ToastUtil.showLongToast("本周已经开过宝箱或者星星不足以开启");
                                    finish();
                                }else{
                                    ToastUtil.showLongToast("获取失败");
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showLongToast("宝箱信息加载失败");
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtil.showLongToast("获取失败");
                            finish();

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            ToastUtil.showLongToast("获取失败");
                            finish();

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else if (_rank != -1) {
                    // Same handling as the box request, except there is no "-2" case, so every
                    // nonzero code gives the generic failure toast and closes the screen.
                    UserService.leancloudOpenTreasureBoxByRank(user.getObjectId(),add_coin, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String  code = jsonObject.getString("code");
                                if(code==null){
                                    ToastUtil.showLongToast("宝箱信息加载失败");
                                }else if(code.equals("0")){
                                    openSuccessCallback();
                                }else{
                                    ToastUtil.showLongToast("获取失败");
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtil.showLongToast("宝箱信息加载失败");
                                finish();
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtil.showLongToast("获取失败");
                            finish();

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            ToastUtil.showLongToast("获取失败");
                            finish();

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        }
    }

    /**
     * `positionX` and `positionY` cache the board's origin the first time the board has a nonzero
     * size, so later bursts reuse it.
     */
    Random random = new Random();
    private float positionX = 0f;
    private float positionY = 0f;
    private void emmit_particle() {
        int width = treasure_box_open_board_rl.getWidth();
        int height = treasure_box_open_board_rl.getHeight();
        // Width and height are 0 before layout, and `nextInt(0)` would throw, so no burst is made
        // until the board has been measured.
        if (width != 0 && height != 0) {
            // The origin is read again on each tick while either cached coordinate is 0, so a
            // board at x 0 or y 0 is re-read every time.
            if (positionX == 0 || positionY == 0){
                positionX = treasure_box_open_board_rl.getX();
                positionY = treasure_box_open_board_rl.getY();
            }
            // `nextInt(width)` gives an offset in 0 to width-1, so the anchor always lands inside
            // the board; with width 300 it spans `positionX` to `positionX + 299`.
            treasure_box_open_particle_view.setX(positionX+random.nextInt(width));
            treasure_box_open_particle_view.setY(positionY+random.nextInt(height));
            // Pool of 10 star particles, each living 3000 ms and fading over that time, with a
            // random angle from -90 to 90 degrees; `oneShot` emits 1 particle from the anchor per
            // tick.
            new ParticleSystem(this, 10, R.drawable.treasure_box_particle_star, 3000)
                    .setFadeOut(3000)
                    .setSpeedModuleAndAngleRange(-0.001f, -0.011f, -90, 90)
                    .oneShot(treasure_box_open_particle_view, 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            // Stopping the ticks while paused avoids particle bursts in the background; `onResume`
            // posts `update` again.
            handler.removeCallbacks(update);
        }
    }

    private void openSuccessCallback() {
        // The drawable set in `initView` must be an `AnimationDrawable` for this cast to succeed,
        // so an index or rank that selected no drawable leaves the layout default here.
        AnimationDrawable ad = (AnimationDrawable) treasure_box_open_box.getDrawable();
        ad.start();
         //彩虹渐显出
        ViewHelper.setAlpha(treasure_box_open_rainbow, 0);
        treasure_box_open_rainbow.setVisibility(View.VISIBLE);
        ViewAnimator
                .animate(treasure_box_open_rainbow)
                .alpha(0, 1)
                .startDelay(600)
                .duration(600)
                .start();

        ViewHelper.setScaleY(treasure_box_open_head, 0);
        treasure_box_open_head.setVisibility(View.VISIBLE);
        ViewAnimator
                .animate(treasure_box_open_head)
                .scaleY(0,1.1f,1)
                .startDelay(1200)
                .duration(500)
                .start();

        //展示确认板
        treasure_box_open_board_rl.setVisibility(View.VISIBLE);
        // Showing the board also lets the `update` ticks start bursting particles over it.
        treasure_box_open_box_coin.setText("+ " + add_coin);
    }

    private void initView() {
        // The mapping mirrors the coin tiers in `openBox`: rank 1 to 30 uses the same drawable as
        // index 2, and rank 61 to 100 the same as index 0.
        if (_boxIndex != -1) {
            switch (_boxIndex) {
                case 0:
                    treasure_box_open_box.setImageResource(R.drawable.treasurebox1_open);
                    break;
                case 1:
                    treasure_box_open_box.setImageResource(R.drawable.treasurebox2_open);
                    break;
                case 2:
                    treasure_box_open_box.setImageResource(R.drawable.treasurebox3_open);
                    break;
            }
        }
        if (_rank != -1) {
            if (_rank >= 1 && _rank <= 30) {
                treasure_box_open_box.setImageResource(R.drawable.treasurebox3_open);
            } else if (_rank >= 31 && _rank <= 60) {
                treasure_box_open_box.setImageResource(R.drawable.treasurebox2_open);
            } else if (_rank >= 61 && _rank <= 100) {
                treasure_box_open_box.setImageResource(R.drawable.treasurebox1_open);
            }
        }
    }

    //可以直接处理Click事件
    @Event(value = {R.id.treasure_box_open_get_confirm}, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.treasure_box_open_get_confirm:
                // Confirming only closes the screen; the coins were already sent before the board
                // appeared.
                finish();
                break;
        }
    }
}
