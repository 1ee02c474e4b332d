package com.lorriria.sdk.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Push-notification permission: its state and the system screen that changes it.
 */
public class FCMNoticeUtil {

    public static boolean isPermissionOpen(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reflects only the app-wide switch, not individual notification channels.
        return nm.areNotificationsEnabled();
    }

    /**
     * Returns whether the notification settings screen could be opened.
     */
    public static boolean openPermissionSetting(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
