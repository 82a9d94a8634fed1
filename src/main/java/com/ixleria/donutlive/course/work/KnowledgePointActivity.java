/*
 * Loads the knowledge points of one lesson and lets the learner hear and record each point. The
 * lesson id arrives as an intent extra, and the JSON response is parsed into KnowledgePointBean.
 * If the knowledge point list is empty, the study-goal text is shown in a scroll view. Otherwise a
 * vertical RecyclerView shows the knowledge texts in row 0, and each later row holds a horizontal
 * card pager for one module. Card clicks drive the shared media player and RecordManager50, and
 * the activity fields moduleListIndex, cardListIndex, isLuyinging, lastBtnIsRecord and
 * isCurrentCardRecord2Media carry state between those clicks and the recorder's score callback,
 * which stores, uploads and shows the score on the card found through those indices.
 */
package com.ixleria.donutlive.course.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.KnowledgePointBean;
import com.ixleria.donutlive.customview.FlowLayout;
import com.ixleria.donutlive.customview.ProgressCircleNumber;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.library.RecordManager50;
import com.ixleria.donutlive.library.level_reading.MediaPlayerUtil;
import com.ixleria.donutlive.util.CommonUtil;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/** rv第一个item为pointBean知识列表 对应的adapter是KnowledgeAdapter
 *  rv其它item为 卡片列表，每个item的不同为是否有图片，有就显示图片，没有则隐藏图片
 */
public class KnowledgePointActivity extends BaseActivity {


    /**
     * svOldItem and rvKnowledge are toggled against each other: initOldView and initRVAdapter each
     * make one VISIBLE and the other INVISIBLE.
     */
    @BindView(R.id.sv_old_item)
    ScrollView svOldItem;
    @BindView(R.id.tv_old_study_goal)
    TextView tvOldStudyGoal;
    @BindView(R.id.rv_knowledge)
    RecyclerView rvKnowledge;
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.v_line)
    View vLine;
    /**
     * Modules from the response. initRVAdapter removes every module without emphases, so outer row
     * p shows data index p-1. bindItem also stores each module's card adapter and layout manager
     * on its bean.
     */
    private List<KnowledgePointBean.DataBean> data;
    private KnowledgeAdapter knowledgeAdapter;
    private KnowledgePointBean knowledgePointBean;
    /**
     * Texts for outer row 0. When null or empty, handleJson shows the old goal layout and never
     * builds the adapter.
     */
    private List<KnowledgePointBean.PointBean> knowledge_point;
    /**
     * Used by findCardViewAndIconStatusReset to find the module row on screen.
     */
    private LinearLayoutManager linearLayoutManagerOut;


    /**
     * One drawable shared by all cards: each playback click moves it onto the clicked card's icon,
     * so only one card animates at a time.
     */
    private AnimationDrawable animationYuSheng = null;    //播放原声的动画
    /** The completion observer of each bound card holder, taken off the shared player at destroy. */
    private final Map<CardRVAdapter.CardRVHolder, MediaPlayerUtil.MediaPlayerObserver> cardObservers = new HashMap<>();
    /**
     * Set only when a record click starts recording. Cleared by a second record click, a score or
     * failure callback, a playback click, a page change or the progress circle reaching its max.
     */
    boolean isLuyinging = false;    //是否正在录音中
    int serviceSubjectId = 0;   //课节ID
    /**
     * Together with cardListIndex, -1 means no card has been chosen yet, and the score callback
     * and the view reset then return early.
     */
    int moduleListIndex = -1;   //当前播放音频的知识点对应的列表位置
    int cardListIndex = -1;        //当前播放音频的知识点列表位置
    boolean isActivityRuning = false;   //当前Activity是否在运行中  录音回调时若当前页不在运行,就不去修改UI
    /**
     * Set when the original-sound button is clicked on the same card right after a record click,
     * so the next score callback leaves the audio icon as it is.
     */
    boolean isCurrentCardRecord2Media = false;      //当前条目是否在录音状态中 播放原声,  这时要特殊处理
    boolean lastBtnIsRecord = false;        //最后一个事件按钮是否是录音

    /**
     * 打开此Activity
     */
    public static void openActivity(final Activity activity , final int serviceSubjectId){

        // Asks for the microphone and storage permission groups first. Only on grant does it start
        // the activity, passing the lesson id as the "serviceSubjectId" extra; on denial it only
        // shows a toast.
        PermissionUtils.permission("android.permission-group.MICROPHONE", "android.permission-group.STORAGE")
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(final PermissionUtils.OnRationaleListener.ShouldRequest
                                                  shouldRequest) {
                        // The rationale callback always requests the permissions again.
                        shouldRequest.again(true);
                    }
                })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(activity, KnowledgePointActivity.class);
                        intent.putExtra("serviceSubjectId", serviceSubjectId);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort("请允许必要权限!");
                    }
                }).request();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point);
        ButterKnife.bind(this);

        publicHeaderTitle.setText("知识点");

        // 0 is the default when the extra is absent. The activity then finishes before
        // initSomething, so the recorder engine and callback are never set up.
        serviceSubjectId = getIntent().getIntExtra("serviceSubjectId", 0);
        if(serviceSubjectId == 0){
            ToastUtils.showShort("课节ID没有传递过来");
            finish();
            return;
        }
        initSomething();
        loadData();

    }


    private void initSomething() {
        // The engine and the callback must be in place before any card can start recording.
        RecordManager50.getInstance().initEngine();
        RecordManager50.getInstance().setRecordCallBack(this ,new MyKnowledgeCallback());
        // Loaded once and reused for every card.
        animationYuSheng = (AnimationDrawable) getResources().getDrawable(R.drawable.animation_icon_yuansheng);

    }


    private void loadData() {
        // The dialog stays up until onFinished, which runs after success, error or cancel alike.
        showLoadingDialog(this , true);

        CourseService.getKnowledgePoint(serviceSubjectId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("知识点请求成功result = " + result);
                handleJson(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError = " );
                ex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("onCancelled = " );
                cex.printStackTrace();
                ToastUtils.showShort("网络请求失败!");

            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    private void handleJson(String json) {
        // A code of 0 means success; any other code shows the server's msg as a toast and builds
        // no view.
        knowledgePointBean = new Gson().fromJson(json, KnowledgePointBean.class);
        if (knowledgePointBean.getCode() == 0) {
            try {
                //有可能两个数据都有数据
                knowledge_point = knowledgePointBean.getKnowledge_point();
                data = knowledgePointBean.getData();

                // Both lists may be filled, but only knowledge_point decides the layout. With it
                // empty, the goal text is shown if non-empty, and otherwise neither view is made
                // visible.
                if (knowledge_point == null || knowledge_point.size() <= 0) {
                    LogUtil.e("5555555555");
                    //显示老版本的数据
                    String goal = knowledgePointBean.getGoal();
                    if (goal != null && goal.length() > 0) {
                        LogUtil.e("66666666666");
                        initOldView(goal);
                    }

                    return;
                }

                initRVAdapter();

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort("数据解析失败!");
            }


        } else {
            ToastUtils.showShort(knowledgePointBean.getMsg());
        }
    }

    /**
     * 显示老版本布局
     */
    private void initOldView(String goal) {
        svOldItem.setVisibility(View.VISIBLE);
        rvKnowledge.setVisibility(View.INVISIBLE);

        tvOldStudyGoal.setText(goal);
    }

    private void initRVAdapter() {

        svOldItem.setVisibility(View.INVISIBLE);
        rvKnowledge.setVisibility(View.VISIBLE);

        //去除 emphases是size  是0的个条目
        for (int i = data.size() - 1; i >= 0; i--) {
            // Walks backwards so that removing an item does not shift items not yet visited. For
            // example, [A(empty), B, C(empty)]: i=2 removes C, i=1 keeps B, i=0 removes A, leaving
            // [B].
            List<KnowledgePointBean.DataBean.EmphasesBean> emphasesBeans = data.get(i).getEmphases();
            if (emphasesBeans==null || emphasesBeans.size() == 0) {
                LogUtil.e("data.size() = " + "remove" + i);
                data.remove(i);
            }
        }
        //外层 rv
        linearLayoutManagerOut = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                //默认条目宽度填满, 高度自适应
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManagerOut.setOrientation(LinearLayoutManager.VERTICAL);
        rvKnowledge.setLayoutManager(linearLayoutManagerOut);

        // The item count is data.size()+1, because row 0 holds the knowledge texts.
        knowledgeAdapter = new KnowledgeAdapter();
        rvKnowledge.setAdapter(knowledgeAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only between onResume and onPause. Recorder callbacks skip UI changes while it is
        // false.
        isActivityRuning = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRuning = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityRuning = false;

        LogUtil.e("噢噢噢噢----onStop");
        // Resets the card at the stored indices first; a score of -1 leaves its score text
        // untouched.
        findCardViewAndIconStatusReset(-1,true);
        MediaPlayerUtil.getInstance().stopMedia();
        if (animationYuSheng != null && animationYuSheng.isRunning()) {
            animationYuSheng.stop();
        }
        RecordManager50.getInstance().stopRecord();
        // stopSound runs 500 ms after stopRecord, posted on the header view's handler.
        publicHeaderBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecordManager50.getInstance().stopSound();

            }
        }, 500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (knowledgeAdapter != null) {
            // knowledgeAdapter stays null when the request failed or the old layout was shown.
            knowledgeAdapter.timer.cancel();
        }
        // Every bound card holder still has an observer on the shared player. Removing them here
        // stops the player calling into this activity's views after it is destroyed.
        for (MediaPlayerUtil.MediaPlayerObserver observer : cardObservers.values()) {
            MediaPlayerUtil.getInstance().removeMediaPlayerObserver(observer);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, goActivityBack stops playback and recording and
        // releases the recorder data.
        super.onBackPressed();
        goActivityBack();

    }

    /**
     * 退出此Activity
     */
    private void goActivityBack() {
        // Same stop sequence as onStop, followed by finish and releasing the recorder's data.
        MediaPlayerUtil.getInstance().stopMedia();
        if (animationYuSheng != null && animationYuSheng.isRunning()) {
            animationYuSheng.stop();
        }
        RecordManager50.getInstance().stopRecord();
        publicHeaderBack.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecordManager50.getInstance().stopSound();

            }
        }, 500);
        finish();


        RecordManager50.getInstance().releaseData();

        System.gc();
    }

    @OnClick(R.id.public_header_back)
    public void onViewClicked() {
        goActivityBack();
    }

    /**
     * Registered with RecordManager50 in initSomething; its methods report recording and scoring
     * results for the card at moduleListIndex and cardListIndex.
     */
    class MyKnowledgeCallback implements RecordManager50.XSRecordCallback {


        @Override
        public void recordFinishedSuccessedCallBack() {
            LogUtil.e("录音成功结束时的回调!recordFinishedSuccessedCallBack");
        }

        @Override
        public void recordFinishedFailedCallBack(String msg) {
            ToastUtils.showLong(msg);
            // The flag is cleared even when the activity is not running; no view is touched here.
            isLuyinging = false;

            if(!isActivityRuning) return;

        }

        @Override
        public void playSoundEnded() {
            LogUtil.e("playSoundEnded");
        }


        @Override
        public void getScoreCallBack(int score) {
            LogUtil.e("getScoreCallBack=" + score);
            // Clears the recording flag first, then stores the score in the bean so a later rebind
            // shows it through setFenshuText. It uploads the score with the card's id, where
            // results are only logged, and updates the visible card only while the activity runs.
            isLuyinging = false;

            if(moduleListIndex == -1 || cardListIndex == -1) return;

            LogUtil.e("moduleListIndex=" + moduleListIndex + " cardListIndex=" + cardListIndex + " score = " + score);
            data.get(moduleListIndex).getEmphases().get(cardListIndex).setScore(score);
            //上传分数
            CourseService.uploadKnowledgeScore(data.get(moduleListIndex).getEmphases().get(cardListIndex).getId(),score, new Callback.CommonCallback<String>() {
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
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtil.e("........onCancelled");
                    cex.printStackTrace();
                }

                @Override
                public void onFinished() {

                }
            });

            if(!isActivityRuning) return;

            LogUtil.e("噢噢噢噢----isCurrentCardRecord2Media=" + isCurrentCardRecord2Media);
            // After a record-then-play on the same card, the audio icon is animating, so only the
            // record icon and the score are reset, and the flag is cleared for the next score.
            if (isCurrentCardRecord2Media) {

                findCardViewAndIconStatusReset(score,false);
                isCurrentCardRecord2Media = false;

            }else {
                findCardViewAndIconStatusReset(score,true);
            }


        }


        @Override
        public void recordReadTextBack(String text) {

        }

        @Override
        public void recordColorTextBack(String text) {

        }
    }

    /**
     * Finds the live card view in two steps: the outer row at moduleListIndex+1, because row 0
     * holds the knowledge texts, then the card at cardListIndex in that module's stored horizontal
     * layout manager. For example, module 2 and card 3 give outer row 3, then card 3. It does
     * nothing when either view is not laid out. A score of -1 leaves the score text alone, and
     * isIconReset puts the static audio icon back.
     */
    private void findCardViewAndIconStatusReset(int score,boolean isIconReset) {
        LogUtil.e("moduleListIndex=" + moduleListIndex + "  cardListIndex=" + cardListIndex);

        if(moduleListIndex == -1 || cardListIndex == -1) return;
        //先查找rv的item,再查找rv Item中的卡片View,然后获取卡片View中的控件


        View rvItemView = linearLayoutManagerOut.findViewByPosition(moduleListIndex + 1);   //findViewByPosition 参数大于条目个数时 就返回null
        if (rvItemView != null) {
            LogUtil.e("rvItemView!=null");
            // This is the layout manager that bindItem stored on this module's bean.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) data.get(moduleListIndex).linearLayoutManager;
            View cardView = linearLayoutManager.findViewByPosition(cardListIndex);
            if (cardView != null) {

                LogUtil.e("cardView!=null");
                ProgressCircleNumber progressRuyin = (ProgressCircleNumber) cardView.findViewById(R.id.progress_ruyin);
                ImageView iv_luyin = (ImageView) cardView.findViewById(R.id.iv_luyin);

                if(isIconReset) {
                    ImageView iv_listener_yuansheng_zhishidian = (ImageView) cardView.findViewById(R.id.iv_listener_yuansheng_zhishidian);
                    iv_listener_yuansheng_zhishidian.setImageResource(R.drawable.icon_yuansheng_3);
                }

                progressRuyin.stopAndResetAutoRotation();
                iv_luyin.setBackgroundResource(R.drawable.library_icon_luyin);

                if (score != -1) {
                    setFenshuText((TextView) cardView.findViewById(R.id.tv_card_fenshu),score);
                }

            }
        }
    }



    /**
     * Scores of -1 or below hide the text, and scores above 100 are shown as 100. Scores above 65
     * get one dot background and lower scores the other: 120 shows "100" with the first, 65 shows
     * "65" with the second.
     */
    private void setFenshuText(TextView viewFenShu, int score) {
        if(score <=-1){
            viewFenShu.setVisibility(View.INVISIBLE);
            return;
        }
        if(score > 100) score = 100;
        viewFenShu.setVisibility(View.VISIBLE);
        viewFenShu.setText(score+"");


        if (score > 65) {
            viewFenShu.setBackground(getResources().getDrawable(R.drawable.dot_color_aad314));
        } else {
            viewFenShu.setBackground(getResources().getDrawable(R.drawable.dot_color_ff9000));
        }
    }


    /**
     * 包含有图片和无图片 卡片
     */
    public class CardRVAdapter extends RecyclerView.Adapter<CardRVAdapter.CardRVHolder> {


        /**
         * This module's index into data. It shadows the activity field of the same name, so the
         * click handlers qualify both fields with KnowledgePointActivity.this and
         * CardRVAdapter.this.
         */
        int moduleListIndex;
        boolean hasPic = false;     //该卡片列表中的所有条目是否有图片
        KnowledgePointBean.DataBean dataBean;

        public CardRVAdapter(int moduleListIndex,boolean hasPic) {
            this.moduleListIndex = moduleListIndex;
            this.hasPic = hasPic;
            // The module bean is read once here, and getItemCount and every bind use this
            // reference.
            dataBean = data.get(moduleListIndex);
        }


        @Override
        public CardRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate;
            inflate = LayoutInflater.from(KnowledgePointActivity.this).inflate(R.layout.item_knowledge_card, parent, false);

            CardRVHolder holder = new CardRVHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(final CardRVHolder holder, final int position) {
            //重置卡片View的高度为wrap_content
            ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
            // A reused holder may still carry the fixed height set by an earlier bind, so the
            // height is reset to wrap_content before measuring again.
            itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(itemParams);
            //给根容器添加布局完成监听,来更新条目高度
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the height is computed only once per bind.
                    holder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                    float fixedHeight = 0;
                    if(hasPic){
                        fixedHeight = getResources().getDimension(R.dimen._570px);
                    }else {
                        fixedHeight = getResources().getDimension(R.dimen._190px);
                    }

                    // Height = fixed part for the picture or no-picture layout plus both text
                    // heights. For example, a fixed part of 190 px plus texts of 40 and 60 px
                    // gives 290 px.
                    float totalHeight = fixedHeight + holder.tvCh.getHeight() + holder.tvEng.getHeight();
                    LogUtil.e("fixedHeight =" + fixedHeight + " totalHeight=" + totalHeight);
                    ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
                    itemParams.height = (int) totalHeight;
                    holder.itemView.setLayoutParams(itemParams);
                }
            });

            final KnowledgePointBean.DataBean.EmphasesBean emphasesBean = dataBean.getEmphases().get(position);
            // The holder may have been bound to another card before, so the audio icon, progress
            // circle and record icon are reset.
            holder.ivListenerYuansheng.setImageResource(R.drawable.icon_yuansheng_3);
            holder.progressRuyin.stopAndResetAutoRotation();
            holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);

            // Reaching the progress circle's max value ends recording the same way a second record
            // click does.
            holder.progressRuyin.setAutoRotation2MaxValueListener(new ProgressCircleNumber.AutoRotationMaxValueListener() {
                @Override
                public void rotationMaxValue() {
                    isLuyinging = false;
                    holder.progressRuyin.stopAndResetAutoRotation();
                    holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);
                    RecordManager50.getInstance().stopRecord();
                }
            });


            setFenshuText(holder.tvCardFenshu,emphasesBean.getScore());

            //设置中文
            holder.tvCh.setText(emphasesBean.getCName());
            //设置英文
            holder.tvEng.setText(emphasesBean.getName());

            //中英两行防止偏离居中
            holder.tvEng.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    // A draw listener cannot be removed while onDraw is being dispatched, so its
                    // removal is posted and it runs roughly once. Any text that wraps to more than
                    // one line is switched to left gravity.
                    final ViewTreeObserver.OnDrawListener drawListener = this;
                    holder.tvEng.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.tvEng.getViewTreeObserver().removeOnDrawListener(drawListener);
                        }
                    });
                    if (holder.tvEng.getLineCount() > 1) {
                        holder.tvEng.setGravity(Gravity.LEFT);
                    }
                    if (holder.tvCh.getLineCount() > 1) {
                        holder.tvCh.setGravity(Gravity.LEFT);
                    }
                    if (holder.tvCh.getLineCount() > 1) {
                        holder.tvCh.setGravity(Gravity.LEFT);
                    }
                    //item height stays as computed in onGlobalLayout
                }
            });


            //展示图片
            if(!hasPic) {
                // hasPic applies to every card of this module, as set in bindItem.
                holder.ivCard.setVisibility(View.GONE);
            } else {
                holder.ivCard.setVisibility(View.VISIBLE);
                CommonUtil.displayRoundedRectangImage(holder.ivCard , emphasesBean.getPicture() , 0 , R.mipmap.default_loading_image);
            }

            //音频播放完毕回调
            // A rebound holder replaces its observer, and a recycled one drops it, so only bound
            // holders have one.
            MediaPlayerUtil.MediaPlayerObserver completionObserver = new MediaPlayerUtil.MediaPlayerObserver() {
                @Override
                public void completion() {
                    // Only the icon is reset; the shared animation keeps running until the next
                    // stop sequence.
                    if (animationYuSheng != null && animationYuSheng.isRunning()) {
                        holder.ivListenerYuansheng.setImageResource(R.drawable.icon_yuansheng_3);
                    }
                }
            };
            // put returns the observer this holder had before, or null, which is then removed, so
            // each holder has at most one observer on the player.
            MediaPlayerUtil.getInstance().removeMediaPlayerObserver(cardObservers.put(holder, completionObserver));
            MediaPlayerUtil.getInstance().addMediaPlayerObserver(completionObserver);
            //听原声
            holder.rlListenerYuansheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Detects a playback click on the card that was last recorded, so the coming
                    // score callback keeps the audio animation.
                    if (KnowledgePointActivity.this.moduleListIndex == CardRVAdapter.this.moduleListIndex && cardListIndex == position && lastBtnIsRecord) {
                        isCurrentCardRecord2Media = true;
                    }
                    lastBtnIsRecord = false;
                    LogUtil.e("噢噢噢噢----原声onClick");
                    // Resets the previous card, then stops playback, the animation and recording
                    // before anything new starts.
                    findCardViewAndIconStatusReset(-1, true);
                    MediaPlayerUtil.getInstance().stopMedia();
                    if (animationYuSheng != null && animationYuSheng.isRunning()) {
                        animationYuSheng.stop();
                    }
                    RecordManager50.getInstance().stopRecord();
                    publicHeaderBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RecordManager50.getInstance().stopSound();
                        }
                    }, 500);
                    // With no audio it returns after everything has been stopped, leaving the
                    // indices on the previous card.
                    if(ObjectUtils.isEmpty(emphasesBean.getAudio())){
                        ToastUtils.showShort("没有音频");
                        return;
                    }
                    MediaPlayerUtil.getInstance().startMedia(emphasesBean.getAudio());
                    LogUtil.e("开始跑了哦11");
                    if (animationYuSheng != null) {
                        // The shared animation is moved onto this card's icon.
                        holder.ivListenerYuansheng.setImageDrawable(animationYuSheng);
                        LogUtil.e("开始跑了哦222");
                        animationYuSheng.start();
                    }

                    isLuyinging = false;

                    // The indices move to this card only after 1000 ms; a score arriving within
                    // that window is applied to the previously stored card.
                    publicHeaderBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KnowledgePointActivity.this.moduleListIndex = CardRVAdapter.this.moduleListIndex;
                            KnowledgePointActivity.this.cardListIndex = position;

                            LogUtil.e("moduleListIndex=" + KnowledgePointActivity.this.moduleListIndex + " cardListIndex=" + KnowledgePointActivity.this.cardListIndex);
                        }
                    }, 1000);


                }
            });
            //录音
            holder.rlLuyin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("啊啊啊 isLuyinging=" + isLuyinging);
                    // Toggles recording. When idle, it stops everything and starts recording with
                    // the module id, the card id and the English text. When already recording, it
                    // stops and resets this holder. The recording flag is shared, so a second
                    // click on any card stops the recording.
                    if (!isLuyinging) {
                        lastBtnIsRecord = true;
                        LogUtil.e("噢噢噢噢----onClick录音");
                        findCardViewAndIconStatusReset(-1, true);
                        MediaPlayerUtil.getInstance().stopMedia();
                        if (animationYuSheng != null && animationYuSheng.isRunning()) {
                            animationYuSheng.stop();
                        }
                        RecordManager50.getInstance().stopRecord();
                        // This path waits 1000 ms before stopSound; the other stop sequences wait
                        // 500 ms.
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecordManager50.getInstance().stopSound();
                            }
                        }, 1000);


                        String unitId = dataBean.getId();
                        String id = emphasesBean.getId();
                        String word = emphasesBean.getName();
                        LogUtil.e("啊啊啊,录音了,,,,,,");
                        // The score for this recording arrives later in
                        // MyKnowledgeCallback.getScoreCallBack.
                        RecordManager50.getInstance().startRecord(unitId, id, word);

                        holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyinzhong);
                        holder.progressRuyin.startAutoRotation();

                        isLuyinging = true;

                    } else if (isLuyinging) {
                        RecordManager50.getInstance().stopRecord();

                        holder.progressRuyin.stopAndResetAutoRotation();
                        holder.ivLuyin.setBackgroundResource(R.drawable.library_icon_luyin);

                        isLuyinging = false;

                    }

                    //尚未记录当前卡片位置时立即赋值, 否则延迟赋值
                    if (KnowledgePointActivity.this.moduleListIndex == -1 && cardListIndex == -1) {
                        // Only the very first record click sets both indices at once; every later
                        // click updates them after 1000 ms.
                        KnowledgePointActivity.this.moduleListIndex = CardRVAdapter.this.moduleListIndex;
                        cardListIndex = position;
                    } else {
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KnowledgePointActivity.this.moduleListIndex = CardRVAdapter.this.moduleListIndex;
                                KnowledgePointActivity.this.cardListIndex = position;
                            }
                        }, 1000);
                    }


                }
            });


        }

        @Override
        public int getItemCount() {
            // One card per emphasis of this module.
            return dataBean.getEmphases().size();
        }

        @Override
        public void onViewRecycled(CardRVHolder holder) {
            // remove returns null when this holder had no observer.
            MediaPlayerUtil.getInstance().removeMediaPlayerObserver(cardObservers.remove(holder));
        }

        public class CardRVHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.iv_card)
            ImageView ivCard;
            @BindView(R.id.tv_eng)
            TextView tvEng;
            @BindView(R.id.tv_ch)
            TextView tvCh;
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


            public CardRVHolder(View itemView) {
                super(itemView);
                // Binds the card's views so the adapter can reach them as fields.
                ButterKnife.bind(this, itemView);
            }


        }
    }


    /**
     * 知识点列表 数据适配器
     */
    public class KnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Values returned by getItemViewType: one for row 0 and another for all other rows.
         */
        public final int TYEP_ONE = 0xd3;
        public final int TYEP_NORMAL = 0xde;
        /**
         * Cancelled in onDestroy.
         */
        private Timer timer = new Timer();


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYEP_ONE) {
                View inflate = View.inflate(KnowledgePointActivity.this, R.layout.item_knowledge_one, null);
                KnowledgeOneHolder knowledgeOneHolder = new KnowledgeOneHolder(inflate);
                // A non-recyclable holder is dropped when it scrolls away, and a fresh one is
                // created and bound when the row returns.
                knowledgeOneHolder.setIsRecyclable(false);      //不允许复用
                return knowledgeOneHolder;
            } else {
                View inflate = View.inflate(KnowledgePointActivity.this, R.layout.item_knowledge_normal, null);
                KnowledgeHolder knowledgeHolder = new KnowledgeHolder(inflate);
                knowledgeHolder.setIsRecyclable(false);      //不允许复用
                return knowledgeHolder;
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof KnowledgeOneHolder) {
                //第一个条目 Item ;  知识点条目
                KnowledgeOneHolder knowledgeOneHolder = (KnowledgeOneHolder) holder;

                // Cleared first so that a repeated bind does not add the texts twice.
                knowledgeOneHolder.llContainer.removeAllViews();
                for (int i = 0; i < knowledge_point.size(); i++) {
                    View inflate = View.inflate(KnowledgePointActivity.this, R.layout.item_knowledge_one_text, null);
                    ((TextView) inflate.findViewById(R.id.text)).setText(knowledge_point.get(i).getContent());
                    knowledgeOneHolder.llContainer.addView(inflate, i);
                }

            } else {
                //其余Item ;  卡片条目
                KnowledgeHolder knowledgeHolder = (KnowledgeHolder) holder;
                // Shifts by one because row 0 is the knowledge text row: row 1 shows data index 0.
                bindItem(knowledgeHolder, position - 1);
            }
        }

        /**
         * Every bind creates a new card adapter and horizontal layout manager and stores both on
         * the module bean, which is where findCardViewAndIconStatusReset looks for the card views.
         */
        private void bindItem(final KnowledgeHolder knowledgeHolder, final int moduleListIndex) {     //一个条目绑定数据


            final KnowledgePointBean.DataBean dataBean = data.get(moduleListIndex);
            knowledgeHolder.tvTitle.setText(dataBean.getName());

            String type = dataBean.getType();   //类别中含有"_"表示卡片带图片
            boolean hasPic = false;
            // A type containing "_" shows pictures on all of this module's cards.
            if(type.contains("_")) hasPic = true;
            LogUtil.e("moduleListIndex=" + moduleListIndex + " hasPic=" + hasPic);
            CardRVAdapter cardRVAdapter = new CardRVAdapter(moduleListIndex,hasPic);

            // A type containing "word" lets the flow layout put several items on one line; any
            // other type keeps one item per line.
            if (dataBean.getType().contains("word")) {
                knowledgeHolder.flowLayout.setOneItemOnline(false);

            } else {
                knowledgeHolder.flowLayout.setOneItemOnline(true);

            }

            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(KnowledgePointActivity.this, LinearLayoutManager.HORIZONTAL, false);
            knowledgeHolder.rvCard.setLayoutManager(linearLayoutManager);

            knowledgeHolder.rvCard.setAdapter(cardRVAdapter);     //内层 rv
            knowledgeHolder.rvCard.setHasFixedSize(true);
            data.get(moduleListIndex).cardRVAdapter = cardRVAdapter;
            data.get(moduleListIndex).linearLayoutManager = linearLayoutManager;


            // A page change stops playback and recording and resets the stored card. It then
            // selects the matching flow item, updates the page label and stores the page on the
            // bean.
            knowledgeHolder.rvCard.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
                @Override
                public void OnPageChanged(int oldPosition, int newPosition) {
                    isLuyinging = false;
                    try {
                        MediaPlayerUtil.getInstance().stopMedia();
                        RecordManager50.getInstance().stopRecord();
                        publicHeaderBack.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecordManager50.getInstance().stopSound();
                            }
                        }, 500);
                        if (animationYuSheng != null && animationYuSheng.isRunning()) {
                            animationYuSheng.stop();
                        }
                        LogUtil.e("OnPageChanged" + " ,," + "oldPosition=" + oldPosition + "newPosition=" + newPosition);

                        findCardViewAndIconStatusReset(-1,true);

                        //当前页码改变时,flow 做出相应变化
                        knowledgeHolder.flowLayout.setOneItemClicked(newPosition);

                        //页数改变
                        int size = data.get(moduleListIndex).getEmphases().size();
                        // The label is 1-based. With 5 cards, position 4 shows "5/5", and a
                        // position of 5 or more shows "1/5".
                        int pageIndex = newPosition + 1 > size ? 1 : newPosition + 1;
                        knowledgeHolder.tvPageIndex.setText(pageIndex + "/" + size);
                        data.get(moduleListIndex).setIndex(newPosition);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            int size = dataBean.getEmphases().size();
            // Before any page change the label starts at the first page, for example "1/4" for
            // four cards.
            knowledgeHolder.tvPageIndex.setText("1" + "/" + size);


            //添加图片
            if(ObjectUtils.isEmpty(dataBean.getPictureUrl())){
                knowledgeHolder.ivModule.setVisibility(View.GONE);
            }else {
                knowledgeHolder.ivModule.setVisibility(View.VISIBLE);
                CommonUtil.displayRoundedRectangImage(knowledgeHolder.ivModule , dataBean.getPictureUrl() , 10 , R.mipmap.default_loading_image);
            }



            final ArrayList<String> flows = new ArrayList<>();
            flows.clear();

            //Flowlayout
            for (int i = 0; i < dataBean.getEmphases().size(); i++) {
                // Names are added in card order, so flow item i matches card position i.
                flows.add(i, dataBean.getEmphases().get(i).getName());
            }
            knowledgeHolder.flowLayout.setFlowLayout(flows, new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Clicking a flow item scrolls the pager to the matching card and stores that
                    // index on the bean.
                    knowledgeHolder.rvCard.smoothScrollToPosition(position);
                    data.get(moduleListIndex).setIndex(position);
                }
            });

            // Marks the first flow item as selected, matching the "1/size" label.
            knowledgeHolder.flowLayout.setOneItemClicked(0);        //刚开始界面就滚动到第一页


        }

        @Override
        public int getItemCount() {
            // One row per module plus row 0 for the knowledge texts.
            return data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 uses the knowledge text layout.
            if (position == 0) {
                return TYEP_ONE;
            } else {
                return TYEP_NORMAL;
            }
        }

        public class KnowledgeOneHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.ll_container)
            LinearLayout llContainer;

            public KnowledgeOneHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class KnowledgeHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.rv_card)
            RecyclerViewPager rvCard;
            @BindView(R.id.iv_module)
            ImageView ivModule;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_page_index)
            TextView tvPageIndex;
            @BindView(R.id.flow_layout)
            FlowLayout flowLayout;
            @BindView(R.id.ll_module)
            LinearLayout llModule;
            @BindView(R.id.ll_flow)
            LinearLayout llFlow;

            public KnowledgeHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
