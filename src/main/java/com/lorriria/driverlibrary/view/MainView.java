/*
 * Keeps references to the loading-screen views handed in by the setters and updates them.
 * showProgress and showFailure write into the views from setLoadingView, so that setter must run
 * first; closeLoading hides the logo views.
 */
package com.lorriria.driverlibrary.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The loading screen's progress, tips, logo and debug views. */
public class MainView {
    private ProgressBar progressBar;
    private TextView progressTv;
    private TextView tipsTv;
    private View logoView;
    private View logoView2;

    /**
     * The context is neither used nor kept.
     */
    public MainView(Context context) {
    }

    public void setLoadingView(ProgressBar progressBar, TextView progressTv, TextView tipsTv) {
        this.progressBar = progressBar;
        this.progressTv = progressTv;
        this.tipsTv = tipsTv;
    }

    /** The debug text shows the version; the console button shows or hides it. */
    public void setDebugView(final TextView debugTv, Button consoleBtn, String version) {
        debugTv.setText("v" + version);
        consoleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debugTv.setVisibility(debugTv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    /** The logo views are hidden with the loading (the notch flag changes nothing here). */
    public void setLogoView(View logoView, View logoView2, boolean notchScreen) {
        this.logoView = logoView;
        this.logoView2 = logoView2;
    }

    public void showProgress(int total, int loaded, String msg) {
        // Computed in long so that loaded * 100 cannot overflow an int. For example, total 200 and
        // loaded 50 give 25, and total 0 gives 0 instead of dividing by zero.
        int percent = total > 0 ? (int) (loaded * 100L / total) : 0;
        progressBar.setMax(100);
        progressBar.setProgress(percent);
        progressTv.setText(percent + "%");
        tipsTv.setText(msg);
    }

    public void showFailure(String msg) {
        tipsTv.setText(msg);
    }

    public void closeLoading() {
        // The null checks let this run before setLogoView, or with only one logo view set.
        for (View view : new View[]{logoView, logoView2}) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }
}
