// Stand-in for ExoPlayer 2 (not served at the API this app calls): a plain media renderer stand-in.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A FrameLayout that holds its player and resize mode. Its controls (such as the fullscreen icon)
 * are the children that the app lays out in it.
 */
public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private int resizeMode;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }
}
