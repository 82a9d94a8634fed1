// Stand-in for ExoPlayer r2.2.0's DefaultBandwidthMeter; MediaPlayer does its own bandwidth handling.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
