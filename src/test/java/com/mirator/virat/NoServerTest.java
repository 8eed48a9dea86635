/*
 * Robolectric tests for the screens when no server answers, since this class never starts the
 * server replacement. Each test builds one screen and polls until its failure path shows, either a
 * hidden video container or a toast. It then checks that nothing was loaded: the WhatsApp setting
 * keeps its built-in value, and the video and notification lists stay empty.
 */
package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens when the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @Test
    public void mainScreenHidesTheVideoAndKeepsDefaultContacts() throws Exception {
        // The host setup is still needed because the main screen uses the image provider and the
        // bundled sound even when offline.
        Backend.host();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // A hidden video container is the main screen's visible sign that its video request
        // failed.
        Backend.await(() -> activity.videoContainer.getVisibility() == View.GONE);
        // "000000000" is the value Settings returns before any fetch has stored one.
        assertEquals("000000000", new Settings(activity).getWA());
    }

    @Test
    public void videoListToastsAndStopsRefreshing() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // The failure arrives asynchronously, so the test polls for any toast before checking its
        // text.
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can not load videos.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.videoList.isEmpty());
        // The swiper must stop its spinner on failure too, not only after a successful load.
        assertEquals(false, activity.swiper.isRefreshing());
    }

    @Test
    public void notificationsToastAndListNone() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can not load notifications.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.notifications.isEmpty());
    }
}
