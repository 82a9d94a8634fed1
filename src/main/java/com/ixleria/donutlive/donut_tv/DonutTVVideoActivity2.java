/*
 * Plays the videos of one album fetched by albumId, shows them in a three-column picker when there
 * is more than one, and lays hint panels over the player for the loading, resume, locked,
 * finished, empty and network-error states. onCreate reads the album id and starts loadDate2. Its
 * success path runs handleJson2, which parses the JSON, restores the saved index and position from
 * the local store, and calls initView. initView builds the list and, unless getVideoPosition
 * yields -20, calls initVideo to create the ExoPlayer. Later switches go through changeVideo and
 * videoStarPlay, which prepare a new source for playingIndex on that player. The player listener,
 * the list clicks and save2DonutTVDB share playingIndex, videoPlayWhere and isVideoNeedReset;
 * onPause calls save2DonutTVDB to write the progress back.
 */
package com.ixleria.donutlive.donut_tv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.course.work.MusicPlayerActivity;
import com.ixleria.donutlive.db.avobject.User;
import com.ixleria.donutlive.db.avservice.PictureBookService;
import com.ixleria.donutlive.db.control.DonutTVDBControl;
import com.ixleria.donutlive.db.model.DonutTVDBModel;
import com.ixleria.donutlive.util.ScreenAdapterUtil;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.util.business.AppTimeUtil;
import com.ixleria.donutlive.video.DLPlaybackControlView;
import com.ixleria.donutlive.video.DLSimpleExoPlayerView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DonutTVVideoActivity2 extends BaseActivity implements DLPlaybackControlView.VisibilityListener {
    /**
     * The adaptive track selection and each data source factory share this meter, so bandwidth
     * measured while downloading feeds the track choice.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    /**
     * Picks the icon and text that switchOtherView shows over the player; netError is used when
     * the album request fails or is cancelled.
     */
    public enum HintType {
        loading,//正在加载        视频第一次播放没数据时
        continueStudy,//上次播放到哪里 断点  没数据时
        deblocking,//未解锁即为未报名,有可能是因为本年未报名也有可能是跳转到一个锁视频上
        studyOver,//完成学习
        studyOverLast,//最后一个视频播放完成了
        noVideo,//没配视频
        netError,
    }

    @BindView(R.id.v_yellow_flag)
    View vYellowFlag;
    @BindView(R.id.iv_donut_icon)
    ImageView ivDonutIcon;
    @BindView(R.id.tv_bg_text)
    TextView tvBgText;
    @BindView(R.id.btn_my_back)
    Button btnMyBack;
    @BindView(R.id.tv_replay)
    TextView tvReplay;
    @BindView(R.id.tv_study_next)
    TextView tvStudyNext;
    @BindView(R.id.rl_video_up_view)
    RelativeLayout rlVideoUpView;
    /**
     * Found by id in onCreate rather than bound; switchOtherView and invisibleUpView toggle its
     * black background, so it must be set before any hint is shown.
     */
    private DLSimpleExoPlayerView dlSimpleExoPlayerView;
    @BindView(R.id.tv_album_title)
    TextView tvAlbumTitle;
    @BindView(R.id.tv_ablum_introduce)
    TextView tvAblumIntroduce;
    @BindView(R.id.tv_course_title)
    TextView tvCourseTitle;
    @BindView(R.id.video_view_rl)
    PercentRelativeLayout video_view_rl;
    @BindView(R.id.ll_xuanji_bar)
    LinearLayout llXuanjiBar;
    @BindView(R.id.ll_other_view)
    LinearLayout llOtherView;
    @BindView(R.id.ll_intercept_click)
    LinearLayout llInterceptClick;
    @BindView(R.id.rl_donut_view)
    RelativeLayout rlDonutView;
    @BindView(R.id.rv_video)
    RecyclerView rvVideo;

    /**
     * Created only in initVideo and released in onDestroy; it stays null until the album has
     * loaded, which is why the lifecycle methods and the locked-cell tap check for null.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    /**
     * Saved list index restored by readFromDonutTVDB; -1 means no saved index.
     */
    private int albumPlayWhere = -1;
    /**
     * Resume position in milliseconds, -1 when there is none. It is restored from the store,
     * recorded when the player pauses in the ready state, and used by the seek in initVideo. The
     * first loading event, the end of playback and locked entries clear it.
     */
    private int videoPlayWhere = -1;

    String albumId = null;
    private DonutTVVideoBean2 donutTVVideoBean2;
    /**
     * Index into the album's data list of the selected entry; the adapter highlights this row, and
     * the player listener, the hints and the save all read the entry at it.
     */
    private int playingIndex = 0;
    private boolean isFullScreen = false;

    /**
     * onCreate makes no request when the albumId extra is null, so callers must pass the album id
     * here.
     */
    public static void openActivity(Activity activity, String albumId) {
        Intent intent = new Intent(activity, DonutTVVideoActivity2.class);
        intent.putExtra("albumId", albumId);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreellWithStatusBarText(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_donut_tvvideo2);
        ButterKnife.bind(this);

        MusicPlayerActivity.pauseMusic();
        isFullScreen = false;
        dlSimpleExoPlayerView = (DLSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
        albumId = getIntent().getStringExtra("albumId");
        // Applies the portrait layout with a 16:9 video area before any data arrives, so the page
        // starts in the half-screen state that isFullScreen false describes.
        setHalfScreen();

        // Without an album id no request is made, so neither the list nor the player is created.
        if (albumId != null) {
            loadDate2();
        }

    }

    private void loadDate2() {
        // Calling getObjectId means a current user must exist here. On error or cancel, the
        // callbacks show the page's back button and the netError hint, because no player has been
        // set up to offer a back control.
        PictureBookService.getDonutTVAlbumsVideo2(albumId, User.getCurrentUser().getObjectId(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("多纳TVVideo第二接口,请求成功result = " + result);
                handleJson2(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("多纳TVVideo第二接口,onError");
                btnMyBack.setVisibility(View.VISIBLE);
                switchOtherView(HintType.netError);
                ToastUtils.showShort("请求网络失败!");
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("多纳TVVideo第二接口,onCancelled");
                ToastUtils.showShort("请求网络失败!");
                btnMyBack.setVisibility(View.VISIBLE);
                switchOtherView(HintType.netError);
                cex.printStackTrace();

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Parses the response into donutTVVideoBean2 and picks the first hint. A null parse toasts and
     * closes the page. Code 1 with a non-empty list leads to deblocking when every entry is
     * locked, loading when no position is saved, or continueStudy otherwise, and then builds the
     * view. Code 1 with an empty list shows noVideo. Any other code only toasts and logs.
     */
    private void handleJson2(String result) {
        // 自动解析返回的json
        donutTVVideoBean2 = null;
        Gson gson = new Gson();
        donutTVVideoBean2 = gson.fromJson(result, DonutTVVideoBean2.class);
        if (donutTVVideoBean2 == null) {
            ToastUtils.showShort("网络数据为null");
            finish();
        } else {
            if (donutTVVideoBean2.getCode() == 1) {
                if (donutTVVideoBean2.getData().size() != 0) {
                    // Must run before the hint choice below, which depends on the videoPlayWhere
                    // it restores.
                    readFromDonutTVDB();
                    if (isAllLock()) {
                        btnMyBack.setVisibility(View.VISIBLE);
                        switchOtherView(HintType.deblocking);
                    } else {
                        if (videoPlayWhere == -1) {
                            switchOtherView(HintType.loading);
                        } else {
                            switchOtherView(HintType.continueStudy);
                        }
                    }
                    // Runs in the all-locked case too, so the picker is still filled and locked
                    // cells can be tapped.
                    initView();
                } else {
                    btnMyBack.setVisibility(View.VISIBLE);
                    switchOtherView(HintType.noVideo);
                    ToastUtils.showLong("该专辑还没有配视频!");
                    LogUtil.e("缺乏数据 donutTVVideoBean2.getData().size() = " + donutTVVideoBean2.getData().size());
                }
            } else {
                ToastUtils.showShort("网络连接错误!");
                LogUtil.e("网络连接错误code = " + donutTVVideoBean2.getCode());
            }
        }
    }

    /**
     * Any isLock value other than 0 counts as locked here. An empty list would return true, but
     * handleJson2 calls this only after checking the list is not empty.
     */
    private boolean isAllLock() {
        for (int i = 0; i < donutTVVideoBean2.getData().size(); i++) {
            //遇到第一集可以播放的视频 返回false
            if (donutTVVideoBean2.getData().get(i).getIsLock() == 0) {
                return false;
            }
        }
        return true;
    }

    private void initView() {
        tvAlbumTitle.setText(donutTVVideoBean2.getAlbumData().getTitle());
        tvAblumIntroduce.setText(donutTVVideoBean2.getAlbumData().getIntroduce());

        // With a single entry the picker and its bar are hidden and videosAdapter stays null,
        // which changeVideo checks before refreshing.
        if (donutTVVideoBean2.getData().size() != 1) {
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            rvVideo.setLayoutManager(manager);
            videosAdapter = new VideosAdapter(donutTVVideoBean2);
            rvVideo.setAdapter(videosAdapter);
        } else {
            rvVideo.setVisibility(View.INVISIBLE);
            llXuanjiBar.setVisibility(View.INVISIBLE);
        }

        // getVideoPosition yields -20 when no saved index applies and every entry is locked. In
        // that case no player is created and the deblocking hint from handleJson2 stays.
        playingIndex = getVideoPosition();
        if (playingIndex != -20) {
            initVideo();
        }
    }

    /**
     * Prefers the saved index when it is not -1 and is below the list size. For example, a saved 2
     * with 5 entries returns 2, and the resume hint is shown when a position was also saved. A
     * saved 5 with 5 entries falls back to the first unlocked entry.
     */
    private int getVideoPosition() {
        // The stored index is used as is when in range, with no lock check against the current list.
        if (albumPlayWhere != -1 && albumPlayWhere < donutTVVideoBean2.getData().size()) {//之前有记录,点开初始化的位置是记录的位置   albumPlayWhere应该为合法的index
            if (videoPlayWhere != -1) {//之前播放过 视频有播放记录
                switchOtherView(HintType.continueStudy);
            }
            return albumPlayWhere;
        } else {
            return getPlayingIndex(donutTVVideoBean2);
        }
    }

    /**
     * 返回第一个解锁视频的下标,全部加锁时返回-20
     */
    public int getPlayingIndex(DonutTVVideoBean2 videoBean) {
        // Example: isLock values 1, 1, 0, 0 give 2; an empty list also gives -20.
        for (int i = 0; i < videoBean.getData().size(); i++) {
            //遇到第一集可以播放的视频 返回其下标
            if (videoBean.getData().get(i).getIsLock() == 0) {
                return i;
            }
        }
        return -20;
    }


    /**
     * Builds the ExoPlayer with an adaptive track selector and the default load control, wires the
     * screen-mode callbacks and the state listener, then prepares the entry at playingIndex.
     * initView calls it once; later switches reuse this player through videoStarPlay.
     */
    private void initVideo() {
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector, loadControl);

        dlSimpleExoPlayerView.setOnCustomViewEvent(new DLPlaybackControlView.OnCustomViewEvent() {
            @Override
            public void onBackButtonClicked() {
                // The player's back control first leaves full screen, and closes the page only
                // from half screen.
                if (isFullScreen) {
                    setHalfScreen();
                } else {
                    finish();
                }
            }

            @Override
            public void onSwitchScreenClicked(boolean isFullScreen) {
                // The parameter is the mode requested by the control and shadows the field, which
                // setFullScreen or setHalfScreen then update.
                if (isFullScreen) {
                    setFullScreen();
                } else {
                    setHalfScreen();
                }
            }
        });


        String videoIntroduce = donutTVVideoBean2.getData().get(playingIndex).getVideoIntroduce();
        dlSimpleExoPlayerView.setTitle(videoIntroduce);
        dlSimpleExoPlayerView.setCanHalfScreen(true);
        // In half screen, showing or hiding the controller also toggles the status bar through
        // onVisibilityChange.
        dlSimpleExoPlayerView.setControllerVisibilityListener(this);
        dlSimpleExoPlayerView.requestFocus();
        dlSimpleExoPlayerView.setPlayer(player);

        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
                LogUtil.e("timeline  == " + timeline.toString());
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                LogUtil.e("轨道,路径的改变");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The first loading event after a restored position is skipped so the
                // continueStudy hint stays; clearing videoPlayWhere lets later loads behave
                // normally. After that, the loading hint appears only while playback is not
                // requested.
                if (isLoading) {
                    LogUtil.e("正在加载....");
                    if (videoPlayWhere != -1) {//第一次打开记录时间  不提示正在加载
                        LogUtil.e("有记录的第一次正在加载....");
                        videoPlayWhere = -1;
                        return;
                    }

                    if (!player.getPlayWhenReady()) {
                        switchOtherView(HintType.loading);
                    }
                } else {
                    LogUtil.e("加载完成....");
                    // A locked entry keeps its deblocking hint when loading ends; only unlocked
                    // entries hide the overlay.
                    if (donutTVVideoBean2.getData().get(playingIndex).getIsLock() == 0) {
                        invisibleUpView();
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // At the end of a video: leave full screen, then show studyOverLast for the last
                // entry (replay only) or studyOver otherwise (replay and next), and drop the
                // resume position. When no unlocked entry follows, isVideoNeedReset makes the next
                // save store -1 as the list index.
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    LogUtil.e("playbackState == 播放结束!");
                    if (isFullScreen) {
                        onBackPressed();
                    }

                    if (playingIndex == donutTVVideoBean2.getData().size() - 1) {//最后一个视频播放完成
                        switchOtherView(HintType.studyOverLast);
                    } else {
                        switchOtherView(HintType.studyOver);
                    }
                    if (isLastUnlockVideo()) {
                        LogUtil.e("playbackState == 播放结束2!");

                        isVideoNeedReset = true;
                    }
                    videoPlayWhere = -1;
                }

                // Starting playback hides the overlay. A pause records the position for saving,
                // except when the position equals the duration, so a finished video is not resumed
                // at its very end.
                if (playbackState == ExoPlayer.STATE_READY) {//准备好开始  播放的时候
                    if (player.getPlayWhenReady()) {
                        invisibleUpView();
                        LogUtil.e("开始播放,playbackState == " + playbackState);
                    } else {
                        LogUtil.e("开始暂停,playbackState == " + playbackState);
                        LogUtil.e("暂停位置是 == " + AppTimeUtil.getTimeStrFromMS((int) player.getCurrentPosition()));
                        if (player.getCurrentPosition() != player.getDuration()) {
                            videoPlayWhere = (int) player.getCurrentPosition();
                        }
                    }
                }
            }

            @Override
            public void onPositionDiscontinuity() {
                LogUtil.e("播放位置人为的改变了....");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }
        });

        // From here the player control's back event handles going back, so the page's own button
        // is hidden.
        btnMyBack.setVisibility(View.INVISIBLE);
        videoStarPlay(Uri.parse(donutTVVideoBean2.getData().get(playingIndex).getVideoSourceL()));

        LogUtil.e("要跳转了吗......videoPlayWhere = " + videoPlayWhere);
        if (videoPlayWhere != -1) {//跳转到记录的时间
            // The saved position is set after the source is prepared in videoStarPlay above.
            player.seekTo(videoPlayWhere);
        }
    }


    /**
     * 切换不同的视频资源
     */
    private void changeVideo() {
        if (videosAdapter != null) {
            videosAdapter.notifyDataSetChanged();
        }

        if (donutTVVideoBean2 == null) {
            return;
        }
        if (donutTVVideoBean2 != null) {
            if (donutTVVideoBean2.getData().get(playingIndex).getIsLock() == 1) {
                switchOtherView(HintType.deblocking);
            } else {
                LogUtil.e("视频在切换 playingIndex = " + playingIndex);
                videoStarPlay(Uri.parse(donutTVVideoBean2.getData().get(playingIndex).getVideoSourceL()));
            }
        }


    }

    /**
     * Prepares an extractor-based source for uri on the existing player, replacing what was
     * loaded, and clears isVideoNeedReset. A locked entry is prepared but not started and gets the
     * deblocking hint; an unlocked one starts playing. Each call also reports one play for the
     * entry, locked or not.
     */
    private void videoStarPlay(Uri uri) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "多纳外教学堂"), BANDWIDTH_METER);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String videoIntroduce = donutTVVideoBean2.getData().get(playingIndex).getVideoIntroduce();
        dlSimpleExoPlayerView.setTitle(videoIntroduce);

        MediaSource videoSource = new ExtractorMediaSource(uri,
                dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
        isVideoNeedReset = false;
        if (donutTVVideoBean2.getData().get(playingIndex).getIsLock() == 1) {
            switchOtherView(HintType.deblocking);
        } else {
            player.setPlayWhenReady(true);
        }



        increaseOneVideoPlaybackVolume();

    }

    /**
     * 统计播放量
     */
    public void increaseOneVideoPlaybackVolume() {
        // The id is read once, before both requests, so both report the same entry even if
        // playingIndex changes meanwhile; results are only logged and failures ignored, so
        // playback never waits on them.
        final String objcectId = donutTVVideoBean2.getData().get(playingIndex).getObjcectId();

        PictureBookService.getDonutTVVideoPlaybackVolume(objcectId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("该视频播放量result = " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("视频播放量onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("视频播放量onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });

        PictureBookService.getDonutTVVideoPlaybackUserVolume(objcectId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("播放该视频的用户量,result = " + result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("播放该视频的用户量onError");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e("播放该视频的用户量onCancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 全屏
     */
    private void setFullScreen() {
        // Hides the status bar, forces landscape and lets the video container fill its parent,
        // hiding llOtherView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isFullScreen = true;
        RelativeLayout.LayoutParams viewGroupLayoutParams = (RelativeLayout.LayoutParams) video_view_rl.getLayoutParams();
        viewGroupLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        viewGroupLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        video_view_rl.setLayoutParams(viewGroupLayoutParams);
        llOtherView.setVisibility(View.INVISIBLE);
    }

    /**
     * 半屏
     */
    private void setHalfScreen() {
        // Sizes the container from the shorter screen side, because the orientation request may
        // not have applied yet. For example, 1080x1920 and 1920x1080 both give a height of
        // (int)(1080 * 0.5625) = 607. 9 / 16F is float division; 9 / 16 would give 0.
        llOtherView.setVisibility(View.VISIBLE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isFullScreen = false;
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        int min = width >= height
                ? height : width;
        RelativeLayout.LayoutParams viewGroupLayoutParams = (RelativeLayout.LayoutParams) video_view_rl.getLayoutParams();
        viewGroupLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        viewGroupLayoutParams.height = (int) (min * (9 / 16F));

        video_view_rl.setLayoutParams(viewGroupLayoutParams);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (isFullScreen) {
            return;
        }
        if (visibility == View.VISIBLE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (visibility == View.GONE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            setHalfScreen();
            DLSimpleExoPlayerView videoView = (DLSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
            videoView.onBackPressed();
        } else {
            finish();
        }
    }

    @OnClick({R.id.tv_study_next, R.id.tv_replay, R.id.ll_intercept_click, R.id.btn_my_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_study_next:
                //播放下一集
                playingIndex = ++playingIndex % donutTVVideoBean2.getData().size();
                changeVideo();
                // Only an unlocked entry hides the overlay; a locked one keeps the deblocking hint
                // set by changeVideo.
                if (donutTVVideoBean2.getData().get(playingIndex).getIsLock() == 0) {
                    invisibleUpView();
                }
                break;
            case R.id.tv_replay:
                //重播
                changeVideo();
                invisibleUpView();
                break;
            case R.id.ll_intercept_click:
                //空处理,为了拦截最下面一栏的点击事件点击事件
                LogUtil.e("空处理,为了拦截最下面一栏的点击事件点击事件");
                break;
            case R.id.btn_my_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Each time the page leaves the foreground, playback pauses and progress is saved.
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        save2DonutTVDB();
    }

    @Override
    protected void onResume() {
        // On the first resume after onCreate the player is still null, because it is created only
        // after the album loads.
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Nulling the player after release makes the other null checks skip it.
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private VideosAdapter videosAdapter = null;

    /**
     * Built once per activity instance and applied to every cover bound in the adapter.
     */
    ImageOptions options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//缩放类型为图片中心剪
            .setRadius(ScreenAdapterUtil.dp2px(5))
            .setFadeIn(true)//是否启用淡入效果
            .setUseMemCache(true)//是否启用Mem缓存
            .build();


    /**
     * Shows one cell per album entry with its cover and introduction and highlights the row at the
     * activity's playingIndex. Taps go back to the activity: a locked cell shows the deblocking
     * hint, and an unlocked cell switches the video.
     */
    public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoHolder> {
        /**
         * Holds the same bean instance that initView passes in, shadowing the activity's field of
         * the same name inside the adapter.
         */
        DonutTVVideoBean2 donutTVVideoBean2 = null;

        public VideosAdapter(DonutTVVideoBean2 donutTVVideoBean2) {
            this.donutTVVideoBean2 = donutTVVideoBean2;
        }

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DonutTVVideoActivity2.this)
                    .inflate(R.layout.item_donut_tv_video, parent, false);
            return new VideoHolder(view);
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, final int position) {
            if (donutTVVideoBean2 == null) {
                return;
            }
            final DonutTVVideoBean2.DataBean dataBean = donutTVVideoBean2.getData().get(position);
            x.image().bind(holder.ivVideoCover, dataBean.getVideoCover(), options);
            holder.tvVideoIntroduce.setText(dataBean.getVideoIntroduce());

            // The selected row gets the playing stroke, vXspbofang and the highlight text color;
            // every other row resets them, because holders are recycled.
            if (position == playingIndex) {
                LogUtil.e("onBindViewHolder  position == " + playingIndex);
                holder.vIsplayingStroke.setVisibility(View.VISIBLE);//播放显示笔触
                holder.vXspbofang.setVisibility(View.VISIBLE);//显示"正在播放"显示笔触
                holder.tvVideoIntroduce.setTextColor(Color.parseColor("#ffb400"));
            } else {
                holder.vIsplayingStroke.setVisibility(View.GONE);//播放显示笔触
                holder.vXspbofang.setVisibility(View.GONE);//显示"正在播放"显示笔触
                holder.tvVideoIntroduce.setTextColor(Color.parseColor("#878787"));
            }

            // A locked cell shows a mask that takes taps. A tap pauses playback, clears the resume
            // position and moves the selection to this cell without preparing its source.
            if (dataBean.getIsLock() == 1) {
                holder.vMask.setVisibility(View.VISIBLE);
                holder.vMask.setOnClickListener(v -> {//要弹出提示
                    switchOtherView(HintType.deblocking);
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    videoPlayWhere = -1;
                    playingIndex = position;
                    notifyDataSetChanged();

                    switchOtherView(HintType.deblocking);
                });

                // An empty cover listener replaces any switch action left on a recycled holder by
                // an unlocked cell.
                holder.ivVideoCover.setOnClickListener(v -> {
                });
            } else {
                holder.vMask.setVisibility(View.GONE);

                holder.ivVideoCover.setOnClickListener(v -> {
                    // Tapping the cell already selected does nothing, so the current video is not
                    // restarted.
                    if (position == playingIndex) {//点击当前正在播放的视频,不做处理
                        LogUtil.e("当前视频正在播放");
                    } else {
                        playingIndex = position;
                        changeVideo();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            return donutTVVideoBean2.getData().size();
        }

        /**
         * On construction the holder binds its views through the binding class; the fields are not
         * private so the binding can assign them.
         */
        public class VideoHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.v_isplaying_stroke)
            View vIsplayingStroke;
            @BindView(R.id.iv_video_cover)
            ImageView ivVideoCover;
            @BindView(R.id.tv_video_introduce)
            TextView tvVideoIntroduce;
            @BindView(R.id.v_xspbofang)
            View vXspbofang;
            @BindView(R.id.v_mask)
            ImageView vMask;

            public VideoHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * 视频页上方中间布局布局控制   隐藏
     */
    public void invisibleUpView() {
        dlSimpleExoPlayerView.setBlackBgVisible(View.INVISIBLE);
        rlVideoUpView.setVisibility(View.INVISIBLE);
    }

    /**
     * 视频页上方中间布局布局控制   切换不同的视图显示
     */
    public void switchOtherView(HintType hintType) {
        rlVideoUpView.setVisibility(View.VISIBLE);
        dlSimpleExoPlayerView.setBlackBgVisible(View.VISIBLE);
        tvReplay.setVisibility(View.GONE);
        tvStudyNext.setVisibility(View.GONE);
        switch (hintType) {
            case loading:
                ivDonutIcon.setImageResource(R.mipmap.jiazai);
                tvBgText.setText("正在努力加载中...");
                break;
            case continueStudy:
                ivDonutIcon.setImageResource(R.mipmap.jixubofang_1);
                // Formats videoPlayWhere, so the restored position must be set before this case is
                // shown.
                String hintText2 = "上次观看至" + AppTimeUtil.getTimeStrFromMS(videoPlayWhere) + "\n正在继续播放!";
                tvBgText.setText(hintText2);
                break;
            case deblocking:
                ivDonutIcon.setImageResource(R.mipmap.weijiesuo_1);
                tvBgText.setText("视频尚未解锁,\n报名长期课程即可解锁哦!");
                break;
            case studyOver:
                ivDonutIcon.setImageResource(R.mipmap.xuewan_1);
                String hintText = "已完成 " + strProcess(donutTVVideoBean2.getData().get(playingIndex).getVideoIntroduce()) + " 学习,\n宝贝又进步啦!";
                tvBgText.setText(hintText);
                tvReplay.setVisibility(View.VISIBLE);
                tvStudyNext.setVisibility(View.VISIBLE);
                break;
            case studyOverLast:
                ivDonutIcon.setImageResource(R.mipmap.xuewan_1);
                String hintTextLast = "恭喜! 已完成学习\n" + strProcess(donutTVVideoBean2.getAlbumData().getTitle());
                tvBgText.setText(hintTextLast);
                tvReplay.setVisibility(View.VISIBLE);
                break;
            case noVideo:
                ivDonutIcon.setImageResource(R.mipmap.weijiesuo_1);
                tvBgText.setText("该专辑还没有配视频!");
                break;
            case netError:
                ivDonutIcon.setImageResource(R.mipmap.weijiesuo_1);
                tvBgText.setText("网络出现了错误!!");
                break;
        }

    }

    /**
     * Shortens text for the overlay and needs a non-null argument. Longer than 15 characters keeps
     * the first 12 plus three dots; for example, 20 characters become 12 + 3 = 15. Up to 15
     * characters pass unchanged.
     */
    private String strProcess(String strPrcess) {
        if (strPrcess.length() > 15) {
            return strPrcess.substring(0, 12) + "...";
        }
        return strPrcess;
    }


    /**
     * Writes this album's list index and position to the local store. The first save for the album
     * inserts a record; later saves update it. Any exception while reading or writing is printed
     * and the save is abandoned.
     */
    public void save2DonutTVDB() {
        LogUtil.e("save2DonutTVDB  playingIndex == " + playingIndex);

        // The current index is saved unless one of the cases below changes it.
        int finalPlaingIndex = playingIndex;
        try {
            DonutTVDBModel donutTVDBModel = DonutTVDBControl.getInstance().getById(albumId);
            if (isVideoNeedReset) {//说明是最后一个视频 播放完成以后 不保存视频了 但是需要改变自己index
                finalPlaingIndex = -1;
            }
            // A locked entry saves -1 and no position. Otherwise, if at most 5000 ms remain
            // (duration 120000 and position 116000 leave 4000), the next index is saved and the
            // position dropped, or -1 when no unlocked entry follows.
            if (donutTVVideoBean2.getData().get(playingIndex).getIsLock() == 1) {
                //当前视频是锁,不保存专辑位置和播放时间
                finalPlaingIndex = -1;
                videoPlayWhere = -1;
            } else if (player.getDuration() > 0 && player.getDuration() - player.getCurrentPosition() <= 5000) {
                finalPlaingIndex = playingIndex + 1;
                //当前视频已播放完,重置时间位置
                videoPlayWhere = -1;
                //当前视频之后没有解锁的视频,不保存专辑位置
                if (isLastUnlockVideo()) {
                    finalPlaingIndex = -1;
                }
            }

            // When getById returns null, the new record also stores the current entry's id;
            // updates change only the index and position.
            if (donutTVDBModel == null) {
                DonutTVDBModel donutTVDBModel1 = new DonutTVDBModel();
                DonutTVVideoBean2.DataBean dataBean = donutTVVideoBean2.getData().get(playingIndex);
                donutTVDBModel1.setAlbumId(albumId);
                donutTVDBModel1.setVideoId(dataBean.getObjcectId());
                donutTVDBModel1.setAlbumPlayWhere(finalPlaingIndex);
                donutTVDBModel1.setVideoPlayWhere(videoPlayWhere);
                DonutTVDBControl.getInstance().add(donutTVDBModel1);
                LogUtil.e("save2DonutTVDB  playingIndex2 == " + finalPlaingIndex);
                LogUtil.e("save2DonutTVDB  videoPlayWhere2 == " + videoPlayWhere);

            } else {
                LogUtil.e("save2DonutTVDB  playingIndex3 == " + finalPlaingIndex);
                LogUtil.e("save2DonutTVDB  videoPlayWhere3 == " + videoPlayWhere);

                donutTVDBModel.setAlbumPlayWhere(finalPlaingIndex);
                donutTVDBModel.setVideoPlayWhere(videoPlayWhere);
                DonutTVDBControl.getInstance().update(donutTVDBModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 本地有记录的话,用记录的位置和时间
     */
    private void readFromDonutTVDB() {
        // A read failure resets both values to -1 so the page starts fresh; when no record exists
        // they keep their initial -1.
        try {
            DonutTVDBModel donutTVDBModel = DonutTVDBControl.getInstance().getById(albumId);//从本地读取观看记录
            if (donutTVDBModel != null) {//如果本地有播放记录   读取
                videoPlayWhere = donutTVDBModel.getVideoPlayWhere();
                albumPlayWhere = donutTVDBModel.getAlbumPlayWhere();
            }
        } catch (Exception e) {
            videoPlayWhere = -1;
            albumPlayWhere = -1;
            e.printStackTrace();
        }
    }

    /**
     * Set when the last unlocked video ends and cleared when a video is prepared.
     */
    private boolean isVideoNeedReset = false;

    /**
     * 是否为最后一个可以播放的视频
     */
    private boolean isLastUnlockVideo() {
        // Looks for an entry with isLock 0 after playingIndex and returns true when there is none,
        // including when playingIndex is the last index. Example: isLock 0, 1, 1 with playingIndex
        // 0 gives true.
        for (int i = playingIndex + 1; i <= donutTVVideoBean2.getData().size() - 1; i++) {
            //如果后面有 解锁的 遇到第一集可以播放的视频
            if (donutTVVideoBean2.getData().get(i).getIsLock() == 0) {
                return false;
            }
        }
        return true;
    }


}
