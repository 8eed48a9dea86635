package com.mirator.virat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;

/**
 * Posts the push notifications. A tap opens the intent the caller hands in.
 */
public class MyNotificationManager {
    public static final int ID_SMALL_NOTIFICATION = 235;
    public static final int ID_BIG_NOTIFICATION = 234;
    private static final String CHANNEL_ID = "notifications";

    private final Context mCtx;

    public MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Shows the title and message.
     */
    public void showSmallNotification(String title, String message, Intent intent) {
        NotificationCompat.Builder builder = builder(title, intent, ID_SMALL_NOTIFICATION)
                .setContentText(message);
        notify(ID_SMALL_NOTIFICATION, builder);
    }

    /**
     * Shows the title with the picture loaded from image. The intent carries video, title and
     * image, which GameActivity reads to open the video. The picture is fetched here, so this
     * runs off the main thread, as the push service calls it.
     */
    public void showBigNotification(String title, String video, String image, Intent intent) {
        intent.putExtra("video", video);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        Bitmap picture = getBitmapFromURL(image);
        NotificationCompat.Builder builder = builder(title, intent, ID_BIG_NOTIFICATION)
                .setLargeIcon(picture)
                .setStyle(new NotificationCompat.BigPictureStyle().setBigContentTitle(title).bigPicture(picture));
        notify(ID_BIG_NOTIFICATION, builder);
    }

    private NotificationCompat.Builder builder(String title, Intent intent, int requestCode) {
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
    }

    private void notify(int id, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mCtx.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(id, builder.build());
    }

    /**
     * Null when the picture can't be fetched; the notification then shows without it.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try (InputStream input = new URL(strURL).openStream()) {
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            return null;
        }
    }
}
