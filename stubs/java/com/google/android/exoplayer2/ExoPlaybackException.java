// Stand-in for ExoPlayer r2.2.0's ExoPlaybackException: the error handed to EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
