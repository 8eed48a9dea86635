package com.mirator.virat;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves refreshed FCM tokens. It also turns data-payload messages into notifications whose Intent
 * targets GameActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "Refreshed token received");

        storeToken(s);
    }

    private void storeToken(String token) {
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages without a data payload are ignored here.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                Map<String, String> params = remoteMessage.getData();
                // Any exception is logged and dropped, so a malformed message shows no
                // notification and does not propagate.
                JSONObject object = new JSONObject(params);

                sendPushNotification(object);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * In this method we will get the notification message and show the notification
     * So first of all we need to extract our message from the json object we received
     *
     * @param data is the json object we received in the notification
     */
    private void sendPushNotification(JSONObject data) {
        Log.e(TAG, "Notification JSON " + data.toString());
        String title = null;
        String message = null;
        String image = null;
        String video = null;
        try {
            // FCM delivers every payload value as a string, so "data" holds the JSON text of title,
            // message, image and video. Any missing key throws JSONException, so no notification
            // is shown.
            JSONObject object = new JSONObject(data.getString("data"));
            title = object.getString("title");
            message = object.getString("message");
            image = object.getString("image");
            video = object.getString("video");

            MyNotificationManager mNotificationManager = new MyNotificationManager(getApplicationContext());

            Intent intent = new Intent(getApplicationContext(), GameActivity.class);
            // The sender marks "no image" with the literal string "null". In that case a small
            // notification shows the message. Otherwise the big form receives video and image, and
            // message is not passed.
            if (image.equals("null")) {
                mNotificationManager.showSmallNotification(title, message, intent);
            } else {
                mNotificationManager.showBigNotification(title, video, image, intent);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

}
