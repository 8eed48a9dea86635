/*
 * Stores the device token in one private preferences file, reached through a lazily created
 * singleton whose getInstance is synchronized, so every caller shares the same SharedPreferences
 * object.
 */
package com.mirator.virat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push service's device token in the app's SharedPreferences.
 */
public class SharedPrefManager {
    private static final String PREFS = "fcm_prefs";
    private static final String KEY_TOKEN = "device_token";

    /**
     * Created once from the first caller's context; later contexts are ignored.
     */
    private static SharedPrefManager instance = null;
    private final SharedPreferences prefs;

    private SharedPrefManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefManager(context);
        }
        return instance;
    }

    /**
     * commit writes synchronously and returns whether the write succeeded, and that result is
     * passed back to the caller.
     */
    public boolean saveDeviceToken(String token) {
        return prefs.edit().putString(KEY_TOKEN, token).commit();
    }

    /**
     * Null until a token has been saved.
     */
    public String getDeviceToken() {
        return prefs.getString(KEY_TOKEN, null);
    }
}
