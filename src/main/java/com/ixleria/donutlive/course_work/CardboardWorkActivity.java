/*
 * Lists homework items fetched by serviceSubjectId, plays each question's audio clips, and sends a
 * punch for an item when the answer activity reports one. onCreate starts the request, and
 * handJson installs the CardbordWork adapter, whose rows each host a nested MyAudioAdapter. A row
 * tap saves that row's view and id and opens CardboardWorkAnswerActivity. onActivityResult may
 * then call requestPauchNet, which updates the saved row and plays the reward animation. Bound
 * audio holders join the activity-wide holders list, and lastPosition marks the one set up last,
 * so taps, onPause and onDestroy can reset or release their players.
 */
package com.ixleria.donutlive.course_work;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.ixleria.donutlive.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class CardboardWorkActivity extends BaseActivity {
    @BindView(R.id.public_header_back)
    RelativeLayout publicHeaderBack;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.rv_cardboard_work)
    RecyclerView rvCardboardWork;
    /**
     * onActivityResult needs exactly this pair of codes before it reads the hasRecord extra;
     * results with other codes are ignored.
     */
    public static int REQUEST_CODE = 11;
    public static int RESULT_CODE = 22;
    /**
     * Stays -1 when the intent has no serviceSubjectId extra, and in that case no request is sent.
     */
    private int serviceSubjectId;
    /**
     * Assigned only by handJson on a "0" response, before the adapter is attached, so getItemCount
     * and onBindViewHolder never see it null.
     */
    private List<JsonBeanCardboardWork2.CardboardWorkItem> cardboardWorkItems;
    /**
     * Read from the response's record info; requestPauchNet sends it together with the clicked
     * item's id.
     */
    private String labelId;
    /**
     * Null until the first successful response; requestPauchNet reads the clicked row's id and
     * view from it.
     */
    private CardbordWork cardbordWorkAdapter;
    /**
     * Index in holders of the audio player set up last; -1 means none. A click reloads the url
     * only when it differs from this, and onPause sets it back to -1.
     */
    private int lastPosition = -1;

    /**
     * The id must travel under this key because onCreate reads it back under the same
     * "serviceSubjectId" name.
     */
    public static void openActivity(Activity context, int serviceSubjectId) {
        Intent intent = new Intent(context, CardboardWorkActivity.class);
        intent.putExtra("serviceSubjectId", serviceSubjectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardboard_work);
        ButterKnife.bind(this);
        // The dialog is dismissed in the request's onFinished, which runs after success, error or
        // cancel alike.
        showLoadingDialog(this, true);
        publicHeaderTitle.setText("纸版作业");
        try {
            serviceSubjectId = getIntent().getIntExtra("serviceSubjectId", -1);
            LogUtil.e("serviceSubjectId == " + serviceSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast("intent传递过来的数据异常");
        }
        if (serviceSubjectId != -1) {
            CourseService.getCardboardWork(serviceSubjectId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.e("result1=" + result);
                    handJson(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtil.showShortToast("纸板作业信息请求失败!");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    ToastUtil.showShortToast("纸板作业信息请求失败!");

                }

                @Override
                public void onFinished() {
                    dismissLoadingDialog();
                }
            });
        } else {
            ToastUtil.showShortToast("intent传递数据失败!");
        }
    }

    /**
     * Parses the response with Gson. Only code "0" builds the list; any other code is logged and
     * shown as a toast. The list is stored before the adapter is set, and labelId is read
     * afterwards from the record info.
     */
    private void handJson(String result) {
        Gson gson = new Gson();
        JsonBeanCardboardWork2 jsonBean = gson.fromJson(result, JsonBeanCardboardWork2.class);
        if (jsonBean.getCode().equals("0")) {
            cardboardWorkItems = jsonBean.getData();
            LogUtil.e("大小是: == " + cardboardWorkItems.size());
            rvCardboardWork.setLayoutManager(new LinearLayoutManager(App.getInstance()));
            // Building the decorator attaches the bounce effect to the list, so the instance is
            // not kept. The three numbers set the forward and backward drag ratios and the
            // deceleration factor.
            new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(rvCardboardWork), 1.5f, 1.5f, 2f);
            cardbordWorkAdapter = new CardbordWork();
            rvCardboardWork.setAdapter(cardbordWorkAdapter);
            JsonBeanCardboardWork2.RecordInfoBean recordInfo = jsonBean.getRecordInfo();
            labelId = recordInfo.getLabelId();
        } else {
            LogUtil.e("网络返回错误code" + jsonBean.getCode());
            ToastUtil.showShortToast("网络返回错误code" + jsonBean.getCode());
        }
    }


    @OnClick(R.id.public_header_back)
    public void onClick() {
        finish();
    }

    /**
     * Binds one row per homework item. punchedIds adds the items punched while this screen is open
     * to the server's isRecord flag, so rebound rows keep showing the right buttons.
     */
    class CardbordWork extends RecyclerView.Adapter<CardbordWork.MyWorkHolder> {
        /*
         记录被点击条目的View和作业id，打卡成功后用于查找控件播放动画
        */
        View targetView = null;
        String cardboardId = null;
        /**
         * Ids punched successfully here. Example: an item the server sent with isRecord false,
         * whose id was added by requestPauchNet, binds with the punched button showing.
         */
        List<String> punchedIds = new ArrayList<String>();

        @Override
        public MyWorkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(CardboardWorkActivity.this).inflate(R.layout.item_cardboard_work, parent, false);
            MyWorkHolder mySimpleHolder = new MyWorkHolder(inflate);
            return mySimpleHolder;
        }

        public View getTargetView() {
            return targetView;
        }

        public String getCardboardId() {
            return cardboardId;
        }

        /**
         * Fills one row: number, first question picture, audio clips, text and punch state, then
         * wires the punch area. Any exception from missing nested data is caught and printed, and
         * the row stays partly filled.
         */
        @Override
        public void onBindViewHolder(MyWorkHolder holder, int position) {
            JsonBeanCardboardWork2.CardboardWorkItem workItem = cardboardWorkItems.get(position);
            try {
                JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData workItemData = workItem.getData();
                // Rows are numbered from 1, so position 0 shows "1".
                holder.tvWorkNo.setText("" + (position + 1));
                JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean question = workItemData.getQuestion();
                List<String> questionPic = question.getPic();
                // Only the first picture is shown, with corner radius 9. A row without pictures
                // shows a long toast each time it is bound.
                if (questionPic != null && questionPic.size() != 0) {
                    CommonUtil.displayRoundedRectangImage(holder.ivWorkImage, questionPic.get(0), 9);
                } else {
                    ToastUtil.showLongToast("数据缺失!");
                }
                List<JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean> audios = question.getAudio();
                if (audios != null && audios.size() != 0) {
                    // Each bind gives the nested list a new MyAudioAdapter; swapAdapter keeps the
                    // recycled holders, so their MediaPlayers are reused.
                    holder.rvCardboardWorkMusic.setLayoutManager(new LinearLayoutManager(CardboardWorkActivity.this));
                    holder.rvCardboardWorkMusic.swapAdapter(new MyAudioAdapter(audios), true);
                } else {
                    // Clearing the nested adapter keeps a recycled row from showing the clips of
                    // the item it held before.
                    holder.rvCardboardWorkMusic.swapAdapter(null, true);
                }
                // A null or empty text sets "", so a recycled row does not keep an earlier
                // description.
                if (!TextUtils.isEmpty(question.getText())) {
                    holder.tvWorkDescription.setText(question.getText());
                } else {
                    holder.tvWorkDescription.setText("");
                }
                JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.AnswerBean answer = workItemData.getAnswer();
                // True when the server already recorded the item or it was punched in this
                // session. The tip and the not-punched button are then hidden and the punched
                // button shown; INVISIBLE keeps their space in the layout.
                boolean hasRecord = workItem.isRecord() || punchedIds.contains(workItem.getId());
                LogUtil.e("position=" + position + " workItem.isRecord()=" + workItem.isRecord());
                holder.llPunchTip.setVisibility(hasRecord ? View.INVISIBLE : View.VISIBLE);
                holder.btnWorkPunched.setVisibility(hasRecord ? View.VISIBLE : View.INVISIBLE);
                holder.btnWorkPunchNot.setVisibility(hasRecord ? View.INVISIBLE : View.VISIBLE);
                // The listener captures this bind's answer, id, position and hasRecord. It checks
                // punchedIds again at click time, so a punch made after binding still counts.
                holder.rlWorkPunch.setOnClickListener(view -> {
                    if (answer == null) {
                        ToastUtil.showShortToast("该纸板作业没答案!");
                    } else {
                        // requestPauchNet later reads these two fields, so they are set before the
                        // answer activity opens.
                        targetView = holder.itemView;
                        cardboardId = workItem.getId();
                        CardboardWorkAnswerActivity.openActivity(CardboardWorkActivity.this, hasRecord || punchedIds.contains(cardboardId), position, answer);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * cardboardWorkItems is assigned before this adapter is created, so the size is always
         * available here.
         */
        @Override
        public int getItemCount() {
            return cardboardWorkItems.size();
        }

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

    /*
    打卡后的网络请求
     */
    private void requestPauchNet() {
        // Sends the punch for the last clicked item with labelId. On code "0" it marks the saved
        // row as punched and records the id. It then shows either the weekly cap toast or, when
        // coins were added, plays the star-then-coin animation and sound before toasting the
        // server message. Code "-1" is silent; any other code shows the message. Parse errors are
        // caught and printed.
        LogUtil.e("开始网络请求....");
        String cardboardId = cardbordWorkAdapter.getCardboardId();
        // Null when no row with an answer has been tapped; nothing is sent in that case.
        if (TextUtils.isEmpty(cardboardId)) {
            ToastUtil.showShortToast("打卡失败!");
        } else {
            CourseService.getCardboardWorkPunchCard(labelId, cardboardId, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    /*
                    data    recordDate	打卡日期
                            addCount	获得金币数
                            limit	        是否已达上线true=已达上线，默认false
                     */
                    LogUtil.e("result2 == " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("code").equals("0")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            data.getString("recordDate");
                            int addCount = data.optInt("addCount");
                            boolean limit = data.optBoolean("limit");
                            // The views are found under the row view saved at tap time, since this
                            // callback has no holder.
                            View itemView = cardbordWorkAdapter.getTargetView();
                            View llPunchTip = ButterKnife.findById(itemView, R.id.ll_punch_tip);
                            View llGetStar = ButterKnife.findById(itemView, R.id.ll_get_star_cardboard);
                            View llGetCoin = ButterKnife.findById(itemView, R.id.ll_get_coin_cardboard);
                            View btnWorkPunchNot = ButterKnife.findById(itemView, R.id.btn_work_punch_not);
                            View btnWorkPunched = ButterKnife.findById(itemView, R.id.btn_work_punched);
                            llPunchTip.setVisibility(View.INVISIBLE);
                            btnWorkPunchNot.setVisibility(View.INVISIBLE);
                            btnWorkPunched.setVisibility(View.VISIBLE);
                            // Recording the id keeps the punched state when the row is rebound
                            // after scrolling.
                            cardbordWorkAdapter.punchedIds.add(cardboardId);
                            // Example: limit true with addCount 0 gives only the cap toast. Limit
                            // true with addCount 5 takes the else branch and animates, because the
                            // cap toast needs both conditions.
                            if (limit && addCount == 0) {
                                ToastUtil.showLongToast("本周金币已达到上限500");
                            } else {
                                if (addCount > 0) {
                                    // The star view fades in while rising by 180 over 1000 ms with
                                    // acceleration, then fades out in 300 ms; the coin view then
                                    // rises the same way and fades out.
                                    ViewAnimator.animate(llGetStar).alpha(0f, 1f).translationY(0, -180).duration(1000).accelerate().thenAnimate(llGetStar).alpha(1f, 0f).duration(300)
                                            .thenAnimate(llGetCoin).alpha(0f, 1f).translationY(0, -180).duration(1000).accelerate().thenAnimate(llGetCoin).alpha(1f, 0f).start();
                                    SoundUtil.getInstance().playSound(R.raw.gold_coin_add_one);
                                }
                                ToastUtil.showShortToast(jsonObject.optString("msg"));
                            }
                        } else if (!jsonObject.getString("code").equals("-1")) {
                            ToastUtil.showShortToast(jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    ToastUtil.showShortToast("网络错误,打卡失败");

                }

                @Override
                public void onCancelled(Callback.CancelledException e) {
                    ToastUtil.showShortToast("网络错误,打卡失败");

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode = " + requestCode + " resultCode=" + resultCode);
        // hasRecord defaults to true, so a matching result without the extra sends no punch
        // request.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            boolean hasRecord = data.getBooleanExtra("hasRecord", true);
            if (!hasRecord) {
                requestPauchNet();
            }
        }
    }

    /**
     * Lists one question's clips. Holders from every instance are collected in the activity's
     * holders list, and their index there identifies them to resetOtherAudio, onPause and
     * lastPosition.
     */
    class MyAudioAdapter extends RecyclerView.Adapter<MyAudioAdapter.MyAudioHolder> {
        List<JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean> audios;

        public MyAudioAdapter(List<JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean> audios) {
            this.audios = audios;
        }

        @Override
        public MyAudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardboard_audio, parent, false);
            MyAudioHolder myAudioHolder = new MyAudioHolder(inflate);
            return myAudioHolder;
        }

        @Override
        public void onBindViewHolder(MyAudioHolder holder, int position) {
            JsonBeanCardboardWork2.CardboardWorkItem.WorkItemData.QuestionBean.QuestionAudioBean questionAudioBean = audios.get(position);
            holder.tvAudioName.setText(questionAudioBean.getName());
            // resetOtherAudio and onPause identify a holder by its index in holders; a reused
            // holder keeps its index and is returned to idle for its new clip.
            int index = holders.indexOf(holder);
            // Example: the first two holders ever bound get indexes 0 and 1. When holder 1 is
            // rebound for another row, it keeps index 1 and is reset; if lastPosition was 1, it
            // becomes -1 so the next tap loads the new url.
            if (index == -1) {
                index = holders.size();
                holders.add(holder);
            } else {
                holder.resetProgressAndMedia();
                if (lastPosition == index) {
                    lastPosition = -1;
                }
            }
            final int holderIndex = index;

            // Example: a first tap on index 0 loads the clip and sets lastPosition to 0, and
            // playback starts once onPrepared runs. A second tap pauses. A tap on index 1 then
            // resets 0 and loads 1.
            holder.ivPausePlaying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(CardboardWorkActivity.this, "homework_radioplay_click");

                    //当点击按钮的时候，音乐播放着是否关闭
                    MusicPlayerActivity.pauseMusic();
                    // Resetting every other holder keeps at most one clip active at a time.
                    resetOtherAudio(holderIndex);
                    if (lastPosition != holderIndex) {
                        holder.initMedia(questionAudioBean.getUrl());
                    }
                    holder.clicked();
                    // prepared is true only when prepareAsync was reached. After a failed load,
                    // lastPosition is -1 and the next tap tries loading again.
                    lastPosition = holder.prepared ? holderIndex : -1;
                }
            });
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }

        /**
         * Each holder owns one MediaPlayer for its whole life. reset returns it to idle for a new
         * clip, and it is released only in onDestroy.
         */
        class MyAudioHolder extends RecyclerView.ViewHolder implements MediaPlayer.OnBufferingUpdateListener,
                MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
            MediaPlayer mediaPlayer = new MediaPlayer();
            /**
             * prepared means prepareAsync has been called since the last reset; ready means
             * onPrepared has run, so start is allowed. resetProgressAndMedia clears both.
             */
            boolean prepared = false;
            boolean ready = false;
            @BindView(R.id.tv_audio_name)
            TextView tvAudioName;
            @BindView(R.id.seek_bar_audio)
            AudioSeekBar bar;
            @BindView(R.id.iv_pause_playing)
            ImageView ivPausePlaying;
            public final int PROGRESSBARUPDATE = 321;
            /**
             * Runs on the thread that built the holder. Each updateProgessBar posts the next
             * refresh 500 ms later, until removeCallbacksAndMessages stops the loop.
             */
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == PROGRESSBARUPDATE) {
                        updateProgessBar();

                    }
                }
            };

            public MyAudioHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            /**
             * Stops the refresh loop and rewinds to 0 while the player stays prepared, so ready
             * remains true and the next tap replays from the start.
             */
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e("onCompletion: 哈哈哈哈,音乐已经结束啦");
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
                bar.setProgress(0);
                ivPausePlaying.setImageResource(R.mipmap.work_audio_pause_icon);
            }

            /**
             * Playback starts as soon as loading finishes. The bar's maximum becomes the clip
             * duration in milliseconds.
             */
            @Override
            public void onPrepared(MediaPlayer mp) {
                ready = true;
                mediaStart();
                bar.setMax(mediaPlayer.getDuration());
                bar.setProgress(mediaPlayer.getCurrentPosition());
            }

            /**
             * setDataSource is valid only on an idle player, which is why resetProgressAndMedia
             * calls reset(). prepareAsync() loads the source off the UI thread and onPrepared
             * starts playback; on failure the player is returned to idle and a toast is shown.
             */
            public void initMedia(String url) {
                try {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    // On an error, this holder gives up its lastPosition claim so the next tap
                    // reloads the url, then returns to idle.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (lastPosition == holders.indexOf(MyAudioHolder.this)) {
                                lastPosition = -1;
                            }
                            resetProgressAndMedia();
                            ToastUtil.showShortToast("音频加载失败!");
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // call onCompletion afterwards.
                            return true;
                        }
                    });
                    mediaPlayer.prepareAsync();
                    prepared = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a failed setDataSource or prepareAsync, the player goes back to idle
                    // and prepared stays false.
                    mediaPlayer.reset();
                    ToastUtil.showShortToast("音频加载失败!");
                }
            }

            public void mediaStart() {
                mediaPlayer.start();
                iconChange();
                updateProgessBar();
            }

            /**
             * Falls back to position 0 if the player's state rejects the call, then schedules
             * itself again.
             */
            private void updateProgessBar() {
                int position = 0;
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bar.setProgress(position);
                handler.sendEmptyMessageDelayed(PROGRESSBARUPDATE, 500);

            }

            /**
             * Does nothing unless the clip is playing, so the refresh loop is cancelled here only
             * for a playing clip.
             */
            public void mediaPause() {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    iconChange();
                    handler.removeCallbacksAndMessages(null);
                }
            }

            public void mediaStop() {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                }
                ivPausePlaying.setImageResource(R.mipmap.work_audio_pause_icon);
            }

            public void mediaRelease() {
                mediaPlayer.release();
            }

            /**
             * Pauses if playing, zeroes the bar and resets the player to idle so a new data source
             * may be set, then clears both flags.
             */
            public void resetProgressAndMedia() {
                mediaPause();
                bar.setProgress(0);
                mediaPlayer.reset();
                prepared = false;
                ready = false;
            }

            public boolean mediaIsPlaying() {
                return mediaPlayer.isPlaying();
            }

            /**
             * Chooses the icon from the player's actual state, so it is called after start or
             * pause has taken effect.
             */
            public void iconChange() {
                if (mediaPlayer.isPlaying()) {
                    ivPausePlaying.setImageResource(R.mipmap.work_audio_playing_icon);
                } else {
                    ivPausePlaying.setImageResource(R.mipmap.work_audio_pause_icon);
                }
            }

            /**
             * A playing clip pauses and a prepared one starts. While loading, ready is false, the
             * tap does nothing, and onPrepared starts playback later.
             */
            public void clicked() {
                if (mediaPlayer.isPlaying()) {
                    mediaPause();
                } else if (ready) {
                    mediaStart();
                }
            }
        }
    }

    /**
     * Shared by all MyAudioAdapter instances. A holder's index is fixed when it is first bound,
     * and entries are never removed.
     */
    List<MyAudioAdapter.MyAudioHolder> holders = new ArrayList<MyAudioAdapter.MyAudioHolder>();

    /**
     * 查找到其他音乐重置
     */
    public void resetOtherAudio(int position) {
        // position is the caller's own index, so that holder is left alone; every other holder is
        // reset, whether idle or not.
        for (int i = 0; i < holders.size(); i++) {
            if (i != position) {
                MyAudioAdapter.MyAudioHolder holder = holders.get(i);
                holder.resetProgressAndMedia();
            }
        }
    }

    /**
     * Resets only the holder at lastPosition, since each tap has already reset every other holder.
     * lastPosition then becomes -1, so the next tap reloads the url.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause: 外面");
        for (int i = 0; i < holders.size(); i++) {
            if (i == lastPosition) {
                LogUtil.e("onPause: 里面");
                holders.get(i).resetProgressAndMedia();
                lastPosition = -1;
            }
        }
    }

    /**
     * Releases every holder's player; none of them may be used after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (MyAudioAdapter.MyAudioHolder holder : holders) {
            LogUtil.e("onDestroy: 哈哈哈");
            holder.mediaRelease();
        }
    }


}
