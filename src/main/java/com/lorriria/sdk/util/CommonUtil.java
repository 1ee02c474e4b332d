/*
 * Static helpers that read device facts: display cutout, system language, device identifiers,
 * phone model and OS release. None of them keeps state.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowInsets;

import java.util.UUID;

/**
 * Device facts shared by the app and the SDK.
 */
public class CommonUtil {

    public static boolean hasNotchScreen(Activity activity) {
        // Display cutouts exist only from Android P (API 28), so older devices always report no
        // notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Root insets are null until the decor view is attached, so a call made before the window
        // is shown gives false.
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static String getSysLanguage(Context context) {
        // Takes the first locale of the configuration's list, for example "en" for English (United
        // States).
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * "" when the device has none or the app may not read it.
     */
    public static String getIMEI(Context context) {
        // Catches the SecurityException that getImei throws when the phone-state permission is
        // missing, among other failures.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyUUID() {
        // A new random id on every call; a caller needing a stable id has to store it.
        return UUID.randomUUID().toString();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
