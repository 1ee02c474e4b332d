/*
 * Opens other apps, market pages and web pages, each reporting success as a boolean instead of
 * throwing. Every launch goes through start, which adds the new-task flag and turns any launch
 * error into false.
 */
package com.lorriria.hsjx.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks and opens other apps, the market and web pages.
 */
public class CheckPag {

    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // An app with no launcher activity gives a null intent, and so false.
        return intent != null && start(context, intent);
    }

    /**
     * Opens the app's detail page in the given market app.
     */
    public static boolean openMarket(Context context, String marketPkg, String appPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // Pinned to that market app, so it returns false when the market is not installed.
        intent.setPackage(marketPkg);
        return start(context, intent);
    }

    public static boolean openChrome(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // No package is set, so any app that handles the URL may open it.
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        try {
            // Needed when the context is not an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
