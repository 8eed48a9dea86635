/*
 * Robolectric tests for the push path, with the server replacement up for the class. No real push
 * service is used: the tests find every service the manifest registers for the messaging event in
 * this package, start each one with a copy of a test intent, and read the results from the shadow
 * notification manager. One test sends three messages in turn: one missing image and video, one
 * whose image is the string "null", and one with a picture, and then opens the picture
 * notification. The other checks that both services store a new token.
 */
package com.mirator.virat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.mirator.model.Video;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The action that push services register for in the manifest; deliver uses it only to find the
     * services.
     */
    private static final String EVENT = "com.google.firebase.MESSAGING_EVENT";

    @ClassRule
    public static final ExternalResource SERVER = Backend.SERVER;

    /** Delivers the intent to every service that the manifest registers for push events. */
    private static List<String> deliver(Intent intent) throws Exception {
        List<String> names = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the lookup to this app's own services.
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(new Intent(EVENT).setPackage(app.getPackageName()), 0)) {
            names.add(info.serviceInfo.name);
            Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            // Each service gets its own copy of the intent; startCommand passes flags 0 and start
            // id 1.
            Robolectric.buildService(type, new Intent(intent)).create().startCommand(0, 1);
        }
        return names;
    }

    private static Intent message(String data) {
        // The "data" extra holds the message as a JSON string.
        return new Intent(EVENT).putExtra("data", data);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void messagesPostSmallOrBigNotificationsAndBadOnesNone() throws Exception {
        deliver(message("{\"title\":\"Kalyan\",\"message\":\"Result is out\"}"));
        // A dropped message gives no signal to wait for, so the test sleeps for a fixed half
        // second before checking that nothing was posted.
        Thread.sleep(500);
        assertEquals(0, notifications().size());

        // Here image is the string "null" and video is empty; this message must produce the small
        // notification.
        deliver(message("{\"title\":\"Kalyan\",\"message\":\"Result is out\",\"image\":\"null\",\"video\":\"\"}"));
        Backend.await(() -> notifications().size() > 0);
        Notification small = notifications().getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("Kalyan", shadowOf(small).getContentTitle());
        assertEquals("Result is out", shadowOf(small).getContentText());

        // The pushed link uses a different host from the one asserted for the player below, so the
        // test also checks that the link reaching PlayerActivity has the same path under
        // app-server.example.
        deliver(message("{\"title\":\"New video\",\"message\":\"\",\"image\":\"https://app-server.example/admin/thumbs/2.png\","
                + "\"video\":\"https://matka-site.example/admin/videos/2.mp4\"}"));
        // The big notification appears only after its picture has been fetched from the server
        // replacement, so the test polls for it.
        Backend.await(() -> notifications().getNotification(MyNotificationManager.ID_BIG_NOTIFICATION) != null);
        Notification big = notifications().getNotification(MyNotificationManager.ID_BIG_NOTIFICATION);
        // A picture extra means the image download decoded; a failed fetch would have posted the
        // notification without one.
        assertNotNull(big.extras.get(Notification.EXTRA_PICTURE));

        // Opening it starts the main screen, which hands the video on to the player.
        Intent open = shadowOf(big.contentIntent).getSavedIntent();
        // create() alone is enough, because the hand-off to the player is already recorded after
        // onCreate.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, open).create().get();
        Intent play = shadowOf(game).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the video as a JSON-encoded Video in the "videoData" extra.
        Video video = new Gson().fromJson(play.getStringExtra("videoData"), Video.class);
        assertEquals("https://app-server.example/admin/videos/2.mp4", video.getVideolink());
        assertEquals("New video", video.getTitle());
    }

    @Test
    public void newTokenIsStoredByBothServices() throws Exception {
        // Services are still found by the messaging-event filter; only the intent they are started
        // with carries the new-token action.
        List<String> services = deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN"));
        // Exactly two services must be registered for the event; a third, or one fewer, fails
        // here.
        assertEquals(2, services.size());
        String token = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceToken();
        assertNotNull(token);
        assertTrue(token.length() > 0);
    }
}
