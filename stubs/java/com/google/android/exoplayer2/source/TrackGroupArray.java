// Stand-in for ExoPlayer r2.2.0's TrackGroupArray, passed to onTracksChanged; MediaPlayer picks tracks itself.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
