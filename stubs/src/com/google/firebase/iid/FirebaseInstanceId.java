// Stand-in for Firebase Cloud Messaging (not served at the API this app calls): a plain push service stand-in.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * One token per app install, made on first use and kept in the app's own preferences.
 */
public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
    }

    /** Called by FirebaseMessagingService, as the real library is set up by its own provider. */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new FirebaseInstanceId(context.getApplicationContext());
        }
    }

    public static synchronized FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
