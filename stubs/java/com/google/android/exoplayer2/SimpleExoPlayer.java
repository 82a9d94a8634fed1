// Stand-in for ExoPlayer r2.2.0's SimpleExoPlayer: plays the prepared source on an android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.concurrent.CopyOnWriteArraySet;

/** Reports loading, state, timeline, seeks and errors to the EventListeners as ExoPlayer does. */
public class SimpleExoPlayer implements ExoPlayer {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    /** A seek asked for before the source is prepared. */
    private long pendingSeekMs = -1;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        // Events of a player that a later prepare replaced are dropped.
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            if (pendingSeekMs >= 0) {
                p.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            for (EventListener l : listeners) {
                l.onTimelineChanged(new Timeline(getDuration()), null);
                // Reports empty track groups and selections, unlike ExoPlayer, which lists the
                // tracks it found in the media.
                l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                l.onLoadingChanged(false);
            }
            if (playWhenReady) {
                p.start();
            }
            setState(STATE_READY);
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) {
                setState(STATE_ENDED);
            }
        });
        mp.setOnSeekCompleteListener(p -> {
            for (EventListener l : listeners) {
                l.onPositionDiscontinuity();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail(new RuntimeException("MediaPlayer error " + what + "/" + extra));
            }
            return true;
        });
        setState(STATE_BUFFERING);
        for (EventListener l : listeners) {
            l.onLoadingChanged(true);
        }
        try {
            ((ExtractorMediaSource) mediaSource).open(context, mp);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception cause) {
        releasePlayer();
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (EventListener l : listeners) {
            l.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && state == STATE_READY) {
            if (playWhenReady) {
                player.start();
            } else {
                player.pause();
            }
        }
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        if (!prepared) {
            pendingSeekMs = positionMs;
            return;
        }
        player.seekTo((int) positionMs);
        // A seek after the end goes straight to STATE_READY, unlike ExoPlayer, which passes
        // through STATE_BUFFERING first.
        if (state == STATE_ENDED) {
            if (playWhenReady) {
                player.start();
            }
            setState(STATE_READY);
        }
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : Math.max(pendingSeekMs, 0);
    }

    /** Shows the video on the view's surface from the time the surface exists. */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    @Override
    public void release() {
        releasePlayer();
        listeners.clear();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
