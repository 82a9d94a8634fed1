// Stand-in for ExoPlayer r2.2.0's Timeline: the one media item prepared, with its duration.
package com.google.android.exoplayer2;

public final class Timeline {
    public final long durationMs;

    public Timeline(long durationMs) {
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return "Timeline{durationMs=" + durationMs + "}";
    }
}
