// Stand-in for Firebase Cloud Messaging (not served at the API this app calls): a plain push service stand-in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns what the push service delivers into callbacks. A started intent with the action
 * NEW_TOKEN reports this install's token through onNewToken; any other started intent is a message
 * whose data are the intent's string extras, handed to onMessageReceived off the main thread.
 */
public class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(FirebaseInstanceId.getInstance().getToken());
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, String> data = new HashMap<>();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                String value = intent.getStringExtra(key);
                if (value != null) {
                    data.put(key, value);
                }
            }
        }
        new Thread(() -> {
            onMessageReceived(new RemoteMessage(data));
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
