package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Backend.SERVER;

    private static VideoActivity openList() throws Exception {
        Backend.host();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        Backend.await(() -> !activity.swiper.isRefreshing());
        return activity;
    }

    private static String row(VideoActivity activity, int position, int id) {
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 720, 4000);
        return ((TextView) activity.recyclerView.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void listShowsTheServerVideosAndASwipeReplacesThem() throws Exception {
        VideoActivity activity = openList();
        assertEquals(3, activity.videoList.size());
        assertEquals("Kalyan chart explained", row(activity, 0, R.id.videoTitle));
        assertEquals("Published on : 2026-11-02", row(activity, 0, R.id.videoAdded));
        assertEquals("Total views : 120", row(activity, 0, R.id.totalViews));
        ImageView thumbnail = activity.recyclerView.getChildAt(0).findViewById(R.id.thumbnail);
        Backend.await(() -> thumbnail.getDrawable() != null);

        long threads = networkThreads();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.swiper.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swiper)).onRefresh();
        Backend.await(() -> !activity.swiper.isRefreshing());
        assertEquals(3, activity.videoList.size());
        assertEquals(threads, networkThreads());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappedVideoPlaysFullscreenAndItsViewCounts() throws Exception {
        VideoActivity list = openList();
        row(list, 1, R.id.videoTitle);
        list.recyclerView.getChildAt(1).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Backend.await(() -> player.videoPanel.getVisibility() == View.GONE);
        assertTrue(player.player.getPlayWhenReady());
        Backend.await(() -> openList().videoList.get(1).getViews() == 46);

        // The device's player reports an error, such as a lost network: it plays the video again.
        player.onPlayerError(new ExoPlaybackException());
        Backend.await(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.INVISIBLE, player.findViewById(R.id.progress_bar).getVisibility());

        player.findViewById(R.id.exo_fullscreen_icon).performClick();
        assertEquals(VideoActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playerStartedWithoutAVideoFinishes() {
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class).create();
        assertTrue(player.get().isFinishing());
        player.destroy();
    }
}
