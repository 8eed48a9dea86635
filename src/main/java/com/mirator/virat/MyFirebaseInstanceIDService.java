package com.mirator.virat;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Handles token refreshes by saving the current FCM token to shared preferences.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onNewToken(String s) {
        // The token is read from FirebaseInstanceId; the argument s is not used.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");

        storeToken(refreshedToken);
    }

    /*
     * this method will store the token into sharedpreferences
     * */
    private void storeToken(String token) {
        //saving the token on shared preferences
        SharedPrefManager.getInstance(getApplicationContext()).saveDeviceToken(token);

        // This only reads the stored token back. If it is null, a long toast is shown; nothing
        // else happens.
        sendTokenToServer();
    }

    /*
     * warns when no token has been stored
     * */
    private void sendTokenToServer() {
        //Getting the stored token from shared preferences
        String token = SharedPrefManager.getInstance(this).getDeviceToken();
        if(token == null){
            Toast.makeText(this, "Token not generated", Toast.LENGTH_LONG).show();
        }
    }
}
