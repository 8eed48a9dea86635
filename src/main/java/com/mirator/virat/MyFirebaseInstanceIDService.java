package com.mirator.virat;

import android.os.Handler;
import android.os.Looper;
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
        // onNewToken may run on a worker thread without a looper, so the toast is shown from the
        // main thread.
        if(token == null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyFirebaseInstanceIDService.this, "Token not generated", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
