/*
 * Plays one video URL full-screen with ExoPlayer, and tells native code when playback ends. A
 * static entry point records the URL and title in static fields and in intent extras. onCreate
 * reads the extras back, builds a player with adaptive track selection, binds it to the custom
 * player view, prepares an extractor-based media source and starts playing. The lifecycle methods
 * pause, resume and release that one player, and reaching the end calls outPlay before backing
 * out.
 */
package com.ixleria.donutlive.cocosactivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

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
import com.ixleria.donutlive.video.DLPlaybackControlView;
import com.ixleria.donutlive.video.DLSimpleExoPlayerView;

public class PlayVideoActivityN extends BaseActivity implements DLPlaybackControlView.VisibilityListener {

    /**
     * Shared by all instances; written by toPlayVideoActivity and again by onCreate from the
     * intent extras.
     */
    public static String videoUrl;
    public static String videoTitle;
    /**
     * One meter is passed to both the adaptive track selection and the data source factory, so
     * bandwidth measured while downloading feeds track choice.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Stays null when no URL arrives, which is why every lifecycle method checks it.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private Uri uri;
    public static void toPlayActivity(String url,String title){
        // Silently does nothing if no game activity is recorded or either argument is null or
        // empty; for example, a title of "" starts nothing.
        if(GameActivity.gameActivity==null||url==null||url.length()==0 ||title==null||title.length()==0)
            return;
        toPlayVideoActivity(GameActivity.gameActivity,url,title);
    }
    /**
     * Does no validation; the values passed here become the extras that onCreate reads.
     */
    public static void toPlayVideoActivity(Activity activity, String videoUrl, String videoTitle) {
        PlayVideoActivityN.videoUrl = videoUrl;
        PlayVideoActivityN.videoTitle = videoTitle;
        Intent intent = new Intent(activity, PlayVideoActivityN.class);
        intent.putExtra("videoUrl",videoUrl);
        intent.putExtra("videoTitle",videoTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (player != null) {
            // Pauses without releasing, so the position and buffer are kept for onResume.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (player != null) {
            // Also runs right after onCreate, where playWhenReady is already true, so this is
            // harmless there.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (player != null) {
            player.release();
            // Nulling the field makes any later lifecycle null check skip the released player.
            player = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_dl_video_player);

        Intent intent = getIntent();
        // The extras override whatever the static fields held, so the values come from the
        // launching intent.
        videoUrl = intent.getStringExtra("videoUrl");
        videoTitle = intent.getStringExtra("videoTitle");

        // With a missing or empty URL only a toast is shown; the activity stays open with no
        // player.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            uri = Uri.parse(videoUrl);

            TrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();
            // Built on the application context rather than this activity.
            player = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector, loadControl);

            DLSimpleExoPlayerView dlSimpleExoPlayerView = (DLSimpleExoPlayerView) findViewById(R.id.simpleExoPlayerView);
            dlSimpleExoPlayerView.setOnCustomViewEvent(new DLPlaybackControlView.OnCustomViewEvent() {
                @Override
                public void onBackButtonClicked() {
                    finish();
                }

                @Override
                public void onSwitchScreenClicked(boolean isHalfScreen) {
                }
            });
            // Appending "" turns a null title into the text "null" rather than passing null.
            dlSimpleExoPlayerView.setTitle(videoTitle + "");
            dlSimpleExoPlayerView.setControllerVisibilityListener(this);
            dlSimpleExoPlayerView.requestFocus();
            dlSimpleExoPlayerView.setPlayer(player);

            // The bandwidth meter is also handed to the data source factory so transfers are
            // measured.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "多纳外教学堂"), BANDWIDTH_METER);
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

            // Passing null for the handler and listener means load errors are not reported back
            // here.
            MediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory,
                    null, null);
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);

            // Of the listener callbacks, only state changes are acted on.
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
                    // At the end of the media, native code is told first, then the activity leaves
                    // through back handling.
                    if (playbackState == ExoPlayer.STATE_ENDED) {
                        outPlay();
                        onBackPressed();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onPositionDiscontinuity() {

                }
            });

        } else {
            Toast.makeText(this, "找不到视频地址", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onVisibilityChange(int visibility) {

    }

    // Tells the native side that playback has finished
    public static native void outPlay();
}
