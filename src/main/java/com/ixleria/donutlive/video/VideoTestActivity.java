/*
 * Plays a test MP4 stream in an ExoPlayer and lets the user swap between two sample videos, and
 * between a portrait half-height layout and a landscape full-screen one. onCreate runs initView,
 * which binds the switch button and the video container and applies the half-screen layout. It
 * then runs initVideo, which builds the player, wires the player view's back and screen-switch
 * events and starts playback. The isFullScreen flag is set only by setFullScreen and
 * setHalfScreen, and it decides what back presses, controller visibility changes and the switch
 * button do. Lifecycle callbacks pause, resume and release the single player.
 */
package com.ixleria.donutlive.video;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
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
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;

import org.xutils.common.util.LogUtil;

public class VideoTestActivity extends BaseActivity implements DLPlaybackControlView.VisibilityListener,View.OnClickListener {

    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    private Button video_test_switch;
    private RelativeLayout video_view_rl,mediacontroller_fullscreen_rl;



    /**
     * Which sample is playing: 0 for the first address, 1 for the second; changeVideo flips it.
     */
    private int playingIndex = 0;

    private boolean isFullScreen = false;

    /**
     * One static meter is passed both to the adaptive track selection and to each data source
     * factory, so bandwidth measured while downloading feeds track selection. It is shared by
     * every instance of this activity.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotest);
        initView();
        initVideo();
    }

    private void initView(){
        isFullScreen = false;

        video_test_switch = (Button) findViewById(R.id.video_test_switch);
        video_test_switch.setOnClickListener(this);

        video_view_rl = (RelativeLayout) findViewById(R.id.video_view_rl);

        // Must run after both findViewById calls, since setHalfScreen touches the switch button
        // and the container.
        setHalfScreen();
    }

    private void initVideo(){
        playingIndex = 0;
        String url = "http://video.example/sample1.mp4";
        Uri mp4VideoUri = Uri.parse(url);

        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector, loadControl);

        DLSimpleExoPlayerView playerView = (DLSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
        // The view reports whether it is currently in half screen: a press there goes full screen,
        // otherwise back to half screen. The back button leaves full screen before it ever
        // finishes the activity.
        playerView.setOnCustomViewEvent(new DLPlaybackControlView.OnCustomViewEvent() {
            @Override
            public void onBackButtonClicked() {
                if (isFullScreen) {
                    setHalfScreen();
                }else{
                    finish();
                }
            }

            @Override
            public void onSwitchScreenClicked(boolean isHalfScreen) {
                if (isHalfScreen) {
                    setFullScreen();
                }else{
                    setHalfScreen();
                }
            }
        });
        playerView.setTitle("视频测试");
        playerView.setCanHalfScreen(true);

        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        playerView.setPlayer(player);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "多纳外教学堂"), BANDWIDTH_METER);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // The two nulls register no event handler or listener for source load events.
        MediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,dataSourceFactory, extractorsFactory, null, null);
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        // Only timeline changes are logged; every other player event is ignored.
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
                LogUtil.e(".......timeline");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity() {

            }
        });
    }

    /**
     * Hiding the switch button here is also what makes changeVideo do nothing while in full
     * screen.
     */
    private void setFullScreen(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        video_test_switch.setVisibility(View.GONE);

        isFullScreen = true;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_view_rl.getLayoutParams();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT;
        video_view_rl.setLayoutParams(layoutParams);
    }

    private void setHalfScreen(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        video_test_switch.setVisibility(View.VISIBLE);

        isFullScreen = false;

        int screenWidth  = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // Taking the shorter side gives the same height whether the screen currently reports
        // portrait or landscape sizes.
        int minScreenWH = screenWidth >= screenHeight ? screenHeight : screenWidth;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) video_view_rl.getLayoutParams();
        layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        // 0.5625 is 9/16, a 16:9 box across the width. For a 1080 by 1920 screen the height is
        // 1080 × 0.5625 = 607.5, truncated to 607 pixels.
        layoutParams.height= (int) (minScreenWH * 0.5625f);
        video_view_rl.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pausing only clears playWhenReady, so the prepared media and position stay; onResume
            // sets it again.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            // Nulling the player makes the null checks in onPause and onResume skip it after
            // release.
            player = null;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if(!isFullScreen) {
            if (visibility == View.VISIBLE) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (visibility == View.GONE) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.video_test_switch) {
            changeVideo();
        }
    }

    private void changeVideo(){
        int switchVisibility = video_test_switch.getVisibility();
        // The switch is hidden in full screen, so clicks arriving then are dropped.
        if (switchVisibility != View.VISIBLE) return;

        ToastUtils.showLong("change video");

        String url = "http://video.example/sample1.mp4";
        Uri mp4VideoUri = Uri.parse(url);

        // Alternates between the two samples: index 0 moves to 1 and the second address, while
        // index 1 goes back to 0 and keeps the first address set above.
        if (playingIndex == 0) {
            playingIndex = 1;
            url = "http://video.example/sample2.mp4";
            mp4VideoUri = Uri.parse(url);
        }else{
            playingIndex = 0;
        }

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "多纳外教学堂"), BANDWIDTH_METER);
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        MediaSource videoSource = new ExtractorMediaSource(mp4VideoUri,dataSourceFactory, extractorsFactory, null, null);
        // Preparing a new source in the same player replaces the current one and starts it from
        // the beginning.
        player.prepare(videoSource);

        player.setPlayWhenReady(true);
    }

    @Override
    public void onBackPressed() {
        // In full screen a back press only returns to half screen and forwards the press to the
        // player view; otherwise the activity finishes.
        if (isFullScreen) {
            setHalfScreen();

            DLSimpleExoPlayerView playerView = (DLSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
            playerView.onBackPressed();
        }else{
            finish();
        }
    }
}
