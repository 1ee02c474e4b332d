package com.lorriria.hsjx;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of the app's activities; the current one is the last added that is still alive.
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();

    public static void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public static Activity currentActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.lastElement();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
            // Only dead activities at the top are dropped; dead ones below a live one stay until
            // they reach the top.
            activityStack.pop();
        }
        return null;
    }
}
