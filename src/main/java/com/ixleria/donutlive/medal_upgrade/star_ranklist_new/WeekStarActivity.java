/*
 * Shows the weekly star screen: a four-digit weekly star count with progress bar, the total star
 * count, three treasure boxes and a two-column grid of six medals with ids "1000" to "1005".
 * onCreate binds views and builds placeholder medals, then loadData fetches the week's data;
 * onResume restarts the Lottie animations and loads again. A successful load sets the canGet
 * flags, which both the bobbing loop in starMove and the click handler read. A failed load falls
 * back to counts and medals stored locally. A shared Handler drives a repeating particle emission
 * for each medal row until onStop clears its queue.
 */
package com.ixleria.donutlive.medal_upgrade.star_ranklist_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avservice.RingAndMedalService;
import com.ixleria.donutlive.db.control.MedalDBControl;
import com.ixleria.donutlive.db.model.MedalDBModel;
import com.ixleria.donutlive.medal_upgrade.MedalShareActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.business.MedalUtil;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 本周获取积分,
 */
public class WeekStarActivity extends BaseActivity {


    @BindView(R.id.v_back)
    View vBack;
    @BindView(R.id.tv_star_all_num)
    TextView tvStarAllNum;
    @BindView(R.id.tv_week_star_num1)
    TextView tvWeekStarNum1;
    @BindView(R.id.tv_week_star_num2)
    TextView tvWeekStarNum2;
    @BindView(R.id.tv_week_star_num3)
    TextView tvWeekStarNum3;
    @BindView(R.id.tv_week_star_num4)
    TextView tvWeekStarNum4;
    @BindView(R.id.ll_spacing_star_num_bar)
    LinearLayout llSpacingStarNumBar;
    @BindView(R.id.pb_week_star)
    ProgressBar pbWeekStar;
    @BindView(R.id.iv_tongbaoxiang)
    ImageView ivTongbaoxiang;
    @BindView(R.id.rl_tong)
    RelativeLayout rlTong;
    @BindView(R.id.iv_yinbaoxiang)
    ImageView ivYinbaoxiang;
    @BindView(R.id.rl_yin)
    RelativeLayout rlYin;
    @BindView(R.id.iv_jinbaoxiang)
    ImageView ivJinbaoxiang;
    @BindView(R.id.rl_jin)
    RelativeLayout rlJin;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.rv_jiezhi)
    RecyclerView rvJiezhi;
    @BindView(R.id.lottie_view)
    LottieAnimationView lottieView;
    @BindView(R.id.lottie_view_lizi)
    LottieAnimationView lottieViewLizi;

    /**
     * Source of the random horizontal offset and the random image for each particle.
     */
    Random random = new Random();

    private GridLayoutManager gridLayoutManager;
    private JieZhiAdapter jieZhiAdapter;
    /**
     * -1 means not yet set; emmit_particle fills both values from the first view that emits and
     * then reuses them for every view.
     */
    private float positionX = -1;
    private int radius = -1;

    /**
     * Base delay in milliseconds for obtained medals; emmetParticle adds the item position to it.
     */
    private final int LIZI_DELAYED_TIME = 750;


    private List<Integer> lastBox; //正常情况下要解析的本周获得的宝箱

    /**
     * One of these three images is picked at random for each particle.
     */
    int[] lizis = new int[]{R.mipmap.ring_lizi_1, R.mipmap.ring_lizi_2, R.mipmap.ring_lizi_3};

    String starPath = "anim_json/star_full.json";
    String liziPath = "anim_json/light_bubless.json";

    /**
     * Each message carries the particle view in obj and its delay in what. Handling one emits a
     * particle, and emmit_particle posts a new message with the same what, so each view repeats at
     * a fixed interval.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            emmit_particle((View) msg.obj, msg.what);
        }
    };

    /**
     * Both stay 0 until a load succeeds or dataError reads the cached values.
     */
    private int weekStar = 0;
    private int starAll = 0;
    //宝箱
    boolean canGet0 = false;
    boolean canGet1 = false;
    boolean canGet2 = false;
    private float dimension = 37f;
    /**
     * Always exactly six entries, where index i holds id "100" + i. loadData, getLocalMedal and
     * the adapter all index into it by that position.
     */
    ArrayList<MedalJiezhi> myMedals = new ArrayList<>();
    private boolean state;
    /**
     * Lets the first successful load start all three bobbing chains; later loads start only new
     * ones.
     */
    private boolean isFirstCheck = true;

    public static void openActivity(Activity context) {
        Intent intent = new Intent(context, WeekStarActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
    }

    /**
     * Views must be bound before init and initStarView touch them. Because onResume follows
     * onCreate, the first launch requests the data twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_star);
        ButterKnife.bind(this);
        init();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onStop cancels the star animation, so it is rebuilt here each time the screen comes
        // back.
        starAnim();
        //重新进入界面，重新加载数据
        loadData();
    }


    private void init() {
        initStarView();
        initMedalView();

        gridLayoutManager = new GridLayoutManager(this, 2);
        // Not focusable, so the grid does not take focus away from the rest of the layout.
        rvJiezhi.setFocusable(false);
        rvJiezhi.setLayoutManager(gridLayoutManager);
        jieZhiAdapter = new JieZhiAdapter();
        rvJiezhi.setAdapter(jieZhiAdapter);
    }

    private void initMedalView() {
        // Placeholder entries with ids "1000" to "1005", a dummy time and isGet false, which later
        // loads fill in.
        for (int i = 0; i < 6; i++) {
            MedalJiezhi medalJiezhi = new MedalJiezhi("100" + i, "2018-00-00", false);
            myMedals.add(medalJiezhi);
        }
    }

    private void initStarView() {

        pbWeekStar.setProgress(weekStar);
        // The four digit views index digits[0] to digits[3], so handlerWeekStarNum must return at least four
        // chars.
        char[] digits = handlerWeekStarNum(weekStar);
        tvWeekStarNum1.setText(String.valueOf(digits[0]));
        tvWeekStarNum2.setText(String.valueOf(digits[1]));
        tvWeekStarNum3.setText(String.valueOf(digits[2]));
        tvWeekStarNum4.setText(String.valueOf(digits[3]));

        pbWeekStar.setProgress(weekStar);

        // The total is shown as a plain number, without the four-digit padding.
        tvStarAllNum.setText(starAll + "");
    }

    private void loadData() {
        // On code 1 the response replaces the counts, box flags and medal states, then caches
        // them. Any other code, a network error, a cancel or an exception inside the try falls
        // back to dataError.
        RingAndMedalService.getWeekStarData(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result=" + result);
                WeekStarBean weekStarBean = new Gson().fromJson(result, WeekStarBean.class);
                if (weekStarBean.getCode() == 1) {
                    try {

                        WeekStarBean.DataBean data = weekStarBean.getData();
                        weekStar = data.getStar();
                        starAll = data.getStarAll();
                        state = data.isState();
                        initStarView();
                        // Flags from before this load, used below to tell which boxes have only
                        // now become claimable.
                        boolean was0 = canGet0, was1 = canGet1, was2 = canGet2;


                        // Thresholds on the weekly stars: 200 for copper, 300 for silver and 400
                        // for gold. For example, 350 makes copper and silver claimable but not
                        // gold. The final condition always holds when reached.
                        if (weekStar < 200) {
                            canGet0 = false;
                            canGet1 = false;
                            canGet2 = false;
                        } else if (weekStar < 300) {
                            canGet0 = true;
                            canGet1 = false;
                            canGet2 = false;
                        } else if (weekStar < 400) {
                            canGet0 = true;
                            canGet1 = true;
                            canGet2 = false;
                        } else if (weekStar >= 400) {
                            canGet0 = true;
                            canGet1 = true;
                            canGet2 = true;
                        }


                        // Boxes already opened this week are turned off again and their icons
                        // shown as selected. Values other than 0, 1 and 2 are ignored. A null list
                        // throws inside the try and leads to dataError.
                        lastBox = data.getLastBox();
                        for (int i = 0; i < lastBox.size(); i++) { //0铜 1银 2金
                            switch (lastBox.get(i)) {
                                case 0:
                                    canGet0 = false;
                                    ivTongbaoxiang.setSelected(true);
                                    break;
                                case 1:
                                    canGet1 = false;
                                    ivYinbaoxiang.setSelected(true);
                                    break;
                                case 2:
                                    canGet2 = false;
                                    ivJinbaoxiang.setSelected(true);
                                    break;
                            }
                        }

                        // onResume runs loadData on every return. Later loads start starMove only
                        // for a box that has just become claimable, which keeps a single bobbing
                        // chain per box, because each chain re-arms itself from its own onStop.
                        if (isFirstCheck) {
                            isFirstCheck = false;
                            // starMove returns at once for any box whose flag is false, after
                            // resetting its offset.
                            starMove(rlJin); //开始让图标动起来
                            starMove(rlYin);
                            starMove(rlTong);
                        } else {
                            if (canGet2 && !was2) starMove(rlJin);
                            if (canGet1 && !was1) starMove(rlYin);
                            if (canGet0 && !was0) starMove(rlTong);
                        }

                        List<MedalUtil.MedalSimpleBean> getMedals = data.getGetMedals();

                        //从1000到1005
                        for (int j = 0; j < 6; j++) {
                            MedalJiezhi medalJiezhie = myMedals.get(j);
                            for (int k = 0; k < getMedals.size(); k++) {
                                MedalUtil.MedalSimpleBean medalSimpleBean = getMedals.get(k);
                                String medalId = medalSimpleBean.medalId;
                                if (medalId.startsWith("100")) { //勋章id须以100开始
                                    if (medalId.equals(medalJiezhie.medalId)) {
                                        myMedals.get(j).isGet = true;
                                        myMedals.get(j).time = medalSimpleBean.time;
                                    }
                                }
                            }
                        }

                        //更新数据
                        jieZhiAdapter.notifyDataSetChanged();
                        LogUtil.e("线上获取数据medals.toString() =" + myMedals.toString());
                        // Cached so that dataError can read the counts back through the matching
                        // getters.
                        CommonUtil.setStarWeekNum(weekStar);
                        CommonUtil.setStarALlNum(starAll);
                        MedalUtil.save2MedalDB(getMedals);

                    } catch (Exception e) {
                        dataError();
                        ToastUtils.showShort("每周得星,数据解析错误!");
                        e.printStackTrace();
                    }
                } else {
                    dataError();
                    ToastUtils.showShort(weekStarBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError" + ex.getMessage());
                ToastUtils.showShort("网络请求错误!");
                dataError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("onCancelled");
                ToastUtils.showShort("网络请求错误!");
                dataError();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    //当线上数据出现异常时, 本地恢复数据
    private void dataError() {
        // Restores counts and medal states from local storage. Only the boxes' selected state
        // changes here; the canGet flags keep their last values, so clicks and bobbing follow the
        // last successful load.
        weekStar = CommonUtil.getStarWeekNum();
        starAll = CommonUtil.getStarALlNum();
        initStarView();

        getLocalMedal();
        jieZhiAdapter.notifyDataSetChanged();

        if (weekStar >= 200) rlTong.setSelected(true);
        if (weekStar >= 300) rlYin.setSelected(true);
        if (weekStar >= 400) rlJin.setSelected(true);
    }

    private void getLocalMedal() {

        try {
            // Any failure of this call is ignored, and the loop below still runs.
            MedalDBControl.getInstance().showAllLocalMedal();
        } catch (Exception e) {
        }

        for (int i = 0; i < 6; i++) {

            MedalDBModel medalbyMedalId = MedalDBControl.getInstance().getMedalByMedalId("100" + i);
            // A medal counts as obtained only when a stored record exists with a non-empty time;
            // entries are never cleared here.
            if (medalbyMedalId != null && !ObjectUtils.isEmpty(medalbyMedalId.getMedal_time())) {
                LogUtil.e("get i=" + i);
                myMedals.get(i).time = medalbyMedalId.getMedal_time();
                myMedals.get(i).isGet = true;
            }
        }
        LogUtil.e("本地获取数据medals.toString() =" + myMedals.toString());
    }

    /**
     * 宝箱可领取时循环上下浮动
     */
    private void starMove(View view) {
        // Stops the chain once the activity is destroyed, because each onStop below would
        // otherwise schedule the next bounce.
        if (isDestroyed()) return;
        switch (view.getId()) {
            case R.id.rl_tong:
                if (!canGet0) {
                    view.setTranslationY(0);
                    return;
                }
                break;
            case R.id.rl_yin:
                if (!canGet1) {
                    view.setTranslationY(0);
                    return;
                }
                break;
            case R.id.rl_jin:
                if (!canGet2) {
                    view.setTranslationY(0);
                    return;
                }
                break;
        }
        // One bounce moves from 0 to -20 and back over 1000 ms. When it ends, the flag is checked
        // again and the method calls itself, so bobbing ends after the first bounce that finishes
        // once the box is no longer claimable.
        ViewAnimator.animate(view).translationY(0, -20, 0).duration(1000).start().onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                switch (view.getId()) {
                    case R.id.rl_tong:
                        if (!canGet0) {
                            view.setTranslationY(0);
                            return;
                        }
                        break;
                    case R.id.rl_yin:
                        if (!canGet1) {
                            view.setTranslationY(0);
                            return;
                        }
                        break;
                    case R.id.rl_jin:
                        if (!canGet2) {
                            view.setTranslationY(0);
                            return;
                        }
                        break;
                }
                //重复执行判断
                starMove(view);
            }
        });
    }

    /**
     * 将本周星数处理为4位字符
     */

    private char[] handlerWeekStarNum(int weekStar) {
        // Pads to four characters or keeps the last four digits. For example, 7 gives "0007", 42
        // gives "0042" and 12345 gives "2345". A negative value falls into the first branch, so -5
        // gives "000-5".
        String str = "";

        if (weekStar < 10) {
            str = "000" + weekStar;
        } else if (weekStar < 100) {
            str = "00" + weekStar;
        } else if (weekStar < 1000) {
            str = "0" + weekStar;
        } else if (weekStar > 9999) { //超过4位取后4位
            str = "" + weekStar;

            str = str.substring(str.length() - 4, str.length());
        } else {
            str = "" + weekStar;
        }
        LogUtil.e("str=" + str + "str.lenth=" + str.length());
        return str.toCharArray();
    }

    /* 星星和粒子Lottie动画*/
    private void starAnim() {
        // Both compositions load asynchronously from assets and loop once they are set; the star
        // animation takes its images from the "images_star/" folder.
        LottieComposition.Factory.fromAssetFileName(this, starPath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieView.setImageAssetsFolder("images_star/"); //索引期图片
                lottieView.setComposition(composition);
                lottieView.setProgress(0);
                lottieView.loop(true);
                lottieView.playAnimation();
            }
        });

        LottieComposition.Factory.fromAssetFileName(this, liziPath, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                lottieViewLizi.setComposition(composition);
                lottieViewLizi.setProgress(0);
                lottieViewLizi.loop(true);
                lottieViewLizi.playAnimation();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        lottieView.cancelAnimation();
        // Clears every pending particle message, which ends all emission chains. They restart when
        // loadData on resume rebinds the rows and each holder posts a new message.
        handler.removeCallbacksAndMessages(null);
    }


    @OnClick({R.id.v_back, R.id.rl_tong, R.id.rl_yin, R.id.rl_jin})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.rl_tong:
                LogUtil.e("canGet0= " + canGet0);
                if (canGet0) {
                    BoxOpenActivity.openActivityFromBox(WeekStarActivity.this, 0);
                }
                break;
            case R.id.rl_yin:
                if (canGet1) {
                    BoxOpenActivity.openActivityFromBox(WeekStarActivity.this, 1);
                }
                break;
            case R.id.rl_jin:
                if (canGet2) {
                    BoxOpenActivity.openActivityFromBox(WeekStarActivity.this, 2);
                }
                break;
        }
    }

    private void emmit_particle(View v, int LIZI_DELAYED_TIME) {
        // A view that is not laid out yet returns without posting again, so its chain stops until
        // the row is bound again.
        if (v.getHeight() == 0) return;

        if (positionX == -1 || radius == -1) {
            positionX = v.getX();
            radius = (int) getResources().getDimension(R.dimen._167px); //粒子可运动范围
        }

        // The offset lies between -(radius-1) and radius-1. For example, positionX 100 with offsetX 27
        // negated gives x 73.
        int offsetX = random.nextInt(radius);
        boolean keepPositive = random.nextBoolean();
        if (!keepPositive) { //随机值在负部分
            offsetX = -offsetX; //移动的X距离
        }

        int translationX = (int) (positionX + offsetX);
        v.setX(translationX); //更新X位置

        // random.nextInt(3) covers exactly the three entries of lizis.
        int rsource_res = lizis[random.nextInt(3)];

        // Emits one particle that lives 2500 ms and fades over its last 1000 ms, launched at
        // angles between -100 and -80 degrees.
        new ParticleSystem(WeekStarActivity.this, 1, rsource_res, 2500)
                .setFadeOut(1000)
                .setSpeedModuleAndAngleRange(0.06f, 0.075f, -100, -80) //角度
                .oneShot(v, 1, new DecelerateInterpolator()); //DecelerateInterpolator 由快到慢

        Message message = Message.obtain();
        message.obj = v;
        message.what = LIZI_DELAYED_TIME;
        // Reposts with the same interval, keeping the chain going until onStop or the next bind
        // removes it.
        handler.sendMessageDelayed(message, message.what);
    }


    /**
     * Renders myMedals, so its item count is the six placeholders.
     */
    class JieZhiAdapter extends RecyclerView.Adapter<JieZhiAdapter.JieZhiHolder> {

        @Override
        public JieZhiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WeekStarActivity.this).inflate(R.layout.item_week_star_jiezhi, parent, false);
            return new JieZhiHolder(view);
        }

        @Override
        public void onBindViewHolder(JieZhiHolder holder, int position) {
            MedalJiezhi medalJiezhi = myMedals.get(position);
            // Icon, name and condition text come from the MedalUtil maps, keyed by medalId.
            holder.ivJiezhi.setBackgroundResource(MedalUtil.medalIconMap.get(medalJiezhi.medalId));
            holder.tvJiezhiName.setText(MedalUtil.jiezhiNameMap.get(medalJiezhi.medalId));
            holder.tvJiezhiStarNum.setText(MedalUtil.medalCondittionMap.get(medalJiezhi.medalId));

            // Obtained medals show their time in purple, hide the mask and show the share button.
            // Others show white "未开启" text behind the mask, with the button hidden.
            if (medalJiezhi.isGet) {
                holder.tvJiezhiTime.setTextColor(getResources().getColor(R.color.app_ring_purple));
                holder.tvJiezhiTime.setText(medalJiezhi.time);
                holder.vMaskJiezhi.setVisibility(View.INVISIBLE);
                holder.btnJiezhishidai.setVisibility(View.VISIBLE);
            } else {
                holder.tvJiezhiTime.setTextColor(Color.WHITE);
                holder.tvJiezhiTime.setText("未开启");
                holder.vMaskJiezhi.setVisibility(View.VISIBLE);
                holder.btnJiezhishidai.setVisibility(View.INVISIBLE);
            }
            // Every bind replaces any pending delayed message for this holder's vLizi.
            holder.emmetParticle(position, medalJiezhi.isGet);
            // Opens the share screen for this row's medal; the button can only be tapped while it
            // is visible, that is, for obtained medals.
            holder.btnJiezhishidai.setOnClickListener(v -> {
                MedalShareActivity.openActivity(WeekStarActivity.this,medalJiezhi.medalId);
            });
        }

        @Override
        public int getItemCount() {
            return myMedals.size();
        }

        public class JieZhiHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.v_lizi)
            View vLizi;
            @BindView(R.id.v_mask_jiezhi)
            View vMaskJiezhi;
            @BindView(R.id.tv_jiezhi_name)
            TextView tvJiezhiName;
            @BindView(R.id.iv_jiezhi)
            ImageView ivJiezhi;
            @BindView(R.id.tv_jiezhi_star_num)
            TextView tvJiezhiStarNum;
            @BindView(R.id.tv_jiezhi_time)
            TextView tvJiezhiTime;
            @BindView(R.id.item_medal_item)
            RelativeLayout itemMedalItem;
            @BindView(R.id.btn_jiezhishidai)
            Button btnJiezhishidai;

            public JieZhiHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }

            /**
             * The delay depends on whether the medal is obtained. For example, position 2 waits
             * 752 ms when obtained and 3002 ms otherwise, and the handler then repeats at that
             * same interval.
             */
            public void emmetParticle(int position, boolean isGet) {
                Message message = Message.obtain();
                message.obj = vLizi;

                if (isGet) {
                    message.what = LIZI_DELAYED_TIME + position;
                } else {
                    message.what = 3000 + position;
                }
                // Removes only messages whose obj is this vLizi, so other rows' chains keep
                // running.
                handler.removeCallbacksAndMessages(vLizi);
                handler.sendMessageDelayed(message, message.what);
            }

        }
    }

    /**
     * Mutable state for one grid entry, which loadData and getLocalMedal update in place; toString
     * is used only for logging.
     */
    public class MedalJiezhi {
        public String medalId;
        public String time;
        public boolean isGet;

        public MedalJiezhi(String medalId, String time, boolean isGet) {
            this.medalId = medalId;
            this.time = time;
            this.isGet = isGet;
        }

        @Override
        public String toString() {
            return "\n" + "medalId=" + medalId +
                    " time=" + time +
                    " isGet=" + isGet;
        }
    }

}
