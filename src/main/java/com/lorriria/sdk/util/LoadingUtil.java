/*
 * Keeps at most one non-cancelable spinner dialog in a static field; showing a new one first
 * dismisses the old.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * One loading dialog over the screen that asked for it.
 */
public class LoadingUtil {

    private static Dialog mDialog;

    public static void showLoading(Activity activity) {
        dismiss(activity);
        mDialog = new Dialog(activity);
        mDialog.setContentView(new ProgressBar(activity));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void dismiss(Activity activity) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when not showing, so the next showLoading always builds a fresh dialog.
        mDialog = null;
    }
}
