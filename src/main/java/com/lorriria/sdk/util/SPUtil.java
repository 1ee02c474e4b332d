/*
 * Reads and writes strings and booleans in the private preferences file "modo_sp"; a missing
 * string comes back empty and a missing boolean false.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the SDK and the app, kept in one preferences file.
 */
public class SPUtil {

    private final SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getSharedPreferences("modo_sp", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        // Each call builds a new wrapper, but all of them share the same file.
        return new SPUtil(context);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, while reads see the new value at once.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
