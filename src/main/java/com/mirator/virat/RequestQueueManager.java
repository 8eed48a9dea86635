package com.mirator.virat;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Keeps the app's one Volley request queue. It is made on the application context at first use
 * and kept for the life of the process, so every load and view post shares its threads.
 */
public class RequestQueueManager {
    private static RequestQueue queue = null;

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }
}
