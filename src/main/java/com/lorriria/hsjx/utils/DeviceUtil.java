/*
 * Reads device facts as strings or ints from Build, system services and display metrics; the
 * model, device id and OS version come from CommonUtil.
 */
package com.lorriria.hsjx.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lorriria.sdk.util.CommonUtil;

/**
 * Device facts reported to the game.
 */
public class DeviceUtil {

    public static String getPhoneModel() {
        return CommonUtil.getPhoneModel();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId(Context context) {
        return CommonUtil.getDeviceId(context);
    }

    public static String getBuildVersion() {
        return CommonUtil.getSystemVersion();
    }

    public static String getDeviceCpu() {
        // The first entry is the preferred ABI, such as arm64-v8a; an empty list falls back to the
        // hardware name.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.HARDWARE;
    }

    /**
     * @return the total memory in MB
     */
    public static String getDeviceRam(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // Converts bytes to whole MB, rounded down: 3,900,000,000 bytes gives 3719.
        return String.valueOf(info.totalMem / (1024 * 1024));
    }

    public static int deviceHeight(Context context) {
        // Pixels from the current display metrics, so the values follow the current orientation.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int deviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return "wifi", "mobile", "none" or the type name of another network
     */
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs ACCESS_NETWORK_STATE; a missing service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other connected types, such as ethernet, return the platform's type name as is.
        return info.getTypeName();
    }
}
