// Stand-in for ExoPlayer 2 (not served at the API this app calls): a plain media renderer stand-in.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
