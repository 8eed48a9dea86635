/*
 * One Robolectric test, run against the server replacement, that the notifications screen lists
 * what the server sends and shows each entry's time as a time of day.
 */
package com.mirator.virat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @ClassRule
    public static final ExternalResource SERVER = Backend.SERVER;

    @Test
    public void listsTheServerNotifications() throws Exception {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Expects the server replacement to serve exactly two entries.
        Backend.await(() -> activity.notifications.size() == 2);
        RecyclerView list = activity.findViewById(R.id.recycler);
        // RecyclerView adds its rows only when laid out, so the test forces an exact 720x2000
        // measure and layout before reading the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        View first = list.getChildAt(0);
        assertEquals("Kalyan result is out", ((TextView) first.findViewById(R.id.notif)).getText().toString());
        // The row shows just the time of day from the entry's date-and-time string.
        assertEquals("10:15 AM", ((TextView) first.findViewById(R.id.time)).getText().toString());
    }
}
