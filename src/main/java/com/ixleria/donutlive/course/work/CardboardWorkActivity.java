/*
 * Shows the paper homework cards for a subject id that arrives in the intent, lets the user play
 * each card's audio clips, and records a punch for a card. onCreate fetches the JSON, and handJson
 * parses it and installs the card adapter. A tap on a card's punch area stores that card's view
 * and id and opens the answer page. onActivityResult then calls requestPauchNet, which posts the
 * punch, flips the stored view to its punched state and may animate a reward. The activity shares
 * three pieces of state: map, from audio key to clip holder, which onPause and onDestroy walk;
 * selectedAudioKey, the last tapped clip; and punchedIds, which keeps the punched state across
 * rebinds.
 */
package com.ixleria.donutlive.course.work;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.florent37.viewanimator.ViewAnimator;
import com.google.gson.Gson;
import com.ixleria.donutlive.App;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.bean.JsonBeanCardboardWork2;
import com.ixleria.donutlive.customview.AudioSeekBar;
import com.ixleria.donutlive.db.avservice.CourseService;
import com.ixleria.donutlive.util.CommonUtil;
import com.ixleria.donutlive.util.SoundUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 纸版作业信息 页面
 */

public class CardboardWorkActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; a click on the back view finishes the page.
     */
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_cardboard_work)
    RecyclerView rvCardboardWork;
    /**
     * Null until handJson sees a success code; requestPauchNet reads the last tapped card through
     * it.
     */
    private CardbordWork cardbordWorkAdapter;
    /**
     * Holds -1 when the intent has no such extra, and then no request is made.
     */
    private int serviceSubjectId;
    /**
     * Set only on a successful response; getItemCount and each card bind read from it.
     */
    private List<JsonBeanCardboardWork2.CardboardWorkItem> cardboardWorkItems;
    /**
     * Key of the last tapped clip. A key is the card position followed by the clip position, so
     * card 2 clip 0 gives "20", and the start value matches card 0 clip 0.
     */
    String selectedAudioKey="00";
    /**
     * Holds one holder per audio key, the latest one bound; a clip tap, onPause and onDestroy all
     * iterate over every entry.
     */
    HashMap<String,MyAudioAdapter.MyAudioHolder> map=new HashMap<>();
    /**
     * onActivityResult acts only when both the request code and the result code match these two
     * values.
     */
    public static int REQUEST_CODE=11;
    public static int RESULT_CODE=22;
    /**
     * Taken from the response's record info and sent with every punch request.
     */
    private String labelId;
    /**
     * Ids of cards punched on this page, so a rebind keeps their punched state.
     */
    private final HashSet<String> punchedIds=new HashSet<>();

    /**
     * Puts the id under the "serviceSubjectId" extra, which onCreate reads back.
     */
    public static void openActivity(Activity activity, int serviceSubjectId){
        Intent intent=new Intent(activity, CardboardWorkActivity.class);
        intent.putExtra("serviceSubjectId",serviceSubjectId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardboard_work);
        ButterKnife.bind(this);
        // onFinished of the request dismisses this dialog after a success, an error or a cancel.
        showLoadingDialog(this, true);
        publicHeaderTitle.setText("纸版作业");
        try {
            Intent intent=getIntent();
            // A default of -1 marks a missing extra; the check below relies on that value.
            serviceSubjectId = intent.getIntExtra("serviceSubjectId", -1);
            LogUtil.e("serviceSubjectId == "+serviceSubjectId);
        }catch (Exception e){
            e.printStackTrace();
            ToastUtils.showShort("intent传递过来的数据异常");
        }
        if (serviceSubjectId!=-1) {
            CourseService.getCardboardWork(serviceSubjectId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("result1=" + result);
                    handJson(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort("纸板作业信息请求失败!");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    ToastUtils.showShort("纸板作业信息请求失败!");
                }

                @Override
                public void onFinished() {
                    dismissLoadingDialog();
                }
            });
        }else {
            ToastUtils.showShort("intent传递数据失败!");
        }
    }
    /**
     * Parses the response with Gson. Code "0" means success: only then are the items, the list
     * layout, the adapter and labelId set. Any other code is logged and shown in a toast, and the
     * list stays empty.
     */
    private void handJson(String result) {
        Gson gson=new Gson();
        JsonBeanCardboardWork2 jsonBeanCardboardWork= gson.fromJson(result, JsonBeanCardboardWork2.class);
        if (jsonBeanCardboardWork.getCode().equals("0")){
            cardboardWorkItems=jsonBeanCardboardWork.getData();
            LogUtil.e("大小是: == "+cardboardWorkItems.size());
            rvCardboardWork.setLayoutManager(new LinearLayoutManager(App.getInstance()));
            // Adds a bounce effect at both ends of the list; the decorator instance is not kept.
            new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvCardboardWork), 1.5f, 1.5f, 2.0f);
            cardbordWorkAdapter=new CardbordWork();
            rvCardboardWork.setAdapter(cardbordWorkAdapter);
            labelId=jsonBeanCardboardWork.getRecordInfo().getLabelId();
        }else {
            LogUtil.e("网络返回错误code"+jsonBeanCardboardWork.getCode());
            ToastUtils.showShort("网络返回错误code"+jsonBeanCardboardWork.getCode());
        }


    }
    /**
     * Card adapter. Beyond binding each card, it remembers the item view and the id of the card
     * whose punch area was last tapped, for use by requestPauchNet.
     */
    class CardbordWork extends RecyclerView.Adapter<CardbordWork.MyWorkHolder> {


        @Override
        public MyWorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(CardboardWorkActivity.this).inflate(R.layout.item_cardboard_work,parent,false);
            return new MyWorkHolder(view);
        }

        /**
         * Both stay null until a punch tap on a card that has an answer; each later tap overwrites
         * them.
         */
        View targetView=null;
        String cardboardId=null;

        public View getTargetView(){
            return targetView;
        }

        public String getCardboardId() {
            return cardboardId;
        }

        @Override
        public void onBindViewHolder(MyWorkHolder holder, final int position) {
            // Assumes position is within cardboardWorkItems, which getItemCount guarantees by
            // returning its size.
            final JsonBeanCardboardWork2.CardboardWorkItem workItem = cardboardWorkItems.get(position);
            // A null data or question throws inside this try. The exception is logged and the card
            // keeps whatever was already set on the holder.
            try {
                final JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData data = workItem.getData();
                // The visible number counts from one: position 0 shows "1".
                holder.tvWorkNo.setText(""+(position+1));
                JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean question = data.getQuestion();
                //问题描述
                List<String> pics = question.getPic();
                // Only the first picture is shown, with a corner radius of 9; a missing or empty
                // list leaves the image as the holder last had it.
                if (pics != null && pics.size() != 0) {
                    CommonUtil.displayRoundedRectangImage(holder.ivWorkImage, pics.get(0), 9);
                } else {
                    LogUtil.e("作业没有图片!");
                }
                List<JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean> audioBeans = question.getAudio();
                if (audioBeans != null && audioBeans.size() != 0) {
                    // A new layout manager and clip adapter are made on every bind, so the clip
                    // holders of a recycled card are bound again under the new position prefix.
                    holder.rvCardboardWorkMusic.setLayoutManager(new LinearLayoutManager(CardboardWorkActivity.this));
                    // The card position becomes the prefix of each audio key used in map and
                    // selectedAudioKey.
                    holder.rvCardboardWorkMusic.setAdapter(new MyAudioAdapter(audioBeans,""+position));
                } else {
                    // A null adapter removes clips left over from the card this recycled holder
                    // showed before.
                    holder.rvCardboardWorkMusic.setAdapter(null);
                }
                if (!ObjectUtils.isEmpty(question.getText())){
                    holder.tvWorkDescription.setText(question.getText());
                } else {
                    // Text is set to empty rather than skipped, so a recycled holder does not show
                    // the text of another card.
                    holder.tvWorkDescription.setText("");
                }
                final JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.AnswerBean answer = data.getAnswer();
                // A card counts as punched if the server reports a record or if it was punched
                // earlier on this page.
                final boolean record = workItem.isRecord() || punchedIds.contains(workItem.getId());
                LogUtil.e("position=" + position + " workItem.isRecord()=" + workItem.isRecord());
                // A punched card shows only the punched button; an unpunched card shows the tip
                // and the not-punched button. INVISIBLE keeps each view's layout space, so the
                // card does not change size.
                holder.llPunchTip.setVisibility(record?View.INVISIBLE:View.VISIBLE);
                holder.btnWorkPunched.setVisibility(record?View.VISIBLE:View.INVISIBLE);
                holder.btnWorkPunchNot.setVisibility(record?View.INVISIBLE:View.VISIBLE);
                // record and answer are captured at bind time; a card punched since then is
                // passed to the answer page as punched.
                holder.rlWorkPunch.setOnClickListener(view -> {
                        // Without an answer, nothing is stored, so targetView and cardboardId
                        // still point at the card tapped before.
                        if (answer == null) {
                            ToastUtils.showShort("该纸板作业没答案!");
                            return;
                        }
                        // These are written before the answer page opens, so requestPauchNet later
                        // updates and punches this exact card.
                        targetView = holder.itemView;
                        cardboardId = workItem.getId();
                        CardboardWorkAnswerActivity.openActivity(CardboardWorkActivity.this, record || punchedIds.contains(cardboardId), position, answer);
                });
        }catch (Exception e){
            e.printStackTrace();
        }
        }


        @Override
        public int getItemCount() {
            // Safe only after handJson has set the list; the adapter is attached only once that
            // happens.
            return cardboardWorkItems.size();
        }


        /**
         * ButterKnife.bind in the constructor fills these fields through the generated
         * MyWorkHolder binding.
         */
        class MyWorkHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_work_no)
            TextView tvWorkNo;
            @BindView(R.id.ll_bar_top)
            LinearLayout llBarTop;
            @BindView(R.id.tv_work_description)
            TextView tvWorkDescription;
            @BindView(R.id.iv_work_image)
            ImageView ivWorkImage;
            @BindView(R.id.ll_line_first)
            RelativeLayout llLineFirst;
            @BindView(R.id.rv_cardboard_work_music)
            RecyclerView rvCardboardWorkMusic;
            @BindView(R.id.ll_get_star_cardboard)
            LinearLayout llGetGold;
            @BindView(R.id.ll_get_coin_cardboard)
            LinearLayout llGetCoin;
            @BindView(R.id.btn_work_punch_not)
            TextView btnWorkPunchNot;
            @BindView(R.id.btn_work_punched)
            TextView btnWorkPunched;
            @BindView(R.id.ll_punch_tip)
            LinearLayout llPunchTip;
            @BindView(R.id.rl_work_punch)
            RelativeLayout rlWorkPunch;

            public MyWorkHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @OnClick(R.id.public_header_back)
    public void onClick() {
        finish();
    }

    /**
     * Sends the punch for the card stored by the last punch tap. With no stored id it shows a
     * failure toast and makes no request.
     */
    private void requestPauchNet() {
        LogUtil.e("开始网络请求....");
        String cardboardId = cardbordWorkAdapter.getCardboardId();
        if (ObjectUtils.isEmpty(cardboardId)){
            ToastUtils.showShort("打卡失败!");
            return;
        }
        CourseService.getCardboardWorkPunchCard(labelId, cardboardId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("result2 == "+result);
                try {
                    JSONObject jsonObject1 = new JSONObject(result);
                    if (jsonObject1.getString("code").equals("0")) {
                        JSONObject object = jsonObject1.getJSONObject("data");
                        // The value is unused, but getString throws when recordDate is missing,
                        // which skips all view updates below and lands in the catch.
                        object.getString("recordDate");
                        // Both values fall back to defaults when absent: addCount to 0 and limit
                        // to false.
                        int addcount = object.optInt("addCount");
                        boolean limit = object.optBoolean("limit");
                        //将布局移除
                        View targetView = cardbordWorkAdapter.getTargetView();
                        View llPunchTip = targetView.findViewById(R.id.ll_punch_tip);
                        View llStar = targetView.findViewById(R.id.ll_get_star_cardboard);
                        View llCoin = targetView.findViewById(R.id.ll_get_coin_cardboard);
                        View btn_punch_not=targetView.findViewById(R.id.btn_work_punch_not);
                        View btn_punched=targetView.findViewById(R.id.btn_work_punched);
                        llPunchTip.setVisibility(View.INVISIBLE);
                        btn_punch_not.setVisibility(View.INVISIBLE);
                        btn_punched.setVisibility(View.VISIBLE);
                        // Recording the id makes later binds of this card, and later taps on it,
                        // treat it as punched.
                        punchedIds.add(cardboardId);
                        // With limit true and addCount 0 the user gets the weekly-cap toast, and
                        // the return skips both the animation and the server's msg toast.
                        if (limit && addcount == 0) {
                            ToastUtils.showLong("本周金币已达到上限500");
                            return;
                        }
                        // Only a positive addCount animates. The star fades in while rising 180 px
                        // over 1000 ms, then fades out over 300 ms, and the coin then runs the
                        // same rise and fade.
                        if (addcount > 0) {
                            ViewAnimator.animate(llStar).alpha(0f, 1f).translationY(0, -180).duration(1000).accelerate()
                                    .thenAnimate(llStar)
                                    .alpha(1f, 0f).duration(300)
                                    .thenAnimate(llCoin)
                                    .alpha(0f, 1f).translationY(0, -180).duration(1000).accelerate()
                                    .thenAnimate(llCoin)
                                    .alpha(1f, 0f)
                                    .start();
                            //在这里干加金币的声音
                            SoundUtil.getInstance().playSound(R.raw.gold_coin_add_one);
                        }
                        // Shown on success whenever the weekly-cap case did not return early,
                        // including when addCount is 0.
                        ToastUtils.showShort(jsonObject1.optString("msg"));
                    } else if (!jsonObject1.getString("code").equals("-1")){
                        ToastUtils.showShort(jsonObject1.optString("msg"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络错误,打卡失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                ToastUtils.showShort("网络错误,打卡失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode = "+requestCode+" resultCode="+resultCode);
        // hasRecord defaults to true, so a punch request goes out only when the result explicitly
        // carries false.
        if (requestCode==REQUEST_CODE&&resultCode==RESULT_CODE){
            //去网络请求数据
            boolean hasRecord = data.getBooleanExtra("hasRecord",true);
            if (!hasRecord)
            requestPauchNet();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing every holder also clears its startWhenPrepared flag, so a clip still loading
        // stays silent when it becomes ready.
        for (String key : map.keySet()) {
            map.get(key).mediaPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees every holder's player and handler; after this, none of those holders can poll
        // progress again.
        for (String key : map.keySet()) {
            map.get(key).releaseData();
        }
    }

    /**
     * Adapter for the audio clips of one card. Tapping a clip that is already selected toggles
     * play and pause. Tapping another clip pauses the rest, makes it the selected one and plays it.
     */
    class MyAudioAdapter extends RecyclerView.Adapter<MyAudioAdapter.MyAudioHolder> {


        /**
         * Must not be null, because the constructor reads its size; the card bind passes only
         * non-empty lists.
         */
        List<JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean> audios;
        /**
         * Card position as a string, used as the prefix of every audio key this adapter makes.
         */
        String cardboardPosition="";

        public MyAudioAdapter(List<JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean> audios,String cardboardPosition){
            LogUtil.e("audios.size="+audios.size());
            this.audios=audios;
            this.cardboardPosition=cardboardPosition;
        }
        @Override
        public MyAudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardboard_audio,parent,false);
            return new MyAudioHolder(view);
        }

        @Override
        public void onBindViewHolder(MyAudioHolder holder,final int position) {
            // Card 3 clip 1 gives the key "31".
            final String audioKey=cardboardPosition+position;
            final JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean questionAudioBean = audios.get(position);
            holder.tvAudioName.setText(questionAudioBean.getName());
            LogUtil.e("add-position="+position);
            // The latest holder bound for a key replaces the earlier one, whose player is freed
            // unless it is still registered under another key.
            MyAudioHolder previous = map.put(audioKey,holder);
            // previous != holder skips rebinding the same holder under the same key, so its player
            // is not freed while it is still in use.
            if (previous != null && previous != holder && !map.containsValue(previous)){
                previous.dropPlayer();
            }
            //执行点击播放事件
            holder.ivPausePlaying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap as an analytics event and pauses MusicPlayerActivity's music
                    // before any clip here plays.
                    MobclickAgent.onEvent(CardboardWorkActivity.this, "homework_radioplay_click");
                    MusicPlayerActivity.pauseMusic();
                    //遍历map暂停其他音乐
                    for (String key :map.keySet()) {
                        if (!key.equalsIgnoreCase(audioKey)){
                            map.get(key).mediaPause();
                        }

                    }
                    // Tapping the selected clip while it plays pauses it. Any other case starts
                    // it: a paused clip resumes, and a clip without a player creates one.
                    if (selectedAudioKey.equalsIgnoreCase(audioKey) && holder.mediaIsPlaying()){
                        holder.mediaPause();
                    }else {
                        holder.mediaStart(questionAudioBean.getUrl());
                    }
                    // Set in both branches, so the next tap on the same clip toggles it.
                    selectedAudioKey=audioKey;

                }
            });
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }


        /**
         * Owns one MediaPlayer, created on the first start from that clip's URL and kept until it
         * is dropped or released. While the clip plays, handler messages move the seek bar about
         * every 500 ms.
         */
        class MyAudioHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener{
            @BindView(R.id.tv_audio_name)
            TextView tvAudioName;
            @BindView(R.id.seek_bar_audio)
            AudioSeekBar bar;
            @BindView(R.id.iv_pause_playing)
            ImageView ivPausePlaying;
            /**
             * Stored so that onPrepared can call mediaStart again once the player is ready.
             */
            String url="";
            /**
             * The what value the handler checks for before it refreshes the bar.
             */
            public final int PROGRESSBARUPDATE=321;

            /**
             * Null before the first start and after dropPlayer or releaseData; mediaStart then
             * builds a new one.
             */
            MediaPlayer mediaPlayer=null;
            /**
             * True once the asynchronous prepare has finished; start() is only valid after that.
             */
            boolean prepared=false;
            /**
             * Cleared by mediaPause(), so a clip paused while it is still loading stays silent
             * when it becomes ready.
             */
            boolean startWhenPrepared=false;
            /**
             * A Handler made without a looper uses the creating thread's looper, here the UI
             * thread, so the bar updates run there.
             */
            Handler handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what==PROGRESSBARUPDATE){
                        updateProgessBar();
                    }
                }
            };

            /**
             * Called from onDestroy. It also drops the handler, so this holder can no longer poll
             * progress afterwards.
             */
            public void releaseData() {
                if (handler!=null){
                    handler.removeCallbacksAndMessages(null);
                    handler=null;
                }
                if (mediaPlayer!=null){
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
            }

            /**
             * Stops polling, pauses and rewinds the player to 0, and resets the bar and icon. The
             * player is kept, so the next tap plays from the start.
             */
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e("onCompletion: 哈哈哈哈,音乐已经结束啦");
                if(handler!=null) {
                    handler.removeCallbacksAndMessages(null);
                }
                if (mediaPlayer!=null){
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                }
                bar.setProgress(0);
                ivPausePlaying.setImageResource(R.mipmap.work_audio_pause_icon);
            }


            public MyAudioHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * The first call only builds the player and starts an async prepare, then returns
             * without playing. onPrepared then calls back in with prepared true and playback
             * begins. When a player already exists, the url argument is only stored and the
             * existing source plays.
             */
            public void  mediaStart(String url) {
                this.url=url;
                startWhenPrepared=true;
                try {
                    if (mediaPlayer==null) {
                        prepared=false;
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(url);
                        // Listeners are attached first; prepareAsync() loads the source off the UI
                        // thread and onPrepared() starts playback.
                        mediaPlayer.setOnBufferingUpdateListener(this);
                        mediaPlayer.setOnPreparedListener(this);
                        mediaPlayer.setOnCompletionListener(this);
                        // Returning true marks the error as handled, so the platform does not also
                        // call onCompletion.
                        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                            dropPlayer();
                            return true;
                        });
                        mediaPlayer.prepareAsync();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure during setup frees any partly built player and resets the icon.
                    dropPlayer();
                }
                // Skipped on the first call, because prepared is still false until onPrepared
                // runs.
                if (mediaPlayer!=null && prepared) {
                    mediaPlayer.start();
                    iconChange();
                    updateProgessBar();
                }
            }
            /**
             * Frees the player and stops the progress poll, keeping the handler so the holder can
             * play again.
             */
            private void dropPlayer() {
                if (handler!=null){
                    handler.removeCallbacksAndMessages(null);
                }
                if (mediaPlayer!=null){
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
                prepared=false;
                iconChange();
            }
            //更新bar进度
            private void updateProgessBar() {
                // Falls back to 0 when getCurrentPosition throws, for example after the player has
                // been dropped.
                int currentPosition=0;
                try {
                    currentPosition = mediaPlayer.getCurrentPosition();
                }catch (Exception e){
                    e.printStackTrace();
                }
                bar.setProgress(currentPosition);
                // Re-posts itself every 500 ms until the handler's messages are removed; a 3 s
                // clip gets about six updates.
                handler.sendEmptyMessageDelayed(PROGRESSBARUPDATE,500);
            }

            /**
             * The flag is cleared even when nothing is playing. The pause, the icon change and the
             * end of polling happen only for a player that is playing.
             */
            public void mediaPause() {
                startWhenPrepared=false;
                if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    iconChange();
                    handler.removeCallbacksAndMessages(null);
                }
            }

            public void mediaStop() {
                if (mediaPlayer!=null)
                    mediaPlayer.stop();
                ivPausePlaying.setImageResource(R.mipmap.work_audio_pause_icon);
            }

            public void mediaData() {
                if (mediaPlayer!=null) {
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
                if (handler!=null){
                    handler.removeCallbacksAndMessages(null);
                    handler=null;
                }
            }
            public boolean mediaIsPlaying() {
                return mediaPlayer != null && mediaPlayer.isPlaying();
            }
            /**
             * Picks the icon from the player's actual state, so call it after start, pause or
             * release.
             */
            public void iconChange(){
                if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
                    ivPausePlaying.setImageResource(R.mipmap.work_audio_playing_icon);
                }else {
                    ivPausePlaying.setImageResource(R.mipmap.work_audio_pause_icon);
                }
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }


            /**
             * prepared is set before mediaStart is called, so that call takes its start branch. If
             * mediaPause ran during loading, the flag is false and the clip stays silent.
             */
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared=true;
                if (startWhenPrepared) {
                    mediaStart(url);
                }
                // The bar's maximum is the duration in milliseconds, the same unit
                // getCurrentPosition returns, so the progress values fit the bar's range.
                bar.setMax(mediaPlayer.getDuration());
                bar.setProgress(mediaPlayer.getCurrentPosition());
            }

        }
    }

}
