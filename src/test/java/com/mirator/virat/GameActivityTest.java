/*
 * Robolectric tests for the main screen, run against the server replacement that the class rule
 * starts once for the whole class. Before each test the host setup runs and the activity is built
 * through setup(), and the test then waits until the player is ready and the thumbnail has a
 * drawable. Tests read the activity's fields directly. They reset the static Settings.clicked and
 * GameActivity.num_count, which decide whether a tap shows the interstitial, and cover the game
 * rows, links, sound button, video panel, orientation handling and toolbar menu.
 */
package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Kept so tests can drive the lifecycle themselves: pause and resume, a configuration change,
     * or teardown.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity activity;

    /**
     * A class rule runs before() and after() once around all tests here, so one server process
     * serves every test.
     */
    @ClassRule
    public static final ExternalResource SERVER = Backend.SERVER;

    @Before
    public void launch() throws Exception {
        Backend.host();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // The player and thumbnail depend on the server's reply, so setup() alone isn't enough;
        // the test polls for them.
        Backend.await(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY
                && activity.videoThumb.getDrawable() != null);
    }

    @Test
    public void opensWithDateHomeVideoAndSettings() throws Exception {
        // Expects two-digit day and month fields (their order isn't checked), a four-digit year,
        // hours and minutes, and AM or PM.
        assertTrue(activity.date.getText().toString().matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));
        assertEquals(View.VISIBLE, activity.playerView.getVisibility());
        assertEquals("https://app-server.example/admin/videos/1.mp4", activity.videoURL);
        // The contacts arrive through their own request, so the test waits for the stored WhatsApp
        // number instead of asserting at once.
        Backend.await(() -> new Settings(activity).getWA().equals("9876543210"));
        assertEquals(1, activity.banner_ad.getChildCount());
    }

    /** Taps a gated button with the interstitial already spent for this cycle. */
    private Intent tapPastAd(View button) {
        Settings.clicked = true;
        GameActivity.num_count = 0;
        button.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // tap started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gameRowsOpenTheirPages() {
        // Rows and keys pair up by index; newkalyan sends "special", vip sends "vip2" and viparea
        // sends "vip", so reordering either array breaks the test.
        LinearLayout[] rows = {activity.kalyan, activity.mumbai, activity.newkalyan, activity.newmumbai,
                activity.rajdhani, activity.vip, activity.viparea, activity.resultonline};
        String[] keys = {"kalyan", "mumbai", "special", "newmumbai", "rajdhani", "vip2", "vip", "resultonline"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = tapPastAd(rows[i]);
            assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(keys[i], intent.getStringExtra("game"));
        }
        // The videos button is the one gated tap here that opens the video list rather than a
        // dashboard page.
        assertEquals(VideoActivity.class.getName(), tapPastAd(activity.videos).getComponent().getClassName());
    }

    @Test
    public void interstitialShowsOnTheFirstOfEveryThreeTaps() {
        // From clicked false and a count of 0, the first tap starts nothing because the ad takes
        // its place, the next two start their activity, and clicked is still false afterwards.
        Settings.clicked = false;
        GameActivity.num_count = 0;
        activity.videos.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.videos.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        activity.videos.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Settings.clicked);

        // The ad was spent; a resume loads the next one, which the kalyan row shows over its page.
        controller.pause().resume();
        // Runs the work the resume posted, so the next ad is ready before the row is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.kalyan.performClick();
        assertEquals("kalyan", shadowOf(activity).getNextStartedActivity().getStringExtra("game"));
        // This tap both starts the page and sets clicked, which shows the ad was shown along with
        // the page, not instead of it.
        assertTrue(Settings.clicked);
    }

    @Test
    public void linksOpenTheFetchedContacts() throws Exception {
        // Waits for the fetched Facebook link so that every contact below comes from the server,
        // not from defaults.
        Backend.await(() -> new Settings(activity).getFB().equals("https://www.facebook.com/example.page"));
        // The link is the fetched number with a +91 prefix and an empty text parameter.
        assertEquals("https://api.whatsapp.com/send?phone=+919876543210&text=", tapPastAd(activity.findViewById(R.id.whatsapp)).getDataString());
        assertEquals("https://www.facebook.com/example.page", tapPastAd(activity.facebook).getDataString());
        assertEquals("https://www.youtube.com/@example-one", tapPastAd(activity.youtube).getDataString());
        assertEquals("https://www.youtube.com/@example-two", tapPastAd(activity.youtube2).getDataString());
        Intent youtube3 = tapPastAd(activity.youtube3);
        assertEquals(Intent.ACTION_VIEW, youtube3.getAction());
        assertEquals("https://www.youtube.com/@example-three", youtube3.getDataString());
        Intent share = tapPastAd(activity.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the store page for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=com.mirator.virat", share.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checks on, startActivity throws when nothing resolves the intent; the
        // YouTube link has no handler here, so the tap starts nothing and the fallback toast
        // appears.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tapPastAd(activity.youtube));
        assertEquals("No application found to handle!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callUsPlaysAndPausesTheSound() {
        ImageView callus = activity.findViewById(R.id.callus);
        callus.performClick();
        assertTrue(activity.mp.isPlaying());
        // The icon swaps between pause and play with each tap, following the player's state.
        assertEquals(R.drawable.ic_pause, shadowOf(callus.getDrawable()).getCreatedFromResId());
        callus.performClick();
        assertFalse(activity.mp.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(callus.getDrawable()).getCreatedFromResId());

        // The sound is left playing before teardown, so reaching END, the state MediaPlayer enters
        // after release, shows that destroy releases even a playing player.
        callus.performClick();
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mp).getState());
    }

    /** The home video's "Total views" in the list that the videos button opens. */
    private int homeVideoViews() throws Exception {
        // Opens the list with the intent the videos button starts, then waits for the first
        // refresh to finish.
        VideoActivity list = Robolectric.buildActivity(VideoActivity.class, tapPastAd(activity.videos)).setup().get();
        Backend.await(() -> !list.swiper.isRefreshing());
        // get() throws NoSuchElementException if the home video's link isn't in the list.
        return list.videoList.stream().filter(video -> video.getVideolink().equals(activity.videoURL))
                .findFirst().get().getViews();
    }

    @Test
    public void panelTapPlaysTheReadyVideoAndCountsItsView() throws Exception {
        // Records the count before the tap; each poll below builds a fresh list and rereads it
        // until the count has risen by exactly one.
        int views = homeVideoViews();
        activity.videoPanel.performClick();
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.GONE, activity.videoPanel.getVisibility());
        Backend.await(() -> homeVideoViews() == views + 1);
    }

    @Test
    public void landscapeIsFullscreenAndBackUndoesItThenAsksToExit() {
        // "+land" adds the landscape qualifier to the current ones, and the controller delivers
        // the changed configuration to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertTrue(activity.isFullScreen);
        assertEquals(View.GONE, activity.findViewById(R.id.my_toolbar).getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The first back press only leaves fullscreen and asks for portrait; the second one opens
        // the exit dialog.
        activity.onBackPressed();
        assertFalse(activity.isFullScreen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_toolbar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void toolbarActionOpensNotifications() {
        // The toolbar's action item opens the notifications list.
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        assertEquals(NotificationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
