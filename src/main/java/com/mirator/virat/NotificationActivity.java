/*
 * Shows the server's notifications in a list. onCreate attaches a RecyclerView to an adapter built
 * over the notifications field, then makes a single loadData call that queues one GET to
 * notifications.php on the shared Volley queue. A reply whose trimmed body begins with a bracket
 * is parsed by Gson into Notification objects and appended to the list, and the adapter is told to
 * redraw. Any other body, and any network or HTTP error, shows the same short toast and leaves the
 * list as it was.
 */
package com.mirator.virat;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirator.adapter.NotificationAdapter;
import com.mirator.data.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the notifications from notifications.php.
 */
public class NotificationActivity extends AppCompatActivity {

    // The adapter keeps this same list instance, so it is filled in place.
    ArrayList<Notification> notifications = new ArrayList<>();
    /**
     * Set in onCreate before loadData runs, so the response listener always finds it non-null.
     */
    NotificationAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        RecyclerView recyclerView = findViewById(R.id.recycler);
        adapter = new NotificationAdapter(notifications, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    private void loadData() {
        StringRequest request = new StringRequest(Request.Method.GET, getString(R.string.api_url) + "/notifications.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that doesn't start with "[", such as an error page or an empty reply,
                // never reaches Gson and ends in the toast; trim lets leading whitespace pass.
                if (response.trim().startsWith("[")) {
                    // The TypeToken supplies the generic List type that erasure would otherwise
                    // lose; entries are appended to whatever the list already holds.
                    notifications.addAll(new Gson().<List<Notification>>fromJson(response, new TypeToken<List<Notification>>() {}.getType()));
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(NotificationActivity.this, "Can not load notifications.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(NotificationActivity.this, "Can not load notifications.", Toast.LENGTH_SHORT).show();
            }
        });
        // The queue holds the request and delivers both listeners on the main thread, where the
        // list and adapter are touched.
        RequestQueueManager.getQueue(getApplicationContext()).add(request);
    }
}
