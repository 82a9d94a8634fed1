/*
 * Runs the shop screen where the user browses one type of goods, previews and buys items with
 * coins, and switches between items already owned. The intent's goodsType picks the mode: 1 gives
 * decorate rows plus an avatar preview bar, and any other value gives loading rows. loadData fills
 * data with categories, and both the tag list and the goods list read that list. tagChoosedIndex,
 * choosedGoodIndex and the currentPurchase fields carry the user's choice from row clicks to
 * buyCommontidy. A successful purchase moves the item into the mine category, stores the new
 * balance and selection in CommonUtil, and plays a sound and animations.
 */
package com.ixleria.donutlive.gold_mall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.db.avservice.CommontidyService;
import com.ixleria.donutlive.db.avservice.UserService;
import com.ixleria.donutlive.modify_info.BaseModifyHeadActivity;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.business.LoadingCheckUtil;
import com.ixleria.donutlive.util.business.SysKooleanInfoUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * Relies on the inherited showLoadingDialog, dismissLoadingDialog, clickHeadIcon and new_head for
 * the blocking progress dialog and the avatar change flow.
 */
public class PurchaseActivity extends BaseModifyHeadActivity {

    @BindView(R.id.include_head)
    PercentRelativeLayout includeHead;
    @BindView(R.id.iv_default_head_icon)
    ImageView ivDefaultHeadIcon;
    @BindView(R.id.iv_frog_decorate)
    ImageView ivFrogDecorate;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_decorate)
    RecyclerView rvDecorate;
    @BindView(R.id.rl_buy_decorate_btn)
    RelativeLayout rlBuyDecorateBtn;
    @BindView(R.id.tv_decorate_price)
    TextView tvDecoratePrice;
    @BindView(R.id.tv_gold_num)
    TextView tvGoldNum;
    /**
     * sahuaView runs its startAnim effect after a successful purchase.
     */
    @BindView(R.id.sahua_view)
    HealthSignInStarAnimView sahuaView;
    @BindView(R.id.iv_default_head_icon2)
    ImageView ivDefaultHeadIcon2;
    @BindView(R.id.iv_frog_decorate2)
    ImageView ivFrogDecorate2;
    @BindView(R.id.tv_user_name2)
    TextView tvUserName2;
    /**
     * ivPerfect is shown with a scale pop by changeHeadBelowView("perfect").
     */
    @BindView(R.id.iv_perfect)
    ImageView ivPerfect;
    @BindView(R.id.rl_up_bar)
    RelativeLayout rlUpBar;
    @BindView(R.id.rv_decorate_tag)
    RecyclerView rvDecorateTag;
    @BindView(R.id.v_icon_jinbi)
    View vIconJinbi;
    @BindView(R.id.v_icon_gold2)
    View vIconGold2;
    @BindView(R.id.tv_consume_gold_num)
    TextView tvConsumeGoldNum;
    /**
     * vCoinNotEnoughHint is raised, bounced and faded by the coin-not-enough chain when a purchase
     * returns code -2.
     */
    @BindView(R.id.v_coin_not_enough_hint)
    View vCoinNotEnoughHint;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.rl_middle)
    RelativeLayout rlMiddle;
    @BindView(R.id.rl_second_layer)
    RelativeLayout rlSecondLayer;

    /**
     * Created in init with room for two streams at once and released in onDestroy. It stays null
     * when goodsType is missing, because init is then skipped.
     */
    private SoundPool soundPool;
    /**
     * shopingSoundId plays after a successful purchase, and clothingSoundId plays after a
     * successful switch of an owned item.
     */
    private int shopingSoundId;
    private int clothingSoundId;

    /**
     * The layout managers are kept so that tag taps and purchases can scroll the lists with
     * scrollToPositionWithOffset. They are null until loadData succeeds, which is why every scroll
     * call checks them.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerTag;
    /**
     * Null until the first successful load, so onResume and changeCurrentDecorate check it before
     * refreshing.
     */
    private DecorateAdapter decorateAdapter = null;


    /**
     * The title becomes the header text and type is read back as goodsType. Type 1 selects
     * decorate rows and the upper avatar bar; any other type selects loading rows.
     */
    public static void openActivity(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        intent.putExtra("setTitle", title);
        intent.putExtra("goodsType", type);
        activity.startActivity(intent);
    }

    /**
     * -1 when the launching intent has no goodsType extra.
     */
    private int goodsType;
    /**
     * Categories from the server, each with a series name and a goods list. Both adapters share
     * this list, and addMineList and decorateDataTransfer reshape it in place, so the goods lists
     * must be mutable.
     */
    private List<GoodByTypeBean.DataBean> data;
    private DecorateTagAdapter decorateTagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("setTitle");
        goodsType = getIntent().getIntExtra("goodsType", -1);
        // An empty or missing title falls back to the literal text "setTitle".
        publicHeaderTitle.setText(ObjectUtils.isEmpty(title) ? "setTitle" : title);
        // Without a goodsType the screen stays empty. init and loadData are skipped, so soundPool,
        // the layout managers and both adapters remain null.
        if (goodsType != -1) {
            // The upper avatar bar is shown only in decorate mode.
            rlUpBar.setVisibility(goodsType == 1 ? View.VISIBLE : View.GONE);
            init();
            loadData();
        } else {
            ToastUtils.showShort("goodsType类型传递错误!");
        }
    }


    /**
     * Fills both user name labels and the coin balance from CommonUtil, then loads the two sound
     * effects. SoundPool.load works asynchronously, so a sound id can exist before its sample is
     * ready to play.
     */
    private void init() {
        tvUserName2.setText(CommonUtil.getUserEngName());
        tvUserName.setText(CommonUtil.getUserEngName());
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        shopingSoundId = soundPool.load(this, R.raw.shopping_music, 1);
        clothingSoundId = soundPool.load(this, R.raw.clothing_music, 1);

        tvGoldNum.setText(CommonUtil.getCoinNum() + "");
    }

    /**
     * Re-reads both avatar heads and decorate images from CommonUtil on every resume, so values
     * stored while the screen was hidden are shown. Refreshing the adapter moves the in-use badge
     * to match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CommonUtil.displayHead(ivDefaultHeadIcon);
        CommonUtil.displayHead(ivDefaultHeadIcon2);
        x.image().bind(ivFrogDecorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
        x.image().bind(ivFrogDecorate2, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
        if (decorateAdapter != null) {
            decorateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // soundPool is null when onCreate skipped init because goodsType was missing.
        if (soundPool != null) {
            soundPool.release();
        }
    }


    /**
     * Requests all goods of goodsType. The dialog shown here is dismissed in onFinished, which
     * xUtils calls after success, error or cancel alike.
     */
    private void loadData() {
        showLoadingDialog(this, false);
        CommontidyService.getCommontidyByType(goodsType, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("获取某种类型商品成功:result = " + result);
                // Code 1 is success. Any other code only shows the server msg, and the lists are
                // left without adapters.
                GoodByTypeBean goodByTypeBean = new Gson().fromJson(result, GoodByTypeBean.class);
                if (goodByTypeBean.getCode() == 1) {
                    data = goodByTypeBean.getData();

                    linearLayoutManagerTag = new LinearLayoutManager(PurchaseActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rvDecorateTag.setLayoutManager(linearLayoutManagerTag);
                    // Constructing the decorator installs the horizontal bounce overscroll on the
                    // tag list, so no reference to it is kept.
                    new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvDecorateTag), 1.5f, 1.5f, 2f);

                    decorateTagAdapter = new DecorateTagAdapter();
                    rvDecorateTag.setAdapter(decorateTagAdapter);

                    decorateAdapter = new DecorateAdapter();
                    linearLayoutManager = new LinearLayoutManager(PurchaseActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    rvDecorate.setLayoutManager(linearLayoutManager);
                    new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvDecorate), 1.5f, 1.5f, 2f);

                    // In decorate mode, the mine category gets its trailing empty bean before the
                    // adapter first reads it. That last row becomes the entry that takes the
                    // current decoration off.
                    if (goodsType == 1) {
                        addMineList();
                    }

                    // The first category is shown first, which matches the initial tagChoosedIndex
                    // of 0. setGoodsTypeBean must run before setAdapter so that getItemCount has a
                    // list to read.
                    decorateAdapter.setGoodsTypeBean(data.get(0));
                    rvDecorate.setAdapter(decorateAdapter);
                } else {
                    ToastUtils.showShort(goodByTypeBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("net error!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastUtils.showShort("net error!");
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Appends one empty GoodsBean to each category whose series equals "mine", ignoring case.
     * Example: mine with 3 owned items grows to 4, and row 3 becomes the sentinel. Each call adds
     * another bean, so it runs only once per load.
     */
    private void addMineList() {
        //遍历所有的分类，在mine中增加一个冗余的空bean,用于标识mine中最后面的一个元素
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSeries().equalsIgnoreCase("mine")) {
                LogUtil.e("data.get(i).getGoods().size()  == " + data.get(i).getGoods().size());
                GoodByTypeBean.DataBean.GoodsBean goodsBean = new GoodByTypeBean.DataBean.GoodsBean();
                data.get(i).getGoods().add(data.get(i).getGoods().size(), goodsBean);
                LogUtil.e("data.get(i).getGoods().size()  == " + data.get(i).getGoods().size());
            }
        }
    }

    /**
     * Moves a just-bought item into mine and refocuses both lists on it. The first pass removes
     * the first bean with a matching goodsId from each category, keeping its image, game name and
     * resource URL, and drops any non-mine category left empty. The second pass puts a new bean at
     * the head of each mine category. Example: with data = [A with 1 item, B, mine], buying A's
     * item removes A, i steps back so B at index 0 is checked next, and mine ends at index 1.
     */
    private void decorateDataTransfer(String currentPurchaseGoodsId, String buyDate) {

        String gameName = "";
        String gameResourceUrl = "";
        String imgUrl = "";
        //遍历所有的分类
        for (int i = 0; i < data.size(); i++) {
            //遍历某个具体分类的装饰列表
            List<GoodByTypeBean.DataBean.GoodsBean> goods = data.get(i).getGoods();
            for (int j = 0; j < goods.size(); j++) {
                GoodByTypeBean.DataBean.GoodsBean goodsBean = goods.get(j);
                if (goodsBean.getGoodsId().equals(currentPurchaseGoodsId)) {
                    imgUrl = goodsBean.getImage_url();
                    gameName = goodsBean.getGame_name();
                    gameResourceUrl = goodsBean.getGameResourceURL();
                    //把这个已购买的商品从原来的列表里面删除掉
                    LogUtil.e("移除的item  i = " + i + "  j = " + j);
                    data.get(i).getGoods().remove(j);
                    break;
                }
            }
            //当原来的选项卡里面没有商品后，就把这个分类选项卡给删掉
            if (data.get(i).getGoods().size() == 0 && !data.get(i).getSeries().equalsIgnoreCase("mine")) {
                LogUtil.e("type移除的position = " + i);
                data.remove(i);
                // Stepping i back re-examines the category that shifted into the removed slot;
                // without it that category would be skipped.
                i--;
            }
        }

        //遍历所有的分类，找到mine,添加已购买的商品到mine里面
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSeries().equalsIgnoreCase("mine")) {
                GoodByTypeBean.DataBean.GoodsBean goodsBean;
                // Decorate beans carry only id, image and buy date. Loading beans also keep the
                // game name, which BindLoading shows as the title, and the resource URL.
                if (goodsType == 1) {
                    goodsBean = new GoodByTypeBean.DataBean.GoodsBean(currentPurchaseGoodsId, imgUrl, buyDate);
                } else {
                    goodsBean = new GoodByTypeBean.DataBean.GoodsBean(currentPurchaseGoodsId, imgUrl, buyDate, gameName, gameResourceUrl);
                }
                // Inserting at index 0 keeps the purchase in front of the sentinel bean that
                // addMineList appended last.
                data.get(i).getGoods().add(0, goodsBean);
            }
        }

        // This step takes mine to be the last category: the tag highlight, the tag scroll and the
        // goods list all jump to index data.size() - 1.
        tagChoosedIndex = data.size() - 1;
        decorateTagAdapter.notifyDataSetChanged();
        //跳转到mine的标签位置
        if (linearLayoutManagerTag != null)
            linearLayoutManagerTag.scrollToPositionWithOffset(tagChoosedIndex, 0);

        // setGoodsTypeBean resets choosedGoodIndex to 0, so the purchase just placed at index 0 is
        // the highlighted row.
        decorateAdapter.setGoodsTypeBean(data.get(data.size() - 1));
        decorateAdapter.notifyDataSetChanged();

        //跳转到mine的最前面
        if (linearLayoutManager != null)
            linearLayoutManager.scrollToPositionWithOffset(0, 0);

    }

    /**
     * 装饰/Loading商品列表的适配器
     */
    public class DecorateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * goods is the same list object as dataBean.getGoods(), so in-place changes from
         * decorateDataTransfer show up after notifyDataSetChanged.
         */
        private List<GoodByTypeBean.DataBean.GoodsBean> goods;
        /**
         * isMine is true when the shown category's series is mine. It switches rows between the
         * owned layout and the for-sale layout.
         */
        boolean isMine = false;
        GoodByTypeBean.DataBean dataBean;

        /**
         * Switches the shown category and resets choosedGoodIndex to 0 so the first row is
         * highlighted. Callers must call notifyDataSetChanged themselves, except when the adapter
         * is first attached.
         */
        public void setGoodsTypeBean(GoodByTypeBean.DataBean dataBean) {
            choosedGoodIndex = 0;
            this.dataBean = dataBean;
            this.goods = dataBean.getGoods();
            isMine = dataBean.getSeries().equalsIgnoreCase("mine");
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            if (goodsType == 1) {
                view = LayoutInflater.from(PurchaseActivity.this).inflate(R.layout.item_decorate, parent, false);
                holder = new DecorateHolder(view);
                holder.setIsRecyclable(false);
            } else {
                view = LayoutInflater.from(PurchaseActivity.this).inflate(R.layout.item_loading, parent, false);
                holder = new LoadingHolder(view);
                holder.setIsRecyclable(false);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (goodsType == 1) {
                BindDecorate((DecorateHolder) holder, position);
            } else {
                BindLoading((LoadingHolder) holder, position);
            }
        }

        /**
         * 绑定装饰
         *
         * @param holder
         * @param position
         */
        private void BindDecorate(DecorateHolder holder, int position) {
            // Fills one decorate row. Owned rows switch the worn decoration through the server;
            // for-sale rows preview an item and make it the purchase candidate.
            GoodByTypeBean.DataBean.GoodsBean goodsBean = goods.get(position);
            //如果是mine
            if (isMine) {
                // Owned rows hide the price and Try button and show the buy date. The badge is
                // visible only on the decoration currently worn.
                holder.rlDecoratePrice.setVisibility(View.INVISIBLE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvTryBtn.setVisibility(View.INVISIBLE);
                holder.tvDate.setText(goodsBean.getBuyDate());
                holder.tvGetBiaoqian.setVisibility(CommonUtil.getDecorateId().equals(goodsBean.getGoodsId()) ? View.VISIBLE : View.INVISIBLE);

                // The last owned row is the empty sentinel from addMineList. It gets no image and
                // acts as the entry that removes the current decoration.
                if (position != goods.size() - 1) {
                    x.image().bind(holder.ivFrogDecorate, goodsBean.getImage_url(), CommonUtil.decorateOptions);
                } else {
                    holder.ivFrogDecorate.setVisibility(View.GONE);
                }

                holder.rlFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("tagChoosedIndex = " + tagChoosedIndex);
                        LogUtil.e("data.size() = " + data.size());
                        LogUtil.e("goods.size() = " + goods.size());
                        LogUtil.e("choosedGoodIndex = " + choosedGoodIndex);

                        //当前装饰正在被使用，直接返回
                        if (CommonUtil.getDecorateId().equals(goodsBean.getGoodsId())) {
                            return;
                        }

                        // The clicked row is highlighted immediately, before the server answers.
                        choosedGoodIndex = position;
                        DecorateAdapter.this.notifyDataSetChanged();

                        showLoadingDialog(PurchaseActivity.this, false);

                        // A normal row sends its own goods id with mode 1. The sentinel row sends
                        // the currently worn id with mode 2. Example: with 4 owned rows, tapping
                        // position 3 sends getDecorateId() and 2.
                        CommontidyService.changeUserDecorate(position != goods.size() - 1 ? goodsBean.getGoodsId() : CommonUtil.getDecorateId(), position == goods.size() - 1 ? 2 : 1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e("decorate的更换和卸载,result = " + result);
                                try {
                                    JSONObject response = new JSONObject(result);
                                    if (response.getInt("code") == 1) {
                                        // On success the sound plays and the stored decoration is
                                        // replaced. For the sentinel row it is cleared with an
                                        // empty id and url. The label under the avatar then goes
                                        // back to the name.
                                        soundPool.play(clothingSoundId, 1, 1, 1, 0, 1);
                                        if (position != goods.size() - 1) {
                                            changeCurrentDecorate(goodsBean.getGoodsId(), goodsBean.getImage_url());
                                        } else {
                                            changeCurrentDecorate("","");
                                        }
                                        changeHeadBelowView("name");
                                    } else {
                                        ToastUtils.showShort(response.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    // Parse failures are only printed; onFinished still dismisses
                                    // the dialog.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ToastUtils.showShort("net error!");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                ToastUtils.showShort("net error!");
                            }

                            @Override
                            public void onFinished() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                });

            } else {
                // For-sale rows show the image, the price and the Try button.
                x.image().bind(holder.ivFrogDecorate, goodsBean.getImage_url(), CommonUtil.decorateOptions);
                holder.rlDecoratePrice.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.INVISIBLE);
                holder.tvTryBtn.setVisibility(View.VISIBLE);
                holder.tvDecoratePrice1.setText(goodsBean.getPrice() + "");

                // Try previews the item on the upper avatar and records id, url and price as the
                // purchase candidate. It does not set choosedGoodID, so only the index drives the
                // highlight. Passing the price, such as "120", to changeHeadBelowView shows the
                // buy button with that label.
                holder.tvTryBtn.setOnClickListener((view) -> {
                    x.image().bind(ivFrogDecorate, goodsBean.getImage_url(), CommonUtil.decorateOptions);
                    choosedGoodIndex = position;
                    currentPurchaseGoodsId = goodsBean.getGoodsId();
                    currentPurchaseGoodsUrl = goodsBean.getImage_url();
                    currentPurchaseGoodsCoin = goodsBean.getPrice();
                    changeHeadBelowView(goodsBean.getPrice() + "");
                    notifyDataSetChanged();
                });

                // The badge is hidden only when this item is the one being worn; otherwise the row
                // keeps whatever badge visibility it already has.
                if (goodsBean.getGoodsId().equals(CommonUtil.getDecorateId()))
                    holder.tvGetBiaoqian.setVisibility(View.INVISIBLE);

                // Tapping the frame does everything Try does and also stores choosedGoodID, so the
                // highlight follows the item by id as well as by position.
                holder.rlFrame.setOnClickListener((view) -> {
                    x.image().bind(ivFrogDecorate, goodsBean.getImage_url(), CommonUtil.decorateOptions);
                    choosedGoodIndex = position;
                    choosedGoodID = goodsBean.getGoodsId();
                    currentPurchaseGoodsId = goodsBean.getGoodsId();
                    currentPurchaseGoodsUrl = goodsBean.getImage_url();
                    currentPurchaseGoodsCoin = goodsBean.getPrice();
                    changeHeadBelowView(goodsBean.getPrice() + "");
                    notifyDataSetChanged();
                });
            }

            // A row is highlighted when its position is choosedGoodIndex or its id equals
            // choosedGoodID.
            if (position == choosedGoodIndex || goodsBean.getGoodsId().equals(choosedGoodID)) {
                holder.rlFrame.setBackgroundResource(R.drawable.shape_corner_up_and_down_stroke_white_orange_5dp_10px);
            } else {
                holder.rlFrame.setBackgroundResource(R.drawable.shape_corner_up_and_down_stroke_white_yellow_5dp_10px);
            }
        }

        /**
         *绑定Loading
         * @param holder
         * @param position
         */
        private void BindLoading(LoadingHolder holder, int position) {
            // Fills one loading row. Title and rounded image are set for every row, whether owned
            // or for sale.
            GoodByTypeBean.DataBean.GoodsBean goodsBean = goods.get(position);
            holder.tvLoadingTitile.setText(goodsBean.getGame_name());
            CommonUtil.displayRoundedRectangImage(holder.ivLoadingImg, goodsBean.getImage_url(), 5, R.drawable.shape_corner_up_and_down_no_stroke_de_10dp);
            if (isMine) {
                //如果是mine
                holder.rlBuyLoadingBtn.setVisibility(View.GONE);
                holder.tvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(goodsBean.getBuyDate());

                holder.tvGetBiaoqian.setVisibility(CommonUtil.getLoadingGameID().equals(goodsBean.getGoodsId()) ? View.VISIBLE : View.INVISIBLE);
                holder.rlFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.e("tagChoosedIndex = " + tagChoosedIndex);
                        LogUtil.e("data.size() = " + data.size());
                        LogUtil.e("goods.size() = " + goods.size());
                        LogUtil.e("choosedGoodIndex = " + choosedGoodIndex);

                        //当前loading正在被使用，直接返回
                        if (CommonUtil.getLoadingGameID().equals(goodsBean.getGoodsId())) {
                            return;
                        }

                        // As with decorate rows, the tapped row is highlighted before the switch
                        // request returns.
                        choosedGoodIndex = position;
                        DecorateAdapter.this.notifyDataSetChanged();

                        showLoadingDialog(PurchaseActivity.this, false);

                        // Loading items are switched with mode 1 only. No sentinel row exists
                        // here, because addMineList runs only in decorate mode.
                        CommontidyService.changeUserDecorate(goodsBean.getGoodsId(), 1, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtil.e("loading的更换,result = " + result);
                                try {
                                    JSONObject response = new JSONObject(result);
                                    if (response.getInt("code") == 1) {
                                        soundPool.play(clothingSoundId, 1, 1, 1, 0, 1);
                                        // This local data hides the activity's category list
                                        // inside this callback. When it is present, the loading id
                                        // is stored with the resource URL and loading game type.
                                        // When it is absent, only the type is set to Default and
                                        // the stored id stays unchanged.
                                        JSONObject data = response.optJSONObject("data");
                                        if (data != null) {
                                            CommonUtil.setLoadingGameID(goodsBean.getGoodsId());
                                            CommonUtil.setLoadingGamePointer(data.getString("resourceFileURL"));
                                            CommonUtil.setLoadingGameType(data.getString("loadingGameType"));
                                        } else {
                                            CommonUtil.setLoadingGameType("Default");
                                        }
                                        // checkLoading runs after the stored values change, and
                                        // the rows then refresh so the badge moves to the new
                                        // item.
                                        LoadingCheckUtil.checkLoading();
                                        decorateAdapter.notifyDataSetChanged();
                                        ToastUtils.showShort(response.getString("msg"));
                                    } else {
                                        ToastUtils.showShort(response.getString("msg"));
                                    }
                                } catch (
                                        Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                ex.printStackTrace();
                                ToastUtils.showShort("net error!");
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                                cex.printStackTrace();
                                ToastUtils.showShort("net error!");

                            }

                            @Override
                            public void onFinished() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                });
            } else {
                // For-sale loading rows never show the badge or the date; they show the price and
                // buy button.
                holder.tvGetBiaoqian.setVisibility(View.INVISIBLE);
                holder.rlBuyLoadingBtn.setVisibility(View.VISIBLE);
                holder.tvDate.setVisibility(View.GONE);

                holder.tvLoadingPrice.setText(goodsBean.getPrice() + "");
                // Tapping the frame only moves the highlight; it sets no purchase candidate.
                holder.rlFrame.setOnClickListener((view) -> {
                    choosedGoodIndex = position;
                    notifyDataSetChanged();
                });

                // Buy purchases at once with no preview step. currentPurchaseGoodsUrl is left as
                // it is, because only decorate mode reads it.
                holder.rlBuyLoadingBtn.setOnClickListener((view) -> {
                    currentPurchaseGoodsId = goodsBean.getGoodsId();
                    currentPurchaseGoodsCoin = goodsBean.getPrice();
                    buyCommontidy();
                    notifyDataSetChanged();
                });
            }
            // Uses the same highlight rule as decorate rows, with the loading drawables.
            if (position == choosedGoodIndex || goodsBean.getGoodsId().equals(choosedGoodID)) {
                holder.rlFrame.setBackgroundResource(R.drawable.shape_corner_up_and_down_no_stroke_orange_3dp);
            } else {
                holder.rlFrame.setBackgroundResource(R.drawable.shape_corner_up_and_down_no_stroke_yellow_3dp);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shown category's list, so in decorate mode the mine sentinel counts as a
            // row.
            return goods.size();
        }

        /**
         * ButterKnife.bind in the constructor fills these fields through the matching _ViewBinding
         * class.
         */
        public class DecorateHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_moren)
            ImageView ivMoren;
            @BindView(R.id.iv_frog_decorate)
            ImageView ivFrogDecorate;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.v_icon_gold3)
            View vIconGold3;
            @BindView(R.id.tv_decorate_price1)
            TextView tvDecoratePrice1;
            @BindView(R.id.rl_decorate_price)
            RelativeLayout rlDecoratePrice;
            @BindView(R.id.rl_frame)
            RelativeLayout rlFrame;
            @BindView(R.id.tv_get_biaoqian)
            TextView tvGetBiaoqian;
            @BindView(R.id.tv_try_btn)
            TextView tvTryBtn;

            public DecorateHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class LoadingHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_loading_titile)
            TextView tvLoadingTitile;
            @BindView(R.id.iv_loading_img)
            ImageView ivLoadingImg;
            @BindView(R.id.rl_frame)
            RelativeLayout rlFrame;
            @BindView(R.id.tv_get_biaoqian)
            TextView tvGetBiaoqian;
            @BindView(R.id.rl_up)
            RelativeLayout rlUp;
            @BindView(R.id.v_icon_gold2)
            View vIconGold2;
            @BindView(R.id.tv_loading_price)
            TextView tvLoadingPrice;
            @BindView(R.id.rl_buy_loading_btn)
            RelativeLayout rlBuyLoadingBtn;
            @BindView(R.id.tv_date)
            TextView tvDate;

            public LoadingHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Shows one tab per category in data, with tagChoosedIndex marking the selected tab. It is
     * created only after data is assigned, so getItemCount never runs with data unset.
     */
    public class DecorateTagAdapter extends RecyclerView.Adapter<DecorateTagAdapter.DecorateTagHolder> {

        @Override
        public DecorateTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PurchaseActivity.this).inflate(R.layout.item_decorate_tag, parent, false);
            return new DecorateTagHolder(view);
        }

        @Override
        public void onBindViewHolder(DecorateTagHolder holder, int position) {
            GoodByTypeBean.DataBean dataBean = data.get(position);
            // The selected tab is drawn selected with white text, and the others use #ffb400.
            if (position == tagChoosedIndex) {
                holder.tvTagName.setSelected(true);
                holder.tvTagName.setTextColor(Color.WHITE);
            } else {
                holder.tvTagName.setSelected(false);
                holder.tvTagName.setTextColor(Color.parseColor("#ffb400"));
            }

            // A tab tap swaps the goods list to that category and scrolls it to its start, then
            // moves the tab highlight. position is the index captured when the row was bound.
            holder.tvTagName.setOnClickListener((view) -> {
                decorateAdapter.setGoodsTypeBean(data.get(position));
                decorateAdapter.notifyDataSetChanged();

                //跳转到某一个标签的最前面
                if (linearLayoutManager != null)
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);

                tagChoosedIndex = position;
                notifyDataSetChanged();
            });
            holder.tvTagName.setText(dataBean.getSeries());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class DecorateTagHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_tag_name)
            TextView tvTagName;

            public DecorateTagHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * tagChoosedIndex is the selected tab in data. choosedGoodIndex is the highlighted row of the
     * shown list; it is -1 until setGoodsTypeBean sets it to 0. choosedGoodID is the id of the
     * last for-sale decoration whose frame was tapped.
     */
    int tagChoosedIndex = 0;
    int choosedGoodIndex = -1;
    String choosedGoodID = "";

    @OnClick({R.id.public_header_back, R.id.iv_frog_decorate2, R.id.rl_buy_decorate_btn, R.id.iv_default_head_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_header_back:
                finish();
                break;
            case R.id.iv_frog_decorate2:
                AboutMeActivity.openActivity(PurchaseActivity.this);
                break;
            case R.id.iv_default_head_icon:
                clickHeadIcon(false);
                break;
            case R.id.rl_buy_decorate_btn:
                buyCommontidy();
                break;
        }
    }

    /**
     * The purchase candidate is set by row clicks and read by buyCommontidy, coinConsumeAnim and
     * changeCurrentDecorate. The id is empty and the price is 0 until an item is picked.
     */
    String currentPurchaseGoodsId = "";
    String currentPurchaseGoodsUrl = "";
    int currentPurchaseGoodsCoin = 0;


    /**
     * Buys currentPurchaseGoodsId. Code 1 is success and carries coin (the new balance) and
     * buyDate, plus resourceFileURL and loadingGameType in loading mode. Code -2 starts the
     * not-enough-coins hint, and any other code shows msg. The two failure paths put back the
     * decoration actually worn on the upper avatar, undoing the preview.
     */
    private void buyCommontidy() {
        LogUtil.e("currentPurchaseGoodsId  == " + currentPurchaseGoodsId);
        showLoadingDialog(this, false);
        CommontidyService.getBuyCommontidy(currentPurchaseGoodsId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("购买商品result = " + result);
                try {
                    JSONObject response = new JSONObject(result);
                    int code = response.getInt("code");
                    if (code == 1) {
                        //撒花动画
                        sahuaView.startAnim(80, 18);
                        // The buy button is hidden here as well as by changeHeadBelowView, which
                        // returns early outside decorate mode.
                        rlBuyDecorateBtn.setVisibility(View.GONE);
                        changeHeadBelowView("perfect");
                        soundPool.play(shopingSoundId, 1, 1, 1, 0, 1);

                        int coin = response.getInt("coin");
                        String buyDate = response.getString("buyDate");

                        // The new balance is stored in CommonUtil first; coinConsumeAnim writes
                        // the same value into tvGoldNum.
                        CommonUtil.setCoinNum(coin);

                        // The animation shows the price from currentPurchaseGoodsCoin.
                        // decorateDataTransfer then moves the bought item into mine and points
                        // both lists at it.
                        coinConsumeAnim(coin);
                        decorateDataTransfer(currentPurchaseGoodsId, buyDate);

                        // Decorate mode wears the new item at once. Loading mode stores the
                        // loading id, resource URL and type, then re-runs LoadingCheckUtil.
                        if (goodsType == 1) {
                            changeCurrentDecorate(currentPurchaseGoodsId, currentPurchaseGoodsUrl);
                        } else if (goodsType == 2) {
                            String resourceFileURL = response.getString("resourceFileURL");
                            String loadingGameType = response.getString("loadingGameType");
                            LogUtil.e("loadingGameType  ==  " + loadingGameType);
                            CommonUtil.setLoadingGameID(currentPurchaseGoodsId);
                            CommonUtil.setLoadingGamePointer(resourceFileURL);
                            CommonUtil.setLoadingGameType(loadingGameType);
                            LoadingCheckUtil.checkLoading();

                        }
                    } else if (code == -2) {
                        // Not enough coins: the hint rises, and the avatar drops the previewed
                        // item for the one really worn.
                        starCoinNotEnoughAnimUp();
                        changeHeadBelowView("name");
                        x.image().bind(ivFrogDecorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                        changeHeadBelowView("name");
                        x.image().bind(ivFrogDecorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShort("net error!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cex.printStackTrace();
                ToastUtils.showShort("net error!");
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 装饰肖像下方的金币数量消耗动画
     */
    private void coinConsumeAnim(int coin) {
        // Shows the minus-price text, for example -120 for a 120-coin item, and writes the balance
        // returned by the server.
        tvConsumeGoldNum.setVisibility(View.VISIBLE);
        tvConsumeGoldNum.setText("-" + currentPurchaseGoodsCoin);
        tvGoldNum.setText(coin + "");

        // DIMENSION is 0 until first needed and is then cached from R.dimen._100px for both coin
        // animations.
        if (DIMENSION == 0)
            DIMENSION = getResources().getDimension(R.dimen._100px);
        //位移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DIMENSION);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setFillAfter(true);
        // The text rises by DIMENSION over 1000 ms and keeps its end position, while alpha goes
        // from 0.8 to 0.4 over 1500 ms.
        translateAnimation.setDuration(1000);
        //透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.4f);
        alphaAnimation.setDuration(1500);
        //动画集合
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        //设置动画
        tvConsumeGoldNum.setAnimation(animationSet);
        //监听动画
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text is hidden again once the 1500 ms set has ended.
                tvConsumeGoldNum.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Shared travel distance for the coin animations; 0 means it has not been loaded yet.
     */
    private float DIMENSION;

    /**
     * First step of a chain. The hint rises by DIMENSION while fading in, both over 1000 ms. The
     * end of the rise starts starCoinNotEnoughAnimDown, which hands over to invisibalView, for
     * about 4000 ms in total.
     */
    private void starCoinNotEnoughAnimUp() {
        vCoinNotEnoughHint.setVisibility(View.VISIBLE);
        if (DIMENSION == 0)
            DIMENSION = getResources().getDimension(R.dimen._100px);

        //位移动画(向上)
        ObjectAnimator animator = ObjectAnimator.ofFloat(vCoinNotEnoughHint, "translationY", 0, -DIMENSION);
        animator.setDuration(1000).start();
        //透明度动画(渐显)
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(vCoinNotEnoughHint, "alpha", 0, 1);
        animator2.setDuration(1000).start();
        //动画监听
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                starCoinNotEnoughAnimDown();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Drops the hint from -DIMENSION back to 0 with a bounce over 1000 ms, then starts the fade.
     */
    private void starCoinNotEnoughAnimDown() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(vCoinNotEnoughHint, "translationY", -DIMENSION, 0);
        animator.setDuration(1000);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();

        //动画监听
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                invisibalView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Fades the hint out over 2000 ms and then makes it INVISIBLE. translationY is already back at
     * 0 for the next run.
     */
    private void invisibalView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(vCoinNotEnoughHint, "alpha", 1, 0);
        animator.setDuration(2000);
        animator.start();

        //动画监听
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                vCoinNotEnoughHint.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result triggers updateHeadIcon, which acts only when new_head is
        // non-null.
        updateHeadIcon();
    }

    /**
     * Uploads new_head. This endpoint reports success as code "0", read as a string, unlike the
     * numeric 1 of the goods calls. On success the head is stored, both avatars refresh and
     * starSyschronization runs; every other path shows a failure toast.
     */
    protected void updateHeadIcon() {
        if (new_head != null) {
            showLoadingDialog(this, false);

            UserService.ixleriaUpdateHeadImg(new_head, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject response = new JSONObject(result);
                        String state = response.getString("code");
                        if (state == null) {
                            Toast.makeText(PurchaseActivity.this.getApplicationContext(), "头像保存失败", Toast.LENGTH_LONG).show();
                        } else if (state.equals("0")) {
                            CommonUtil.setNewHeadBmp(new_head);
                            CommonUtil.displayHead(ivDefaultHeadIcon);
                            CommonUtil.displayHead(ivDefaultHeadIcon2);
                            Toast.makeText(PurchaseActivity.this.getApplicationContext(), "头像保存成功", Toast.LENGTH_LONG).show();
                            SysKooleanInfoUtil.starSyschronization(PurchaseActivity.this);
                        } else {
                            Toast.makeText(PurchaseActivity.this.getApplicationContext(), "头像保存失败", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PurchaseActivity.this.getApplicationContext(), "头像保存失败", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(PurchaseActivity.this.getApplicationContext(), "头像保存失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Toast.makeText(PurchaseActivity.this.getApplicationContext(), "头像保存失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onFinished() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 改变头像下方控件的样式
     *
     * @param type perfect  name  100
     */
    private void changeHeadBelowView(String type) {
        if (goodsType != 1) //判断是否是换装页面
            return;

        LogUtil.e("type == " + type);

        // All three states are hidden first, so only the one picked below stays visible.
        tvUserName2.setVisibility(View.GONE);
        rlBuyDecorateBtn.setVisibility(View.GONE);
        ivPerfect.setVisibility(View.GONE);
        switch (type) {
            case "perfect":
                ivPerfect.setVisibility(View.VISIBLE);
                // perfect pops ivPerfect from 80% to full size over 1000 ms. 3000 ms after the Y
                // scale ends, the label switches back to name.
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(ivPerfect, "scaleX", 0.8f, 1.0f);
                animatorX.setInterpolator(new AnticipateOvershootInterpolator(2.0f, 3.89f));
                animatorX.setDuration(1000);
                animatorX.start();
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(ivPerfect, "scaleY", 0.8f, 1.0f);
                animatorY.setInterpolator(new AnticipateOvershootInterpolator(2.0f, 3.89f));
                animatorY.setDuration(1000);
                animatorY.start();
                animatorY.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LogUtil.e("动画结束了2");
                        ivPerfect.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeHeadBelowView("name");
                            }
                        }, 3000);
                    }
                });
                break;
            case "name":
                tvUserName2.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other type is taken as a price: "120" shows the buy button labelled 120.
                rlBuyDecorateBtn.setVisibility(View.VISIBLE);
                //type 是价格
                tvDecoratePrice.setText(type);
                break;
        }
    }

    /**
     * 切换当前使用的装饰并刷新显示
     *
     * @param goodsId  切换的商品id
     * @param goodsUrl 切换的商品url
     */
    private void changeCurrentDecorate(String goodsId, String goodsUrl) {
        if (goodsType != 1) //判断是否是换装页面
            return;
        // The worn decoration is stored in CommonUtil first, so both avatar images and the adapter
        // badge read the new values. Empty strings clear it.
        CommonUtil.setDecorateId(goodsId);
        CommonUtil.setDecorateUrl(goodsUrl);
        x.image().bind(ivFrogDecorate, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);
        x.image().bind(ivFrogDecorate2, CommonUtil.getDecorateUrl(), CommonUtil.decorateOptions);

        if (decorateAdapter != null) {
            decorateAdapter.notifyDataSetChanged();
        }
    }
}
