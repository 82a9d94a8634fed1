/*
 * Shows one book's video in landscape with the status bar hidden, using ExoPlayer driven by the
 * player view's controls. onCreate checks the book and its url before any player exists, then
 * builds and prepares the player. It hands control on when playback ends, and the activity's
 * pause, resume and destroy callbacks pause, restart and release the player.
 */
package com.ixleria.donutlive.library;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixleria.donutlive.R;
import com.ixleria.donutlive.base.BaseActivity;
import com.ixleria.donutlive.db.avobject.AVPictureBookList;
import com.ixleria.donutlive.util.StatusBarUtil;
import com.ixleria.donutlive.video.DLPlaybackControlView;
import com.ixleria.donutlive.video.DLSimpleExoPlayerView;

/**
 * Step 3 of a picture book ("视频精讲"): plays the book's video full screen, then opens the loading
 * screen of step 4. A book without a video says so and closes.
 */
public class PictureBookVideoActivity_N extends BaseActivity {
    /**
     * Static, so one bandwidth estimate is shared by all instances; the track selector and the
     * data source both use it.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private SimpleExoPlayer player;
    private AVPictureBookList pictureBookList;

    /**
     * Passes the book as a Parcelable extra under "BOOK", the key onCreate reads back.
     */
    public static void toPictureBookVideoActivity(Activity activity, AVPictureBookList pictureBookList) {
        Intent intent = new Intent(activity, PictureBookVideoActivity_N.class);
        intent.putExtra("BOOK", pictureBookList);
        activity.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setFullScreenNoStatusBarText(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_picture_book_video_n);
        pictureBookList = getIntent().getParcelableExtra("BOOK");
        // Closing here leaves player null, which is why onPause, onResume and onDestroy check it
        // before use.
        if (pictureBookList == null || ObjectUtils.isEmpty(pictureBookList.getVIDEO())) {
            ToastUtils.showLong("还没有上传视频");
            finish();
            return;
        }
        // Adaptive track selection lets the player choose among tracks by the measured bandwidth;
        // buffering uses the default load control.
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(),
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(BANDWIDTH_METER)), new DefaultLoadControl());
        DLSimpleExoPlayerView playerView = (DLSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
        // The back button only closes the screen; switch-screen clicks are ignored because half
        // screen is turned off below.
        playerView.setOnCustomViewEvent(new DLPlaybackControlView.OnCustomViewEvent() {
            @Override
            public void onBackButtonClicked() {
                finish();
            }

            @Override
            public void onSwitchScreenClicked(boolean isHalfScreen) {
            }
        });
        playerView.setTitle(pictureBookList.getTitleEn());
        playerView.setCanHalfScreen(false);
        playerView.setPlayer(player);
        player.addListener(new ExoPlayer.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only the ended state matters: the next step opens and this screen finishes, so
                // going back from step 4 does not return to the video.
                if (playbackState == ExoPlayer.STATE_ENDED) {
                    ReadGameLoadingActivity.toReadGameLoadingActivity(PictureBookVideoActivity_N.this, 4, pictureBookList);
                    finish();
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A playback error only shows a message; the screen stays open and step 4 is not
                // started.
                ToastUtils.showShort("视频播放失败!");
            }

            @Override
            public void onPositionDiscontinuity() {
            }
        });
        // The url is played as a single file through an extractor; the null handler and listener
        // mean no load events are reported.
        player.prepare(new ExtractorMediaSource(Uri.parse(pictureBookList.getVIDEO()),
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "多纳外教学堂"), BANDWIDTH_METER),
                new DefaultExtractorsFactory(), null, null));
        // Playback starts as soon as enough is buffered; onResume sets this again after a pause.
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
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
        // Releases the player once; nulling the field stops later lifecycle calls from touching a
        // released player.
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
