// Stand-in for ExoPlayer r2.2.0's ExtractorsFactory (container parsers); MediaPlayer parses by itself.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
