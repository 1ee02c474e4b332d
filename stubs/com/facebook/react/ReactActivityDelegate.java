// Stand-in for React Native's ReactActivityDelegate: makes the root view and starts the component in it.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {

    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    /**
     * Only stores name and options; React Native's delegate also loads and renders the JS bundle.
     */
    void onCreate() {
        ReactRootView rootView = createRootView();
        rootView.startReactApplication(mainComponentName, getLaunchOptions());
        activity.setContentView(rootView);
    }
}
