package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

/** Whether this run is the app's first start (true for the whole first run). */
public class FirstStartUtil {
    private static final String KEY = "first_start_pid";

    public static boolean getFirstStart(Context context) {
        SharedPreferences sp = context.getSharedPreferences("first_start", Context.MODE_PRIVATE);
        // the first call records the process of the first run
        if (!sp.contains(KEY)) {
            sp.edit().putInt(KEY, Process.myPid()).apply();
            return true;
        }
        return sp.getInt(KEY, 0) == Process.myPid();
    }
}
