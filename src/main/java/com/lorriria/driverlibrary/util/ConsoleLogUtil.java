package com.lorriria.driverlibrary.util;

import android.util.Log;

/** The bridge's console log. */
public class ConsoleLogUtil {
    private static final String TAG = "ConsoleLog";

    public static void logI(String msg) {
        Log.i(TAG, msg);
    }

    /** level: the console level the message is shown at; Log has one per tag. */
    public static void logI(String msg, String tag, int level) {
        // Every line goes under the one tag ConsoleLog; the caller's tag only prefixes the
        // message, as in "FileUtil: copy failed".
        Log.i(TAG, tag + ": " + msg);
    }

    public static void logE(String msg, String tag, int level) {
        Log.e(TAG, tag + ": " + msg);
    }
}
