/*
 * Starts the app inside Robolectric the way a launcher would and saves a picture of its first
 * screen. It starts the server replacement and does the host setup, then builds whatever activity
 * the manifest names as launcher. Once the home video, its thumbnail and the stored contacts are
 * all in place, it draws the window into a bitmap and writes it as a PNG. The server is stopped in
 * a finally block whether or not a step throws.
 */
package com.mirator.virat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as its host does it: the manifest's launcher activity, with the server
 * replacement up. Writes the main screen to target/main-screen.png. Run by the README's start
 * command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        try {
            Backend.host();
            String packageName = RuntimeEnvironment.getApplication().getPackageName();
            // The launch intent is looked up from the manifest rather than naming a class, so the
            // activity started is whatever the launcher entry points to.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // The cast expects the launcher to be GameActivity; any other launcher fails here with
            // ClassCastException.
            GameActivity game = (GameActivity) activity;
            // All three conditions are polled together, so the picture waits for the player, the
            // thumbnail and the "whatsapp" preference; Backend.await throws AssertionError if they
            // aren't all met in time.
            Backend.await(() -> game.player != null && game.player.getPlaybackState() == Player.STATE_READY
                    && game.videoThumb.getDrawable() != null
                    && PreferenceManager.getDefaultSharedPreferences(game).contains("whatsapp"));

            View root = activity.getWindow().getDecorView();
            // The qualifiers give a 360x640 dp screen at xhdpi, which at its 2x density is
            // 720x1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen written to target/main-screen.png");
        } finally {
            Backend.stop();
        }
    }
}
