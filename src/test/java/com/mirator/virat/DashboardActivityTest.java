/*
 * Robolectric tests for DashboardActivity, each opened with a "game" extra. The server replacement
 * isn't started for this class. The tests check three things: that a key sets the action-bar
 * title, loads its information page and fills the banner; that "vip2" gets the "VVIP Game" title;
 * and that a WebView load error swaps in a bundled asset page whose floating button reloads.
 */
package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Builds the activity through setup(), so it is created, started and resumed before the test
     * reads it.
     */
    private DashboardActivity open(String game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class).putExtra("game", game);
        return Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    @Test
    public void gameKeyOpensItsPageWithTitleAndBanner() {
        DashboardActivity activity = open("kalyan");
        assertEquals("KALYAN FREE GAME", activity.getSupportActionBar().getTitle());
        assertEquals("https://app-server.example/admin/information.php?game=kalyan", shadowOf(activity.wv).getLastLoadedUrl());
        // Idling the main looper runs the work that was posted during setup; only after that is
        // the banner placeholder visible and holding one ad view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.banner_placeholder.getVisibility());
        assertEquals(1, activity.banner_ad.getChildCount());
    }

    @Test
    public void unlistedKeyFallsBackToTheLastTitle() {
        assertEquals("VVIP Game", open("vip2").getSupportActionBar().getTitle());
    }

    @Test
    public void loadErrorShowsTheBundledPageAndTheButtonReloads() throws Exception {
        DashboardActivity activity = open("mumbai");
        // Calls the client's error callback directly with the code, description and failing URL
        // given here, as a failed lookup would.
        shadowOf(activity.wv).getWebViewClient().onReceivedError(activity.wv, -2, "net::ERR_NAME_NOT_RESOLVED",
                "https://app-server.example/admin/information.php?game=mumbai");
        assertEquals("file:///android_asset/myerrorpage.html", shadowOf(activity.wv).getLastLoadedUrl());
        // The URL check alone never opens the file, so this confirms the asset is really packaged.
        assertNotNull(activity.getAssets().open("myerrorpage.html"));

        activity.findViewById(R.id.fab).performClick();
        // One click must give exactly one reload.
        assertEquals(1, shadowOf(activity.wv).getReloadInvocations());
    }
}
