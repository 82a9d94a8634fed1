/*
 * Shows the user's purchased goods as a vertical list of categories, where each row holds a
 * swipeable pager of that category's goods and an apply button. onCreate binds views, loads a
 * sound and requests the purchase records; a success code turns the response list into the
 * adapter's data. Applying a good sends its id to the server and stores it locally as the active
 * decoration (type 1) or loading page (type 2). It then plays a sound and a scale animation while
 * swiping is disabled. The activity-level position fields are shared by all rows, and the page
 * listeners read them to decide whether the apply button shows.
 */
package com.ixleria.donutlive.gold_mall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.customview.ViewPagerSlide;
import com.ixleria.donutlive.db.avservice.CommontidyService;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.business.LoadingCheckUtil;

import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * 我的购买记录
 */
public class AboutMeActivity extends BaseActivity {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_commodity_classify)
    RecyclerView rvCommodityClassify;
    @BindView(R.id.iv_no_rvadapter)
    ImageView ivNoRvadapter;

    private CommodityClassifyAdapter commodityClassifyAdapter;
    private AllPurchaseRecordBean allPurchaseRecordBean;
    /**
     * Assigned from the response on a success code; getItemCount and onBindViewHolder read it
     * directly.
     */
    private List<AllPurchaseRecordBean.DataBean> data;

    /**
     * Starts this screen from any activity, with no extras.
     */
    public static void openActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutMeActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ButterKnife.bind(this);
        // init runs before loadData so the title and sound are ready before any request callback
        // fires.
        init();
        loadData();
    }

    SoundPool soundPool;
    int soundId;
    private void init() {
        publicHeaderTitle.setText("My Collection");

        // The pool allows two simultaneous streams; the id of the loaded sound is kept so it can
        // be played after a successful apply.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.clothing_music, 1);
    }

    private void loadData() {
        // The dialog is dismissed in onFinished rather than in each outcome branch.
        showLoadingDialog(this,false);
        CommontidyService.getAllPurchaseRecord(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("购买记录result = " + result);
                Gson gson = new Gson();
                allPurchaseRecordBean = gson.fromJson(result, AllPurchaseRecordBean.class);
                // Code 1 builds the list. Any other code shows the empty-state image, and code -1
                // also toasts the server's message.
                if (allPurchaseRecordBean.getCode() == 1) {
                    // The layout manager and adapter are created only here, so before a successful
                    // response the list has neither.
                    rvCommodityClassify.setLayoutManager(new LinearLayoutManager(AboutMeActivity.this, LinearLayoutManager.VERTICAL, false));
                    commodityClassifyAdapter = new CommodityClassifyAdapter();
                    rvCommodityClassify.setAdapter(commodityClassifyAdapter);
                    data = allPurchaseRecordBean.getData();
                }else{
                    ivNoRvadapter.setVisibility(View.VISIBLE);
                    if (allPurchaseRecordBean.getCode() == -1) {
                        ToastUtils.showShort(allPurchaseRecordBean.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ivNoRvadapter.setVisibility(View.VISIBLE);
                ToastUtils.showShort("net error!!");
                ex.printStackTrace();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ivNoRvadapter.setVisibility(View.VISIBLE);
                ToastUtils.showShort("net error!!");
                cex.printStackTrace();
            }
            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null until a successful load. After that, each resume rebinds every row, so the apply
        // buttons and labels are recomputed from the ids stored in CommonUtil.
        if (commodityClassifyAdapter != null) {
            commodityClassifyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sound pool created in init.
        soundPool.release();
    }

    @OnClick(R.id.public_header_back)
    public void onViewClicked() {
        finish();
    }

     /**
      * Pager positions of the applied decoration (type 1) and loading page (type 2), where -1
      * means none is known. They are set when pages are instantiated or an apply succeeds, and
      * every row's page listener reads them.
      */
     int currentDecoratedposition = -1;
     int currentLoadingdposition = -1;

    /**
     * One row per entry in data. Each bind builds a fresh pager adapter, page listener and page
     * transformer for the row.
     */
    public  class CommodityClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AboutMeActivity.this).inflate(R.layout.item_commodity_classify, parent, false);
            return new DecorateHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

            // The cast holds because onCreateViewHolder only creates DecorateHolder.
            final DecorateHolder holder = (DecorateHolder) holder1;

            final AllPurchaseRecordBean.DataBean dataBean = data.get(position);
            holder.tvCommontidyClassifyTitle.setText(dataBean.getTypeTitle());
            holder.tvTypeDescription.setText(dataBean.getTypeDescription());
            x.image().bind(holder.ivCommontidyClassifyIcon,dataBean.getTypeImageUrl());
            final List<AllPurchaseRecordBean.DataBean.GoodsBean> goods = dataBean.getGoods();//每种类型装饰的数量
            final int type = dataBean.getType();
            //ViewPager

            final VPageAdapter adapter = new VPageAdapter(goods,type);
            holder.vp.setAdapter(adapter);
            //如果选中的是已经佩戴的并且没有动画过程，应该隐藏apply
            String usedId = type == 2 ? CommonUtil.getLoadingGameID() : CommonUtil.getDecorateId();
            // Needs at least one good in the row. Apply is hidden only when the first good is the
            // one in use and the pager shows page 0: a stored id equal to goods[0]'s id with
            // current item 0 gives INVISIBLE.
            if (goods.get(0).getGoodsId().equals(usedId) && (holder.vp.getCurrentItem() == 0)) {
                holder.tvApply.setVisibility(View.INVISIBLE);
            } else {
                holder.tvApply.setVisibility(View.VISIBLE);
            }


            // Keeping every page alive lets onPageSelected find any page by its tag and lets the
            // transformer style all of them.
            holder.vp.setOffscreenPageLimit(goods.size());
            holder.vp.setPageMargin(20);

            VPageChangeListener pageChangeListener = new VPageChangeListener(holder.vp,holder.tvApply,type);
            // A recycled holder still carries the listener from its previous bind. Removing it
            // first keeps one listener per pager, so a stale type can't set the button's
            // visibility.
            if (holder.pageChangeListener != null) {
                holder.vp.removeOnPageChangeListener(holder.pageChangeListener);
            }
            holder.pageChangeListener = pageChangeListener;
            holder.vp.addOnPageChangeListener(pageChangeListener);

            // Posted so that width, height and padding are read after the pager has been laid out.
            holder.vp.post(new Runnable() {
                @Override
                public void run() {
                    int width = holder.vp.getWidth();
                    int hPadding = holder.vp.getPaddingLeft();
                    // Turns the left padding into page units for the transformer; for example,
                    // width 1000 and padding 100 give -100 / 800 = -0.125.
                    float excusiton = (float) -hPadding / (width - 2 * hPadding);
                    int height = holder.vp.getHeight();
                    holder.vp.setPageTransformer(true, new HeightChangePageTransformer(excusiton, height));
                }
            });


            //应用
            holder.tvApply.setOnClickListener(v -> {
                // Reads the pager's current page at click time, so the good applied is whichever
                // page is showing.
                List<AllPurchaseRecordBean.DataBean.GoodsBean> goods1 = dataBean.getGoods();
                final int applyPosition = holder.vp.getCurrentItem();
                final String goodsId = goods1.get(applyPosition).getGoodsId();
                CommontidyService.changeUserDecorate(goodsId, 1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onCancelled(CancelledException cex) {
                        LogUtil.e("onCancelled");
                        ToastUtils.showShort("net error!!");
                        cex.printStackTrace();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e("onError");
                        ToastUtils.showShort("net error!!");
                        ex.printStackTrace();
                    }

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("商品Apply返回的结果 result3==" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only code 1 changes local state; otherwise the server's msg is
                            // toasted.
                            if (jsonObject.getInt("code") == 1) {

                                if (type == 1) {
                                    CommonUtil.setDecorateId(goodsId);//将这装饰的ID设置到本地
                                    CommonUtil.setDecorateUrl(goods1.get(applyPosition).getImage_url());
                                    // Recording the position lets onPageSelected hide apply when
                                    // the user swipes back to this page.
                                    currentDecoratedposition = applyPosition;
                                }else if (type == 2) {

                                    CommonUtil.setLoadingGameID(goodsId);
                                    currentLoadingdposition = applyPosition;
                                    // Without a data object, the loading type falls back to
                                    // Default and no resource pointer is stored.
                                    JSONObject dataObj = jsonObject.optJSONObject("data");
                                    if (dataObj != null) {
                                        //设置本地资源文件
                                        CommonUtil.setLoadingGamePointer(dataObj.optString("resourceFileURL"));
                                        CommonUtil.setLoadingGameType(dataObj.optString("loadingGameType"));
                                    }else{
                                        CommonUtil.setLoadingGameType("Default");
                                    }
                                    // Runs after the new id and type are stored, so the check sees
                                    // the new selection.
                                    LoadingCheckUtil.checkLoading();
                                }

                                // Because getItemPosition returns POSITION_NONE, this recreates
                                // every page, which moves the in-use label to the newly applied
                                // good.
                                adapter.notifyDataSetChanged();
                                // Swiping stays off from here until 2000 ms after the scale
                                // animation ends.
                                holder.vp.setSlide(false);
                                holder.tvApply.setVisibility(View.INVISIBLE);
                                holder.vGreat.setVisibility(View.VISIBLE);
                                LogUtil.e("在执行动画的时候,关闭vp的滑动");
                                soundPool.play(soundId, 1, 1, 1, 0, 1);
                                // Both axes grow from 0.8 to 1.0 over 1000 ms with the same
                                // interpolator, so the image scales evenly; only the Y animator
                                // carries the end listener.
                                ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.vGreat, "scaleX", 0.8f, 1.0f);
                                scaleX.setInterpolator(new AnticipateOvershootInterpolator(2.f, (float) 3.89));
                                scaleX.setDuration(1000);
                                scaleX.start();
                                final ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.vGreat, "scaleY", 0.8f, 1.0f);
                                scaleY.setInterpolator(new AnticipateOvershootInterpolator(2.f, (float) 3.89));
                                scaleY.setDuration(1000);
                                scaleY.start();
                                scaleY.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // Waits 2000 ms after the animation before re-enabling
                                        // swiping and hiding the image.
                                        holder.tvApply.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.vp.setSlide(true);//开启滑动
                                                holder.vGreat.setVisibility(View.INVISIBLE);
                                                LogUtil.e("执行动画完毕,开启vp的滑动");
                                            }
                                        }, 2000);
                                    }
                                });
                            }else{
                                // getString throws if msg is absent; that, like any parse failure,
                                // is caught below and only printed.
                                ToastUtils.showShort(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }
                });
            });
        }

        @Override
        public int getItemCount() {
            // Reads data directly; the adapter is attached in the same success callback that
            // assigns data.
            return data.size();
        }



        /**
         * Its view fields are filled by the generated binding; pageChangeListener remembers the
         * listener from the last bind so it can be removed on rebind.
         */
        public class DecorateHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_commontidy_classify_icon)
            ImageView ivCommontidyClassifyIcon;
            @BindView(R.id.tv_commontidy_classify_title)
            TextView tvCommontidyClassifyTitle;
            @BindView(R.id.tv_type_description)
            TextView tvTypeDescription;
            @BindView(R.id.rl_title_bar)
            RelativeLayout rlTitleBar;
            @BindView(R.id.vp)
            ViewPagerSlide vp;
            @BindView(R.id.tv_apply)
            TextView tvApply;
            @BindView(R.id.v_great)
            ImageView vGreat;
            VPageChangeListener pageChangeListener;

            public DecorateHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }



        /**
         * Supplies one page per good in a row. goodsType picks the page layout and which stored id
         * marks the good that is in use.
         */
        class VPageAdapter extends PagerAdapter {

            List<AllPurchaseRecordBean.DataBean.GoodsBean> goods;
            int goodsType = 1;
            public VPageAdapter(List<AllPurchaseRecordBean.DataBean.GoodsBean> goods, int type) {
                this.goods = goods;
                this.goodsType = type;
            }

            @Override
            public int getCount() {
                return goods.size();
            }

            @Override
            public boolean isViewFromObject(View view, @NonNull Object object) {
                // Each page's key object is the page view itself, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate
                // all pages, which is how the in-use label refreshes after an apply.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                AllPurchaseRecordBean.DataBean.GoodsBean goodsBean = goods.get(position);
                if (goodsType == 1) {
                    View vpView = LayoutInflater.from(AboutMeActivity.this).inflate(R.layout.vp_item_decorate_classify, container, false);

                    TextView tvDate = vpView.findViewById(R.id.tv_date);
                    ImageView ivFrog = vpView.findViewById(R.id.iv_frog_decorate);
                    TextView tvGetBiaoqian = vpView.findViewById(R.id.tv_get_biaoqian);

                    x.image().bind(ivFrog, goodsBean.getImage_url(), CommonUtil.decorateOptions);
                    //当前佩戴的装饰显示标签并记录其位置
                    String id = goodsBean.getGoodsId();
                    // A match with the stored decoration id shows the label and records the
                    // position for the page listener.
                    if (id.equals(CommonUtil.getDecorateId())) {
                        currentDecoratedposition = position;
                        tvGetBiaoqian.setVisibility(View.VISIBLE);
                    }else{
                        tvGetBiaoqian.setVisibility(View.INVISIBLE);
                    }

                    String date = goodsBean.getCreatedAt();
                    // Shows only the text before the first space of the creation time; with no
                    // space, the whole string is shown.
                    String[] split = date.split(" ");
                    tvDate.setText(split[0]);
                    // onPageSelected finds this page through this position tag.
                    vpView.setTag(position);
                    container.addView(vpView);
                    return vpView;
                }else if (goodsType == 2) {
                    // Works like the type 1 branch, but draws a rounded image with radius 12 and
                    // compares against the stored loading-page id.
                    View vpView = LayoutInflater.from(AboutMeActivity.this).inflate(R.layout.vp_item_loading_classify, container, false);

                    TextView tvDate = vpView.findViewById(R.id.tv_date);
                    TextView tvGetBiaoqian = vpView.findViewById(R.id.tv_get_biaoqian);
                    ImageView ivLoadingGame = vpView.findViewById(R.id.iv_loading_img);

                    CommonUtil.displayRoundedRectangImage(ivLoadingGame,goodsBean.getImage_url(), 12);

                    //当前使用的加载页显示标签并记录其位置
                    if (goodsBean.getGoodsId().equals(CommonUtil.getLoadingGameID())) {
                        currentLoadingdposition = position;
                        tvGetBiaoqian.setVisibility(View.VISIBLE);
                    }else{
                        tvGetBiaoqian.setVisibility(View.INVISIBLE);
                    }

                    String date = goodsBean.getCreatedAt();
                    String[] split = date.split(" ");
                    tvDate.setText(split[0]);
                    vpView.setTag(position);
                    container.addView(vpView);
                    return vpView;
                }
                // Any other type produces no page.
                return null;
            }

        }

        /**
         * Scales and shifts each page by its distance from the shown page, after offsetting
         * positions by the padding excursion. Pages more than one page away get the minimum scale.
         */
        public  class HeightChangePageTransformer implements ViewPager.PageTransformer {

            private static final float MAX_SCALE = 0.88f;

            private float MAX_TRANSLATION = 0.060000002f;
            private float excursion = 0;
            private int vpHeight = 0;
            private float MAX_TRANSLATION_DIS = 0f;
            float COLOR_DIS = 216 * 64;

            public HeightChangePageTransformer(float excusiton, int vpHeight) {
                this.excursion = excusiton;
                this.vpHeight = vpHeight;
                // Scales the translation factor by the pager height; for example, height 500 gives
                // 0.06 × 500 = 30.
                this.MAX_TRANSLATION_DIS = MAX_TRANSLATION * vpHeight;
            }

            @Override
            public void transformPage(View view, float position) {
                // Adds the padding offset computed in onBindViewHolder to the page position before
                // any range test.
                float posi = position + excursion;
                if (posi < -1 || posi > 1) {
                    view.setScaleX(MAX_SCALE);
                    view.setScaleY(MAX_SCALE);
                    view.setTranslationY(MAX_TRANSLATION);
                    changeColor(view, false);
                } else if (posi <= 1) {
                    if (posi < 0) {
                        // Linear from 0.88 at posi -1 to 1.0 at posi 0; for example, posi -0.5
                        // gives 0.12 × 0.5 + 0.88 = 0.94.
                        float scale = (1 - MAX_SCALE) * (1 + posi) + MAX_SCALE;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        view.setTranslationY(MAX_TRANSLATION * (MAX_TRANSLATION_DIS + (1 + posi) * (1f - MAX_TRANSLATION_DIS)) * 1);

                    } else {

                        // Mirrors the left side; for example, posi 0.25 gives 0.12 × 0.75 + 0.88 =
                        // 0.97.
                        float scale = (1-MAX_SCALE) * (1 - posi) + MAX_SCALE;

                        view.setScaleX(scale);
                        view.setScaleY(scale);

                        // With MAX_TRANSLATION_DIS at 30, posi 0 gives 30 + 1 × (1 − 30) = 1, so
                        // the translation is −0.06; posi 1 gives 30, so −1.8.
                        float curTranslation = (MAX_TRANSLATION_DIS + (1 - posi) * (1f - MAX_TRANSLATION_DIS));
                        view.setTranslationY(-(MAX_TRANSLATION * curTranslation) * 1);

                        // Pages within 0.3 of the centre on this side get the change=true
                        // background. The false background comes back only once a page is more
                        // than one page away.
                        if (posi < 0.3) {
                            changeColor(view, true);
                        }
                    }
                }
            }

            /**
             * Each page layout must contain rl_frame2; the flag picks one of two background
             * drawables.
             */
            public  void changeColor(View view, boolean change) {
                RelativeLayout rlFrame = view.findViewById(R.id.rl_frame2);
                int selectedBG = change ? R.drawable.shape_corner_up_and_down_stroke_white_orange_5dp_10px : R.drawable.shape_corner_up_and_down_stroke_white_yellow_5dp_10px;
                rlFrame.setBackgroundResource(selectedBG);
            }
        }



        /**
         * Shows or hides one row's apply button when a page is selected, by comparing that page
         * with the shared applied position for the row's type.
         */
        class VPageChangeListener implements ViewPager.OnPageChangeListener {

            View tvApply;
            ViewPager viewPager;
            int goodType = 1;

            public VPageChangeListener(ViewPager viewPager, View tvApply, int type) {
                this.viewPager = viewPager;
                this.tvApply = tvApply;
                goodType = type;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Finds the page by the tag set in instantiateItem and casts it to RelativeLayout;
                // the offscreen limit keeps every page attached.
                RelativeLayout viewGroup = (RelativeLayout) viewPager.findViewWithTag(position);
                RelativeLayout rlFrame2 = viewGroup.findViewById(R.id.rl_frame2);
                LogUtil.e("goodType ==  " + goodType);
                if (goodType == 1) {
                    // A value of -1 means no applied good is known, so apply stays visible; for
                    // example, decorated position 2 with page 2 selected hides it.
                    if (currentDecoratedposition == position && currentDecoratedposition != -1) {
                        tvApply.setVisibility(View.INVISIBLE);
                    }else{
                        tvApply.setVisibility(View.VISIBLE);
                    }
                }else if (goodType == 2) {

                    if (currentLoadingdposition == position && currentLoadingdposition != -1) {
                        tvApply.setVisibility(View.INVISIBLE);
                    }else{
                        tvApply.setVisibility(View.VISIBLE);
                    }

                    // Type 2 pages also get this background when selected.
                    rlFrame2.setBackgroundResource(R.drawable.shape_corner_up_and_down_no_stroke_orange_3dp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }



    }
}
