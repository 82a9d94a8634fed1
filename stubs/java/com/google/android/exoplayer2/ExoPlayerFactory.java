// Stand-in for ExoPlayer r2.2.0's ExoPlayerFactory: makes the MediaPlayer-backed SimpleExoPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * Ignores trackSelector and loadControl; ExoPlayer uses both.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
                                                    LoadControl loadControl) {
        return new SimpleExoPlayer(context);
    }
}
