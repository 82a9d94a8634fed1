// Stand-in for ExoPlayer r2.2.0's DefaultLoadControl.
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
