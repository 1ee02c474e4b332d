// Stand-in for React Native's ReactRootView: keeps the component name and launch options it was started with.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private String moduleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    void startReactApplication(String moduleName, Bundle launchOptions) {
        this.moduleName = moduleName;
        this.appProperties = launchOptions;
    }

    public String getJSModuleName() {
        return moduleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
