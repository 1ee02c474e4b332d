/*
 * Registers a default-importance notification channel with the given id, name and description.
 */
package com.lorriria.hsjx.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Creates the notification channel the push messages are shown in.
 */
public class PushManager {

    public static void initChannel(Context context, String channelId, String channelName, String description) {
        // Channels exist only from Android 8.0 (API 26); on older versions this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing service skips channel creation instead of throwing.
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
