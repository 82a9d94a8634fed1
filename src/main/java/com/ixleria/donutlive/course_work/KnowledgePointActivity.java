/*
 * Loads a lesson's knowledge points from the server for one subject ID and lets the learner play
 * each card's original audio and record their own reading for a score. onCreate reads the ID,
 * starts the recording engine with MyKnowledgeCallback, and loadData fetches JSON that handleJson
 * turns into either the module list (KnowledgeAdapter rows, each holding a horizontal card pager
 * from CardRVAdapter) or a plain goal text. The activity fields moduleListIndex and cardListIndex
 * remember the last card played or recorded. The score callback uses them to store and upload a
 * score, and findCardViewAndIconStatusReset uses them to reset that card's icons. The flags
 * isLuyinging, lastBtnIsRecord and isCurrentCardRecord2Media carry state between the card click
 * handlers and the score callback, and onStop and the back paths stop playback and recording.
 */
package com.ixleria.donutlive.course_work;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.KnowledgePointBean;
import com.ixleria.donutlive.customview.FlowLayout;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.library.MakeStoryRecordManager50;
import com.ixleria.donutlive.library.level_reading.MediaPlayerUtil;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.Debug;
import com.ixleria.donutlive.util.ToastUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * The adapters below are inner classes, so they read data, knowledge_point, the index fields and
 * the flags of this activity directly.
 */
public class KnowledgePointActivity extends BaseActivity {

    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_knowledge)
    RecyclerView rvKnowledge;
    @BindView(R.id.sv_old_item)
    ScrollView svOldItem;
    @BindView(R.id.tv_old_study_goal)
    TextView tvOldStudyGoal;

    /**
     * Summary entries drawn in row 0 of the list; a non-empty list is what makes handleJson build
     * the module list instead of the goal view.
     */
    private List<KnowledgePointBean.PointBean> knowledge_point;
    /**
     * Modules shown from row 1 on, row p showing data[p - 1]; initRVAdapter removes modules
     * without emphases, so every remaining module has at least one card.
     */
    private List<KnowledgePointBean.DataBean> data;
    private LinearLayoutManager linearLayoutManagerOut;
    private KnowledgeAdapter knowledgeAdapter;
    private KnowledgePointBean knowledgePointBean;
    /**
     * One animation shared by every card; each play click moves it onto the clicked card's icon
     * and restarts it.
     */
    private AnimationDrawable animationYuSheng = null;
    /**
     * True from a record click that starts recording until a stop click, a page change, the ring
     * reaching its end, a score or a failure; it decides whether the next record click starts or
     * stops recording.
     */
    boolean isLuyinging = false;
    @BindView(R.id.v_line)
    View vLine;

    /**
     * Zero doubles as "not passed", because getIntExtra returns the default 0 when the extra is
     * absent.
     */
    int serviceSubjectId = 0;

    /**
     * Asks for microphone and storage permissions first and starts the activity only in onGranted;
     * on denial a toast is shown and nothing is started.
     */
    public static void openActivity(final Activity activity, final int serviceSubjectId) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, KnowledgePointActivity.class);
                intent.putExtra("serviceSubjectId", serviceSubjectId);
                activity.startActivity(intent);
            }

            @Override
            public void onDenied(String permission) {
                ToastUtil.showShortToast("请允许必要权限!");
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point);
        ButterKnife.bind(this);

        publicHeaderTitle.setText("知识点");
        serviceSubjectId = getIntent().getIntExtra("serviceSubjectId", 0);
        if (serviceSubjectId == 0) {
            ToastUtil.showShortToast("课节ID没有传递过来");
            // finish() does not end onCreate by itself, so the else branch is what keeps the
            // engine setup and the request from running.
            finish();
        } else {
            initSomething();
            loadData();
        }
    }

    /**
     * Must run before any card is recorded, since the card click handlers send begin and stop
     * messages to this engine and scores come back through the callback set here.
     */
    private void initSomething() {
        MakeStoryRecordManager50.getInstance().setActivity(this);
        MakeStoryRecordManager50.getInstance().initEngine();
        // The callback is set through a static method of the manager class, not through the
        // instance configured above.
        MakeStoryRecordManager50.setStoryBookCallBack(new MyKnowledgeCallback());
        animationYuSheng = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_icon_yuansheng);
    }

    private void loadData() {
        // The dialog is dismissed in onFinished, which the callback gets after success, error and
        // cancel alike.
        showLoadingDialog(KnowledgePointActivity.this, true);
        CourseService.getKnowledgePoint(serviceSubjectId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Debug.printLongLog("知识点请求成功result = " + result);
                handleJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError = ");
                ex.printStackTrace();
                ToastUtil.showShortToast("网络请求失败!");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled = ");
                cex.printStackTrace();
                ToastUtil.showShortToast("网络请求失败!");
            }

            @Override
            public void onFinished() {
                KnowledgePointActivity.this.dismissLoadingDialog();

            }
        });
    }


    /**
     * A code of 0 means success; any other code shows the server's message. On success, a
     * non-empty knowledge_point builds the list, else a non-empty goal shows the goal view, and if
     * both are empty neither view is shown.
     */
    private void handleJson(String result) {

        LogUtil.e("111111111");
        knowledgePointBean = new Gson().fromJson(result, KnowledgePointBean.class);
        int code = knowledgePointBean.getCode();

        if (code == 0) {
            LogUtil.e("222222222222");
            try {
                LogUtil.e("33333333333333");
                knowledge_point = knowledgePointBean.getKnowledge_point();
                data = knowledgePointBean.getData();
                if (knowledge_point != null && knowledge_point.size() > 0) {
                    LogUtil.e("44444444444444");
                    initRVAdapter();

                } else {
                    LogUtil.e("5555555555");
                    String workGoal = knowledgePointBean.getGoal();
                    if (workGoal != null && workGoal.length() > 0) {
                        LogUtil.e("66666666666");
                        initOldView(workGoal);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("数据解析失败!");
            }

        } else {
            String message = knowledgePointBean.getMsg();
            ToastUtil.showShortToast(message);
        }
    }


    /**
     * Fallback layout: the scroll view with the goal text replaces the list, which is made
     * invisible rather than gone.
     */
    private void initOldView(String workGoal) {

        svOldItem.setVisibility(View.VISIBLE);
        rvKnowledge.setVisibility(View.INVISIBLE);
        tvOldStudyGoal.setText(workGoal);


    }

    /**
     * Builds the module list once the response has summary points; the outer layout manager is
     * kept in a field because findCardViewAndIconStatusReset looks rows up by position later.
     */
    private void initRVAdapter() {

        svOldItem.setVisibility(View.INVISIBLE);
        rvKnowledge.setVisibility(View.VISIBLE);

//      过滤掉集合中Emphases为空的Bean
        for (int i = data.size() - 1; i >= 0; i--) {
            List<KnowledgePointBean.DataBean.EmphasesBean> emphasesBeen = data.get(i).getEmphases();
            if (emphasesBeen == null || emphasesBeen.size() == 0) {
                LogUtil.e("data.size() = remove" + i);
                data.remove(i);
            }
        }

        // Rows added without their own params get full width and wrap height, so each module row
        // is as tall as its content.
        linearLayoutManagerOut = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        };
        linearLayoutManagerOut.setOrientation(LinearLayoutManager.VERTICAL);
        rvKnowledge.setLayoutManager(linearLayoutManagerOut);
        knowledgeAdapter = new KnowledgeAdapter();
        rvKnowledge.setAdapter(knowledgeAdapter);
    }

    /**
     * Position 0 is the summary row built from knowledge_point; position p from 1 on shows data[p
     * - 1], so the count is data.size() + 1 and the summary row exists even with no modules.
     */
    public class KnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final int TYEP_ONE = 211;
        public final int TYEP_NORMAL = 222;
        /**
         * Created with the adapter and cancelled in onDestroy.
         */
        private java.util.Timer timer;

        public KnowledgeAdapter() {
            timer = new java.util.Timer();

        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYEP_ONE;
            } else {
                return TYEP_NORMAL;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;

            if (viewType == TYEP_ONE) {
                View view = LayoutInflater.from(KnowledgePointActivity.this).inflate(R.layout.item_knowledge_one, null, false);
                holder = new KnowledgeOneHolder(view);
                // Non-recyclable holders are not reused for other positions, so a row scrolled
                // away gets a new holder and a fresh bindItem call when it comes back.
                holder.setIsRecyclable(false);

            } else {
                View view = LayoutInflater.from(KnowledgePointActivity.this).inflate(R.layout.item_knowledge_normal, null, false);
                holder = new KnowledgeHolder(view);
                holder.setIsRecyclable(false);

            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof KnowledgeOneHolder) {
                KnowledgeOneHolder knowledgeOneHolder = (KnowledgeOneHolder) holder;
                // Cleared first so that binding the summary row again does not append a second
                // copy of the points.
                knowledgeOneHolder.llContainer.removeAllViews();

                for (int i = 0; i < knowledge_point.size(); i++) {
                    View item = LayoutInflater.from(KnowledgePointActivity.this).inflate(R.layout.item_knowledge_one_text, null, false);
                    TextView inflaterView = ButterKnife.findById(item, R.id.text);
                    inflaterView.setText(knowledge_point.get(i).getContent());
                    // Adding at index i keeps the text views in the same order as knowledge_point.
                    knowledgeOneHolder.llContainer.addView(item, i);

                }
            } else {
                final KnowledgeHolder knowledgeHolder = (KnowledgeHolder) holder;
                // Subtracting one skips the summary row; outer position 1 maps to data[0].
                bindItem(knowledgeHolder, position - 1);
            }
        }

        /**
         * Builds one module row: title, picture, tag layout and a horizontal card pager whose
         * adapter and layout manager are also stored on the DataBean, where
         * findCardViewAndIconStatusReset finds them to locate card views later.
         */
        private void bindItem(final KnowledgeHolder knowledgeHolder, final int moduleListIndex) {
            KnowledgePointBean.DataBean dataBean = data.get(moduleListIndex);

            knowledgeHolder.tvTitle.setText(dataBean.getName());
            // A type containing an underscore marks cards that show a picture and use the taller
            // fixed card height in CardRVAdapter.
            boolean hasPic = dataBean.getType().contains("_") ? true : false;
            LogUtil.e("moduleListIndex=" + moduleListIndex + " hasPic=" + hasPic);

            final CardRVAdapter cardRVAdapter = new KnowledgePointActivity.CardRVAdapter(moduleListIndex, hasPic);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(KnowledgePointActivity.this, LinearLayoutManager.HORIZONTAL, false);
            knowledgeHolder.rvCard.setLayoutManager(linearLayoutManager);
            knowledgeHolder.rvCard.setAdapter(cardRVAdapter);
            knowledgeHolder.rvCard.setHasFixedSize(true);
            data.get(moduleListIndex).cardRVAdapter = cardRVAdapter;
            data.get(moduleListIndex).linearLayoutManager = linearLayoutManager;
            // On every page change the current playback and recording are stopped, the last card's
            // icons are reset, and the tag highlight, counter and stored index follow the new
            // page.
            knowledgeHolder.rvCard.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    isLuyinging = false;

                    try {
                        MediaPlayerUtil.getInstance().stopMedia();
                        MakeStoryRecordManager50.sendMSG_stopRecord(true);
                        // The header back view is used only for its handler; the audio stop is
                        // sent 500 ms after the record stop, the same order used by the other stop
                        // paths.
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MakeStoryRecordManager50.sendMSG_stopAudio();
                            }
                        }, 500);

                        if (animationYuSheng != null && animationYuSheng.isRunning()) {
                            animationYuSheng.stop();
                        }

                        LogUtil.e("OnPageChanged ,,oldPosition=" + oldPosition + "newPosition=" + newPosition);
                        // -1 draws no score, and true also restores the play icon of the last
                        // card.
                        findCardViewAndIconStatusReset(-1, true);
                        knowledgeHolder.flowLayout.setOneItemClicked(newPosition);

                        int total = data.get(moduleListIndex).getEmphases().size();
                        // The counter is one-based: newPosition 2 with five cards shows "3/5"; a
                        // position past the end shows 1 instead.
                        int showIndex = newPosition + 1;
                        if (showIndex > total) {
                            showIndex = 1;
                        }
                        knowledgeHolder.tvPageIndex.setText(showIndex + "/" + total);
                        data.get(moduleListIndex).setIndex(newPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            // Initial counter before any page change; with four cards it reads "1/4".
            int total = dataBean.getEmphases().size();
            int showIndex = 0 + 1;
            if (showIndex > total) {
                showIndex = 1;
            }
            knowledgeHolder.tvPageIndex.setText(showIndex + "/" + total);

//          加载模块的图片

            if (TextUtils.isEmpty(dataBean.getPictureUrl())) {
                knowledgeHolder.ivModule.setVisibility(View.GONE);
            } else {
                knowledgeHolder.ivModule.setVisibility(View.VISIBLE);
                CommonUtil.displayRoundedRectangImage(knowledgeHolder.ivModule, dataBean.getPictureUrl(), 10, R.mipmap.default_loading_image);
            }

            // A type containing "word" sets the tag layout's one-item-online option off; every
            // other type sets it on.
            if (dataBean.getType().contains("word")) {
                knowledgeHolder.flowLayout.setOneItemOnline(false);
            } else {
                knowledgeHolder.flowLayout.setOneItemOnline(true);
            }

//          设置FlowLayout中的标题
            ArrayList<String> datas = new ArrayList<>();
            datas.clear();
            for (int i = 0; i < dataBean.getEmphases().size(); i++) {
                datas.add(i, dataBean.getEmphases().get(i).getName());
            }
            knowledgeHolder.flowLayout.setFlowLayout(datas, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Scrolling the pager also fires the page change listener above, which resets
                    // icons and updates the counter.
                    knowledgeHolder.rvCard.smoothScrollToPosition(position);
                    data.get(moduleListIndex).setIndex(position);

                }
            });
            // Tag 0 is highlighted at first to match the pager starting on card 0.
            knowledgeHolder.flowLayout.setOneItemClicked(0);
        }


        @Override
        public int getItemCount() {
            // One extra row for the summary at position 0.
            return data.size() + 1;
        }

        public class KnowledgeHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.ll_module)
            LinearLayout llModule;
            @BindView(R.id.ll_flow)
            LinearLayout llFlow;
            @BindView(R.id.rv_card)
            RecyclerViewPager rvCard;
            @BindView(R.id.flow_layout)
            FlowLayout flowLayout;
            @BindView(R.id.iv_module)
            ImageView ivModule;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_page_index)
            TextView tvPageIndex;

            public KnowledgeHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class KnowledgeOneHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.ll_container)
            LinearLayout llContainer;

            public KnowledgeOneHolder(View view) {
                super(view);

                ButterKnife.bind(this, itemView);
            }

        }

    }

    /**
     * -1 until the first play or record click; together they name the card that a coming score
     * belongs to. Inside CardRVAdapter a field of the same name hides the first one, which is why
     * the code there writes KnowledgePointActivity.this.moduleListIndex.
     */
    int moduleListIndex = -1;
    int cardListIndex = -1;

    /**
     * One adapter per module row; each page is one emphasis of data[moduleListIndex], taken from
     * the module captured in the constructor.
     */
    public class CardRVAdapter extends RecyclerView.Adapter<CardRVAdapter.CardRVHolder> {
        KnowledgePointBean.DataBean dataBean;
        int moduleListIndex;
        boolean hasPic;

        public CardRVAdapter(int moduleListIndex, boolean hasPic) {

            this.moduleListIndex = moduleListIndex;
            this.hasPic = hasPic;
            dataBean = data.get(moduleListIndex);
        }


        @Override
        public CardRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(KnowledgePointActivity.this).inflate(R.layout.item_knowledge_card, parent, false);
            CardRVHolder cardRVHolder = new CardRVHolder(inflate);
            return cardRVHolder;
        }

        /**
         * Resets the card's height, icons and score, fills its texts and picture, and wires the
         * play and record buttons for this position.
         */
        @Override
        public void onBindViewHolder(final CardRVHolder holder, final int position) {

//          高度WarpContent
            ViewGroup.LayoutParams prams2 = holder.itemView.getLayoutParams();
            prams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(prams2);

            // After the first layout the card height is set to a fixed part plus the two text
            // heights; the listener removes itself first so the setLayoutParams below does not
            // make it run again.
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
//                  卡片高度 = 固定部分高度 + 中英文文字高度
                    float fixedHeight;
                    if (hasPic)
                    {

                        // Picture cards use the larger fixed dimension; with text heights of 40
                        // and 60 px the card becomes that dimension plus 100 px.
                        fixedHeight = (getResources().getDimension(R.dimen._570px));
                    } else {
                        fixedHeight = (getResources().getDimension(R.dimen._190px));
                    }
                    float totalHeight = fixedHeight + (holder.tvCh.getHeight() + holder.tvEng.getHeight());
                    LogUtil.e("fixedHeight =" + fixedHeight + " totalHeight=" + totalHeight);
                    ViewGroup.LayoutParams prams2 = holder.itemView.getLayoutParams();
                    prams2.height = (int) totalHeight;
                    holder.itemView.setLayoutParams(prams2);

                }
            });

            final KnowledgePointBean.DataBean.EmphasesBean emphasesBean = dataBean.getEmphases().get(position);

            // Starts each bound card in the idle state: static play icon, stopped ring and the
            // idle record icon.
            holder.ivListenerYuansheng.setImageResource(R.drawable.icon_yuansheng_3);
            holder.progressRuyin.stopAndResetAutoRotation();
            holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);
            // When the ring reaches its maximum, the recording is stopped and the card returns to
            // idle, just as a second record click would.
            holder.progressRuyin.setAutoRotation2MaxValueListener(new ProgressCircleNumber.AutoRotationMaxValueListener() {
                @Override
                public void rotationMaxValue() {
                    isLuyinging = false;
                    holder.progressRuyin.stopAndResetAutoRotation();
                    holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);
//                  停止录音
                    MakeStoryRecordManager50.sendMSG_stopRecord(true);
                }
            });

            // The stored score; setFenshuText hides the badge for -1 or less.
            int score = emphasesBean.getScore();
            setFenshuText(holder.tvCardFenshu, score);


            holder.tvCh.setText(emphasesBean.getCName());
            holder.tvEng.setText(emphasesBean.getName());

            // Multi-line texts are left-aligned on the first draw after a bind; the listener then
            // removes itself.
            holder.tvEng.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
//                  多行时让标题居左
                    if (holder.tvEng.getLineCount() > 1) {
                        holder.tvEng.setGravity(Gravity.LEFT);
                    }
                    if (holder.tvCh.getLineCount() > 1) {
                        holder.tvCh.setGravity(Gravity.LEFT);
                    }


                    if (holder.tvCh.getLineCount() > 1) {
                        holder.tvCh.setGravity(Gravity.LEFT);
                    }

                    ViewGroup.LayoutParams prams = holder.itemView.getLayoutParams();
                    if (prams != null) {
                        float totalHeight = (180 + 90 + holder.tvEng.getHeight() + holder.tvCh.getHeight() + 20);
                        totalHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                        prams.height = (int) totalHeight;
                    }
                    // Removal is posted to run after this draw pass, because the observer does not
                    // allow a draw listener to be removed from inside onDraw.
                    final ViewTreeObserver observer = holder.tvEng.getViewTreeObserver();
                    final ViewTreeObserver.OnDrawListener self = this;
                    holder.tvEng.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.removeOnDrawListener(self);
                        }
                    });


                }
            });


//          显示图片
            if (!hasPic) {
                holder.ivCard.setVisibility(View.GONE);
            } else {
                holder.ivCard.setVisibility(View.VISIBLE);
                CommonUtil.displayRoundedRectangImage(holder.ivCard, emphasesBean.getPicture(), 0, R.mipmap.default_loading_image);
            }

//          停止播放音频时
            MediaPlayerUtil.getInstance().addMediaPlayerObserver(new MediaPlayerUtil.MediaPlayerObserver() {
                @Override
                public void completion() {
                    if (animationYuSheng != null && animationYuSheng.isRunning()) {
                        holder.ivListenerYuansheng.setImageResource(R.drawable.icon_yuansheng_3);
                    }

                }
            });

            holder.rlListenerYuansheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // When the last click was a record on this very card, the coming score for it
                    // must not restore the play icon that this click is about to animate;
                    // getScoreCallBack reads and clears the flag.
                    if (moduleListIndex == CardRVAdapter.this.moduleListIndex && cardListIndex == position&&lastBtnIsRecord) {
                        isCurrentCardRecord2Media = true;
                    }
                    lastBtnIsRecord = false;

                    LogUtil.e("噢噢噢噢----原声onClick");
                    // Resets the previously tracked card's icons before stopping its playback and
                    // recording.
                    findCardViewAndIconStatusReset(-1, true);
                    MediaPlayerUtil.getInstance().stopMedia();
                    if (animationYuSheng != null && animationYuSheng.isRunning()) {
                        animationYuSheng.stop();
                    }

//                    停止录音
                    MakeStoryRecordManager50.sendMSG_stopRecord(true);
                    publicHeaderBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MakeStoryRecordManager50.sendMSG_stopAudio();
                        }
                    }, 500);

//                    开始播放音频
                    if (TextUtils.isEmpty(emphasesBean.getAudio())) {
                        ToastUtil.showShortToast("没有音频");
                    } else {
                        MediaPlayerUtil.getInstance().startMedia(emphasesBean.getAudio());

                        LogUtil.e("开始跑了哦11");
                        if (animationYuSheng != null) {
                            holder.ivListenerYuansheng.setImageDrawable(animationYuSheng);
                            LogUtil.e("开始跑了哦222");
                            animationYuSheng.start();
                        }

                        isLuyinging = false;
                        // The indices move to this card only one second later; until then, a score
                        // coming from the recording just stopped is still applied to the card it
                        // belongs to.
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KnowledgePointActivity.this.moduleListIndex = CardRVAdapter.this.moduleListIndex;
                                cardListIndex = position;
                                LogUtil.e("moduleListIndex=" + KnowledgePointActivity.this.moduleListIndex + " cardListIndex=" + cardListIndex);
                            }
                        }, 1000);
                    }

                }
            });


            holder.rlLuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("啊啊啊 isLuyinging=" + isLuyinging);
                    // A record click toggles: it starts recording when idle and stops it when
                    // isLuyinging is true.
                    if (!isLuyinging) {//正常开启录音

                        lastBtnIsRecord=true;

                        LogUtil.e("噢噢噢噢----onClick录音");
                        findCardViewAndIconStatusReset(-1, true);
                        MediaPlayerUtil.getInstance().stopMedia();
                        if (animationYuSheng != null && animationYuSheng.isRunning()) {
                            animationYuSheng.stop();
                        }
                        MakeStoryRecordManager50.sendMSG_stopRecord(true);
                        // Here the audio stop follows the record stop by 1000 ms rather than the
                        // 500 ms used elsewhere.
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MakeStoryRecordManager50.sendMSG_stopAudio();
                            }
                        }, 1000);


//                    开始录音评测
                        String moduleId = dataBean.getId();
                        String cardId = emphasesBean.getId();
                        String content = emphasesBean.getName();
                        LogUtil.e("啊啊啊,录音了,,,,,,");
                        MakeStoryRecordManager50.sendMSG_beginRecord(moduleId, cardId, content);
                        holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyinzhong);
                        holder.progressRuyin.startAutoRotation();
                        isLuyinging = true;

                    } else if (isLuyinging) {//停止录音
                        MakeStoryRecordManager50.sendMSG_stopRecord(true);
                        holder.progressRuyin.stopAndResetAutoRotation();
                        holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);
                        isLuyinging = false;
                    }


                    // On the very first action the indices are set at once; later they change
                    // after one second so a pending score for the previous card still finds that
                    // card.
                    if (KnowledgePointActivity.this.moduleListIndex == -1 && cardListIndex == -1) {
                        KnowledgePointActivity.this.moduleListIndex = CardRVAdapter.this.moduleListIndex;
                        cardListIndex = position;
                    } else {
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KnowledgePointActivity.this.moduleListIndex = CardRVAdapter.this.moduleListIndex;
                                cardListIndex = position;
                            }
                        }, 1000);
                    }




                }
            });
        }

        @Override
        public int getItemCount() {
            return dataBean.getEmphases().size();
        }

        public class CardRVHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_ch)
            TextView tvCh;
            @BindView(R.id.tv_eng)
            TextView tvEng;
            @BindView(R.id.iv_card)
            ImageView ivCard;
            @BindView(R.id.iv_listener_yuansheng_zhishidian)
            ImageView ivListenerYuansheng;
            @BindView(R.id.rl_listener_yuansheng)
            RelativeLayout rlListenerYuansheng;
            @BindView(R.id.iv_luyin)
            ImageView ivLuyin;
            @BindView(R.id.rl_luyin)
            RelativeLayout rlLuyin;
            @BindView(R.id.progress_ruyin)
            ProgressCircleNumber progressRuyin;
            @BindView(R.id.tv_card_fenshu)
            TextView tvCardFenshu;

            public CardRVHolder(View inflate) {
                super(inflate);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Receives results from the recording engine; only the score and failure callbacks change
     * state here.
     */
    class MyKnowledgeCallback implements MakeStoryRecordManager50.MakeStoryBookCallback {
        @Override
        public void getScoreCallBack(int score) {
            LogUtil.e("getScoreCallBack=" + score);
            // Any score ends the recording state, so the next record click starts a new recording.
            isLuyinging = false;
            // Scores that arrive before any card was played or recorded are dropped. Scores that
            // arrive while the activity is paused are stored and uploaded, but change no views.
            if (moduleListIndex != -1 && cardListIndex != -1) {
                LogUtil.e("moduleListIndex=" + moduleListIndex + " cardListIndex=" + cardListIndex + " score = " + score);
                // Storing the score on the bean makes a later bind of this card show it through
                // setFenshuText.
                data.get(moduleListIndex).getEmphases().get(cardListIndex).setScore(score);
                String knowledgeId = data.get(moduleListIndex).getEmphases().get(cardListIndex).getId();
                // Upload results are only logged; a failed upload leaves the local score in place.
                CourseService.uploadKnowledgeScore(knowledgeId, score, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e("上传分数成功:result=" + result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtil.e("........onError");
                        ex.printStackTrace();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        LogUtil.e("........onCancelled");
                        cex.printStackTrace();
                    }

                    @Override
                    public void onFinished() {

                    }
                });

                // The score is saved and uploaded even when the activity is not running, but the
                // views are only touched while it is.
                if (!isActivityRuning) return;
                LogUtil.e("噢噢噢噢----isCurrentCardRecord2Media=" + isCurrentCardRecord2Media);
                // The flag is used for one score only and cleared here; when set, the play icon
                // started by the last play click is left as it is.
                if (isCurrentCardRecord2Media) {
                    findCardViewAndIconStatusReset(score, false);
                    isCurrentCardRecord2Media = false;
                } else {
                    findCardViewAndIconStatusReset(score, true);
                }
            }
        }

        @Override
        public void recordFinishedSuccessedCallBack() {
            LogUtil.e("录音成功结束时的回调!recordFinishedSuccessedCallBack");
        }

        /**
         * A failed recording only clears the recording flag and shows a toast; icons are not reset
         * here.
         */
        @Override
        public void recordFinishedFailedCallBack() {
            ToastUtil.showLongToast("录音失败,请重试!");
//          复原录音状态
            isLuyinging = false;
            if (isActivityRuning) {
            } else {
            }
        }

        @Override
        public void recordColorTextBack(String colorText) {
        }

        @Override
        public void recordReadTextBack(String readText) {
        }

        @Override
        public void playSoundEnded() {
            LogUtil.e("playSoundEnded");
        }

        @Override
        public void saveAndShareSuccess() {
        }

        @Override
        public void saveAndShareFiled() {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by getScoreCallBack to decide whether card views may be updated.
        isActivityRuning = true;

    }

    boolean isActivityRuning = false;

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRuning = false;
    }

    /**
     * Leaving the screen resets the tracked card's icons and stops playback, the animation and
     * recording, with the audio stop 500 ms later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isActivityRuning = false;
        LogUtil.e("噢噢噢噢----onStop");
        findCardViewAndIconStatusReset(-1, true);
        MediaPlayerUtil.getInstance().stopMedia();
        if (animationYuSheng != null && animationYuSheng.isRunning()) {
            animationYuSheng.stop();
        }
//      停止录音
        MakeStoryRecordManager50.sendMSG_stopRecord(true);
        publicHeaderBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                MakeStoryRecordManager50.sendMSG_stopAudio();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter, and so its timer, exists only when the module list was built.
        if (knowledgeAdapter != null) {
            knowledgeAdapter.timer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goActivityBack();
    }

    /**
     * Finishes first, then stops playback, the animation and recording, and sends the audio stop
     * 500 ms later on the header view's handler.
     */
    private void goActivityBack() {
        finish();
        MediaPlayerUtil.getInstance().stopMedia();
        if (animationYuSheng != null && animationYuSheng.isRunning()) {
            animationYuSheng.stop();
        }
        //      停止录音
        MakeStoryRecordManager50.sendMSG_stopRecord(true);
        publicHeaderBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                MakeStoryRecordManager50.sendMSG_stopAudio();
            }
        }, 500);
    }

    @OnClick(R.id.public_header_back)
    public void onViewClicked() {
        goActivityBack();
        //按照finish->stopRecord->stopAudio的顺序,则onBackPressed方法也要执行相同的顺序
    }

    /**
     * 找到当前记录的Card,把录音/原声图标复原,并在有分数时显示分数
     */
    private void findCardViewAndIconStatusReset(int score, boolean isNeedRestoreMediaIcon) {
        LogUtil.e("moduleListIndex=" + moduleListIndex + "  cardListIndex=" + cardListIndex);
        // Both indices must be set; the outer row position is moduleListIndex + 1 because of the
        // summary row, so module 2, card 3 looks up row 3 and then page 3 of that module's pager.
        if (moduleListIndex != -1 && cardListIndex != -1) {
            // findViewByPosition returns null for a row or card not laid out, so cards off screen
            // are left unchanged.
            View rvItemView = linearLayoutManagerOut.findViewByPosition(moduleListIndex + 1);//外层Item可见时才处理
            if (rvItemView != null) {
                LogUtil.e("rvItemView!=null");

                // Uses the layout manager that bindItem stored on this module's bean.
                View cardView = ((LinearLayoutManager) data.get(moduleListIndex).linearLayoutManager).findViewByPosition(cardListIndex);
                if (cardView != null) {
                    LogUtil.e("cardView!=null");
                    ProgressCircleNumber progressRuyin = cardView.findViewById(R.id.progress_ruyin);
                    ImageView ivLuyin = cardView.findViewById(R.id.iv_luyin);

                    if (isNeedRestoreMediaIcon) {
                        ImageView ivYuansheng = cardView.findViewById(R.id.iv_listener_yuansheng_zhishidian);
                        ivYuansheng.setImageResource(R.drawable.icon_yuansheng_3);
                    }

                    progressRuyin.stopAndResetAutoRotation();
                    ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);

                    // A score of -1 leaves the score badge as it is.
                    if (score != -1) {
                        TextView tvCardFenshu = cardView.findViewById(R.id.tv_card_fenshu);
                        setFenshuText(tvCardFenshu, score);
                    }
                }
            }
        }
    }

    /**
     * Hides the badge for -1 or less; larger values are capped at 100, and scores above 65 get one
     * dot background while 65 and below get the other, so 120 shows "100" on the first and 65 uses
     * the second.
     */
    private void setFenshuText(TextView tvFenshu, int score) {
        if (score <= -1) {
            tvFenshu.setVisibility(View.INVISIBLE);
        } else {
            if (score > 100) {
                score = 100;
            }
            tvFenshu.setVisibility(View.VISIBLE);
            tvFenshu.setText(score + "");
            if (score > 65) {
                tvFenshu.setBackground(getResources().getDrawable(R.drawable.dot_color_aad314));
            } else {
                tvFenshu.setBackground(getResources().getDrawable(R.drawable.dot_color_ff9000));
            }
        }

    }

    /**
     * Set by a play click on the card just recorded and cleared by the next score, which then
     * keeps the play icon as it is.
     */
    boolean isCurrentCardRecord2Media = false;
    /**
     * True after a record click and false after a play click; it lets the play handler tell that
     * the previous action was a recording.
     */
    boolean lastBtnIsRecord = false;

}
