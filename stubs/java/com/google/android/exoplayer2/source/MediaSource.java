// Stand-in for ExoPlayer r2.2.0's MediaSource.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
