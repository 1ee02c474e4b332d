package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Whether this run is the app's first start: true for the whole first run, false on every later run. */
public class FirstStartUtil {
    private static final String KEY = "started_before";
    private static Boolean firstStart;

    public static synchronized boolean getFirstStart(Context context) {
        // read once per process: a run counts as the first while no earlier run has stored the flag
        if (firstStart == null) {
            SharedPreferences sp = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
            firstStart = !sp.getBoolean(KEY, false);
            // The flag is stored at the first read, so even if this run stops early, the next run
            // is not a first start.
            sp.edit().putBoolean(KEY, true).apply();
        }
        return firstStart;
    }
}
