/*
 * Shows the weekly star screen: a progress bar of the current user's stars, three reward boxes
 * that bounce while they can be opened, and a toggleable "TV" panel showing the user's rank.
 * onResume drives everything: it restarts a once-a-second particle loop and calls checkBoxState
 * and checkRankState, whose server callbacks set the canGet0..2 and canGotoRank flags. OnClick
 * reads those flags, so a tap on a box or the rank panel does nothing until a callback has enabled
 * it. The bounce loop in starMove rechecks the same flags after each cycle, so it stops by itself
 * once a flag turns false.
 */
package com.ixleria.donutlive.treasure_box;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.NetConfig;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.util.BitmapUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.NetWorkUtils;
import com.ixleria.donutlive.util.ScreenUtil;
import com.ixleria.donutlive.util.ToastUtil;
import com.nineoldandroids.view.ViewHelper;
import com.plattysoft.leonids.ParticleSystem;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_treasure_box)
public class TreasureBoxActivity extends BaseActivity {

    @ViewInject(R.id.public_header_title)
    private TextView public_header_title;

    @ViewInject(R.id.treasure_box_progress_iv)
    private ImageView treasure_box_progress_iv;

    @ViewInject(R.id.treasure_box_progress_indicator_rl)
    private RelativeLayout treasure_box_progress_indicator_rl;

    @ViewInject(R.id.treasure_box_star_num)
    private TextView treasure_box_star_num;

    @ViewInject(R.id.treasure_box_progress_indicator)
    private ImageView treasure_box_progress_indicator;

    @ViewInject(R.id.treasure_box_particle_iv)
    private ImageView treasure_box_particle_iv;

    @ViewInject(R.id.treasure_box_particle_view)
    private View treasure_box_particle_view;

    @ViewInject(R.id.treasure_box_box1)
    private RelativeLayout treasure_box_box1;

    @ViewInject(R.id.treasure_box_box2)
    private RelativeLayout treasure_box_box2;

    @ViewInject(R.id.treasure_box_box3)
    private RelativeLayout treasure_box_box3;

    @ViewInject(R.id.treasure_box_box_bg1)
    private ImageView treasure_box_box_bg1;

    @ViewInject(R.id.treasure_box_box_bg2)
    private ImageView treasure_box_box_bg2;

    @ViewInject(R.id.treasure_box_box_bg3)
    private ImageView treasure_box_box_bg3;

    @ViewInject(R.id.treasure_box_tv_off_rl)
    private RelativeLayout treasure_box_tv_off_rl;

    @ViewInject(R.id.treasure_box_tv_switch)
    private ImageView treasure_box_tv_switch;

    @ViewInject(R.id.treasure_box_tv_on_no_rank_rl)
    private RelativeLayout treasure_box_tv_on_no_rank_rl;

    @ViewInject(R.id.treasure_box_tv_on_rl)
    private RelativeLayout treasure_box_tv_on_rl;

    @ViewInject(R.id.treasure_box_tv_on_rank_container)
    private LinearLayout treasure_box_tv_on_rank_container;

    @ViewInject(R.id.treasure_box_tv_on_rl_text)
    private TextView treasure_box_tv_on_rl_text;

    /**
     * Openable state of box 0, 1 and 2. They stay false until checkBoxState gets a success reply.
     * They are read by OnClick and by the starMove loop.
     */
    private boolean canGet0 = false;
    private boolean canGet1 = false;
    private boolean canGet2 = false;

    /**
     * Runs the particle loop on the main thread. It is created in onCreate, and onResume recreates
     * it if it is still null.
     */
    private Handler handler;
    private Runnable update = new Runnable() {
        @Override
        public void run() {
            // The next run is queued before emitting, so a particle burst fires about every second
            // until onPause removes the callback.
            handler.postDelayed(update, 1000);
            emmit_particle();
        }
    };

    /**
     * Indexed by a decimal digit, so rank_nums_id[d] is the image for digit d (0..9).
     * checkRankState uses it to spell the rank.
     */
    private int[] rank_nums_id = {
            R.drawable.treasure_box_rank_num0,
            R.drawable.treasure_box_rank_num1,
            R.drawable.treasure_box_rank_num2,
            R.drawable.treasure_box_rank_num3,
            R.drawable.treasure_box_rank_num4,
            R.drawable.treasure_box_rank_num5,
            R.drawable.treasure_box_rank_num6,
            R.drawable.treasure_box_rank_num7,
            R.drawable.treasure_box_rank_num8,
            R.drawable.treasure_box_rank_num9,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The TV panel starts switched on, so the first rank reply may reveal the rank or no-rank
        // layout.
        isTvOn = true;
        initView();
        treasure_box_particle_view.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        handler = new Handler();
        treasure_box_star_num.setText("0");
    }

    private void initView() {
        if (public_header_title != null) {
            public_header_title.setText("本周得星");
        }
        if (treasure_box_progress_iv != null) {
            // Sets the bar to an empty (0.0) progress image until checkBoxState draws the real
            // fill.
            treasure_box_progress_iv.setImageBitmap(
                    BitmapUtil.toHorizontalProgressBitmap(
                            BitmapFactory.decodeResource(getResources(),
                                    R.drawable.treasure_box_progress)
                    ,0.0f));
        }
    }

    Random random = new Random();
    private float positionX = 0;
    private float positionY = 0;
    /**
     * Fires one burst of star particles at a random point inside treasure_box_particle_iv. The
     * particle view is moved to that point and used as the emitter.
     */
    private void emmit_particle() {
        int width  = treasure_box_particle_iv.getWidth();
        int height = treasure_box_particle_iv.getHeight();
        // Before layout the size is 0, and random.nextInt(0) would throw, so the tick is skipped
        // until the image has been measured.
        if (width == 0 || height == 0) {
            return;
        }
        // The image's on-screen origin is read once and kept. Later ticks only add a random offset
        // to it.
        if (positionX == 0 || positionY == 0) {
            positionX = treasure_box_particle_iv.getX();
            positionY = treasure_box_particle_iv.getY();
        }
        // The offset is in [0, width). For example, a 300×120 image at (40, 500) gives an emitter
        // x in 40..339 and y in 500..619.
        treasure_box_particle_view.setX(positionX + random.nextInt(width));
        treasure_box_particle_view.setY(positionY + random.nextInt(height));
        // Up to 10 particles, each living 3000 ms and fading over the same time, launched once
        // from the emitter at angles between -90 and 90 degrees.
        ParticleSystem particleSystem = new ParticleSystem(this, 10,
                R.drawable.treasure_box_particle_star, 3000);
        particleSystem
                .setFadeOut(3000)
                .setSpeedModuleAndAngleRange(-0.001f, -0.011f, -90, 90)
                .oneShot(treasure_box_particle_view, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the particle loop while the screen is hidden. onResume posts it again.
        if (handler != null) {
            handler.removeCallbacks(update);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler != null) {
            handler.post(update);
        } else {
            handler = new Handler();
            handler.post(update);
        }
        // Both checks run on every resume, so the stars, boxes and rank refresh when the user
        // returns, for example from TreasureBoxOpenActivity.
        checkBoxState();
        checkRankState();
    }

    /**
     * Asks the server for the user's rank and fills the TV panel. canGotoRank is cleared first, so
     * the rank list can't be opened until a success reply with hasRank sets it again. Failed or
     * malformed replies show a toast and leave the flag false. Anonymous or missing users return
     * quietly.
     */
    private void checkRankState() {
        canGotoRank = false;
        if (!NetWorkUtils.theNetIsOK(App.ctx)) {
            ToastUtil.showLongToast("网络异常");
            return;
        }
        User user = (User)AVUser.getCurrentUser();
        if (user == null) {
            return;
        }
        if (user.isAnonymous()) {
            return;
        }
        String userId = user.getObjectId();
        if (userId == null || userId.length() <= 0) {
            return;
        }
        UserService.leancloudLookUserRank(userId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result == null || result.length() == 0) {
                    ToastUtil.showLongToast("获取排名失败");
                    Debug.e("leancloudLookUserRank 000");
                    canGotoRank = false;
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    if (code == null) {
                        ToastUtil.showLongToast("获取排名失败");
                        Debug.e("leancloudLookUserRank 111");
                        canGotoRank = false;
                    } else if (code.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            ToastUtil.showLongToast("获取排名失败");
                            Debug.e("leancloudLookUserRank 222");
                            canGotoRank = false;
                        } else {
                            boolean hasRank = data.optBoolean("hasRank");
                            if (hasRank) {
                                canGotoRank = true;
                                // Panel visibility changes only while the TV is on. If it is off,
                                // the digits and text below are still updated, ready for when it
                                // is switched on.
                                if (isTvOn) {
                                    treasure_box_tv_on_no_rank_rl.setVisibility(View.INVISIBLE);
                                    treasure_box_tv_off_rl.setVisibility(View.INVISIBLE);
                                    treasure_box_tv_on_rl.setVisibility(View.VISIBLE);
                                }
                                int rank = data.optInt("rank");
                                // Old digit images are removed first, so a repeat check doesn't
                                // append a second copy of the rank.
                                treasure_box_tv_on_rank_container.removeAllViews();
                                String target = rank + "";
                                int length = target.length();
                                for (int i = 0; i < length; i++) {
                                    // Each decimal character becomes one image. For example, rank
                                    // 42 gives "42", so the images for 4 then 2 are added left to
                                    // right.
                                    int num = Integer.parseInt(target.charAt(i) + "");
                                    if (num < 0 || num > 9) {
                                        continue;
                                    }
                                    ImageView iv = new ImageView(TreasureBoxActivity.this);
                                    iv.setImageResource(rank_nums_id[num]);
                                    int width = ScreenUtil.getScreenWidth();
                                    // Digit size scales from a 54×96 design at 1080 px width. For
                                    // example, a 720 px screen gives (int)(720/1080*54)=36 by
                                    // (int)(720/1080*96)=64.
                                    int w = (int)(width * 1.0f/1080.0f * 54);
                                    int h = (int)(width * 1.0f/1080.0f * 96);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,h);
                                    iv.setLayoutParams(params);
                                    treasure_box_tv_on_rank_container.addView(iv);
                                }
                                // Rank 1 gets its own message. A higher rank shows the "fontStar"
                                // count from the reply, and zero or negative ranks clear the text.
                                if (rank == 1) {
                                    treasure_box_tv_on_rl_text.setText("你就是第一名哦~完美~");
                                } else if (rank > 1) {
                                    int fontStar = data.optInt("fontStar");
                                    treasure_box_tv_on_rl_text.setText("还有" + fontStar +"个星星超过前一名");
                                } else {
                                    treasure_box_tv_on_rl_text.setText("");
                                }
                            } else {
                                // With no rank the rank list stays closed, and the on-panel
                                // switches to its no-rank layout.
                                canGotoRank = false;
                                if (isTvOn) {
                                    treasure_box_tv_on_no_rank_rl.setVisibility(View.VISIBLE);
                                    treasure_box_tv_off_rl.setVisibility(View.INVISIBLE);
                                    treasure_box_tv_on_rl.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        canGotoRank = false;
                        ToastUtil.showLongToast("获取排名失败");
                        Debug.e("leancloudLookUserRank 333");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canGotoRank = false;
                    ToastUtil.showLongToast("获取排名失败");
                    Debug.e("leancloudLookUserRank 444 " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                canGotoRank = false;
                ToastUtil.showLongToast("获取排名失败");
                Debug.e("leancloudLookUserRank 555 " + ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                canGotoRank = false;
                ToastUtil.showLongToast("获取排名失败");
                Debug.e("leancloudLookUserRank 666");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private boolean isFirstCheck = true;
    /**
     * Shows the user's star count and progress, then, at 100 stars or more, asks the server which
     * boxes are already opened. Boxes unlock at 100, 150 and 200 stars.
     */
    private void checkBoxState() {
        if (!NetWorkUtils.theNetIsOK(App.ctx)) {
            return;
        }
        User user = (User)AVUser.getCurrentUser();
        if (user == null) {
            return;
        }
        if (user.isAnonymous()) {
            return;
        }
        final int star = user.getInt("star");
        treasure_box_star_num.setText(star + "");
        float percent;
        // The bar is full at 200 stars. For example, 150 stars gives 0.75, and 260 stars gives
        // 1.3, which is capped to 1.
        percent = star * 1.0f / 200;
        if (percent > 1) {
            percent = 1f;
        }
        treasure_box_progress_iv.setBackground(new BitmapDrawable(BitmapUtil.toHorizontalProgressBitmap(
                BitmapFactory.decodeResource(getResources(),
                        R.drawable.treasure_box_progress)
                , percent)));
        // The indicator's travel is taken as 772/1080 of the screen width. On a 1080 px screen at
        // 0.75 it moves 772 × 0.75 = 579 px right.
        float width = ScreenUtil.getScreenWidth() * 772f / 1080;
        float translateX = width * percent;
        ViewHelper.setTranslationX(treasure_box_progress_indicator_rl, translateX);
        // Under 100 stars no box is available, so no request is made and all flags are cleared.
        if (star < 100) {
            canGet0 = false;
            canGet1 = false;
            canGet2 = false;
        } else {
            UserService.leancloudQueryBoxState(user.getObjectId(), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        if (code == null) {
                            ToastUtil.showLongToast("宝箱信息加载失败");
                        } else if (code.equals("0")) {
                            JSONArray lastBox = jsonObject.getJSONArray("lastBox");
                            Debug.e("lastBox===" + lastBox.toString());
                            // The star value was captured before the request. For example, 170
                            // stars enables boxes 0 and 1, but not 2.
                            if (star < 100) {
                                canGet0 = false;
                                canGet1 = false;
                                canGet2 = false;
                            } else if (star < 150) {
                                canGet0 = true;
                                canGet1 = false;
                                canGet2 = false;
                            } else if (star < 200) {
                                canGet0 = true;
                                canGet1 = true;
                                canGet2 = false;
                            } else {
                                canGet0 = true;
                                canGet1 = true;
                                canGet2 = true;
                            }
                            // boxes already opened this week can't be taken again
                            if (lastBox != null && lastBox.length() != 0) {
                                for (int i = 0; i < lastBox.length(); i++) {
                                    int index = lastBox.getInt(i);
                                    if (index == 0) {
                                        treasure_box_box_bg1.setBackgroundResource(R.drawable.treasure_box_box1_open);
                                        canGet0 = false;
                                    } else if (index == 1) {
                                        treasure_box_box_bg2.setBackgroundResource(R.drawable.treasure_box_box2_open);
                                        canGet1 = false;
                                    } else if (index == 2) {
                                        treasure_box_box_bg3.setBackgroundResource(R.drawable.treasure_box_box3_open);
                                        canGet2 = false;
                                    }
                                }
                            }
                            // The bounce loops start only once per activity. Later refreshes just
                            // change the flags, which the running loops read after each cycle.
                            if (isFirstCheck) {
                                isFirstCheck = false;
                                starMove(treasure_box_box1);
                                starMove(treasure_box_box2);
                                starMove(treasure_box_box3);
                            }
                        } else {
                            // Any non-zero code shows the message mapped to that code.
                            ToastUtil.showLongToast(NetConfig.ixleriaResponseMSG.get(code));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Bounces a box in a loop while its flag is true. If the flag is false, the box is reset to
     * its resting position and the loop ends. Each cycle re-enters this method from the
     * animation's stop callback, so the isDestroyed check ends the chain after the activity is
     * destroyed.
     */
    private void starMove(final View view) {
        if (isDestroyed()) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.treasure_box_box1:
                if (!canGet0) {
                    ViewHelper.setTranslationY(view, 0);
                    return;
                }
                break;
            case R.id.treasure_box_box2:
                if (!canGet1) {
                    ViewHelper.setTranslationY(view, 0);
                    return;
                }
                break;
            case R.id.treasure_box_box3:
                if (!canGet2) {
                    ViewHelper.setTranslationY(view, 0);
                    return;
                }
                break;
        }
        // One cycle lifts the view 20 px and brings it back over 1000 ms.
        ViewAnimator
                .animate(view)
                .translationY(0,-20,0)
                .duration(1000)
                .start()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        int id = view.getId();
                        switch (id) {
                            case R.id.treasure_box_box1:
                                // The flag is checked again when the cycle ends, so a box opened
                                // or unlocked meanwhile stops at rest instead of starting another
                                // cycle.
                                if (!canGet0) {
                                    ViewHelper.setTranslationY(view, 0);
                                    return;
                                }
                                break;
                            case R.id.treasure_box_box2:
                                if (!canGet1) {
                                    ViewHelper.setTranslationY(view, 0);
                                    return;
                                }
                                break;
                            case R.id.treasure_box_box3:
                                if (!canGet2) {
                                    ViewHelper.setTranslationY(view, 0);
                                    return;
                                }
                                break;
                        }
                        starMove(view);
                    }
                });
    }

    /**
     * isTvOn is the panel switch state that checkRankState respects. canGotoRank is set only by a
     * successful rank reply with hasRank.
     */
    private boolean isTvOn = true;
    private boolean canGotoRank = false;

    /**
     * Handles the back button, the three boxes, the TV switch and the TV panel. Boxes and the
     * panel act only when their flag allows, and then log an analytics event first.
     */
    @Event(value = {
            R.id.public_header_back,

            R.id.treasure_box_box1,
            R.id.treasure_box_box2,
            R.id.treasure_box_box3,

            R.id.treasure_box_tv_switch,
            R.id.treasure_box_tv_rl
    }, type = View.OnClickListener.class)
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;

            case R.id.treasure_box_box1:
                if (canGet0) {
                    MobclickAgent.onEvent(this, "starsysterm_copper_click");
                    // The second argument is the box index 0, 1 or 2, matching the lastBox indexes
                    // the server returns.
                    TreasureBoxOpenActivity.toTreasureBoxOpenActivity(this, 0);
                }
                break;
            case R.id.treasure_box_box2:
                if (canGet1) {
                    MobclickAgent.onEvent(this, "starsysterm_silver_click");
                    TreasureBoxOpenActivity.toTreasureBoxOpenActivity(this, 1);
                }
                break;
            case R.id.treasure_box_box3:
                if (canGet2) {
                    MobclickAgent.onEvent(this, "starsysterm_ gold_click");
                    TreasureBoxOpenActivity.toTreasureBoxOpenActivity(this, 2);//黄金宝箱
                }
                break;

            case R.id.treasure_box_tv_rl:
                if (canGotoRank) {
                    MobclickAgent.onEvent(this, "home_rank_click");
                    startActivity(new Intent(this, RankListActivity.class));
                }
                break;
            case R.id.treasure_box_tv_switch:
                MobclickAgent.onEvent(this, "home_rank_tv_click");
                // Switching off shows only the off layout. Switching on shows the ranked layout
                // straight away, then refreshes through checkRankState, which may replace it with
                // the no-rank layout.
                if (isTvOn) {
                    //关上
                    isTvOn = false;
                    treasure_box_tv_on_no_rank_rl.setVisibility(View.INVISIBLE);
                    treasure_box_tv_off_rl.setVisibility(View.VISIBLE);
                    treasure_box_tv_on_rl.setVisibility(View.INVISIBLE);
                } else {
                    //打开
                    isTvOn = true;
                    treasure_box_tv_on_no_rank_rl.setVisibility(View.INVISIBLE);
                    treasure_box_tv_off_rl.setVisibility(View.INVISIBLE);
                    treasure_box_tv_on_rl.setVisibility(View.VISIBLE);
                    checkRankState();
                }
                break;
        }

    }


}
