// Stand-in for ExoPlayer r2.2.0's TrackSelectionArray, passed to onTracksChanged.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
