/*
 * Returns the ISO country codes of the SIM and of the registered network from TelephonyManager, or
 * an empty string when the service is missing. The two codes can differ, for example when roaming.
 */
package com.lorriria.hsjx.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Country codes of the SIM and of the mobile network.
 */
public class PhoneUtils {

    public static String getSimCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimCountryIso();
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkCountryIso();
    }
}
