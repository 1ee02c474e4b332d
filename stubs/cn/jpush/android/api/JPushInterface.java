// Stand-in for JPush (not the real SDK): init gives the app a registration id, kept in its preferences;
// nothing is pushed.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    /**
     * Ignored; JPush switches its debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("registrationId")) {
            sp.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** "" until init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("registrationId", "");
    }
}
