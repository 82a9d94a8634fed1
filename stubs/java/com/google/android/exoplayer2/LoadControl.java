// Stand-in for ExoPlayer r2.2.0's LoadControl (buffering policy); the MediaPlayer stand-in buffers by itself.
package com.google.android.exoplayer2;

public interface LoadControl {
}
