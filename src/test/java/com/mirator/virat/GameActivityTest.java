package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.exoplayer2.Player;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Backend.stop();
    }

    @Before
    public void launch() throws Exception {
        Backend.host();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        Backend.await(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY
                && activity.videoThumb.getDrawable() != null);
    }

    @Test
    public void opensWithDateHomeVideoAndSettings() throws Exception {
        assertTrue(activity.date.getText().toString().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals(View.VISIBLE, activity.playerView.getVisibility());
        assertEquals("https://app-server.example/admin/videos/1.mp4", activity.videoURL);
        Backend.await(() -> new Settings(activity).getWA().equals("9876543210"));
    }
}
