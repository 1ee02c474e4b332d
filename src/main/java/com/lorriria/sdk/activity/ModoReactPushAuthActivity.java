/*
 * Shows the React Native "openNotice" component, which asks the user to allow notifications. The
 * component's events either close the prompt or try to open the system permission settings, and
 * the screen closes after either one. The listener passed to open() gets "-1" when the prompt is
 * dismissed or the settings page could not be opened. It gets nothing from this screen when the
 * settings page opened.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.sdk.contents.EventBusContents;
import com.lorriria.sdk.util.FCMNoticeUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactPushAuthActivity extends ModoReactBaseActivity {

    /**
     * Static, so only the listener from the latest open() call is notified; dropped when the
     * screen finishes.
     */
    private static PushAuthListener mListener;

    @Override
    protected String getMainComponentName() {

        return "openNotice";
    }

    @Override
    protected void onEvenMainThread(int what, Object obj) {
        // Only EVENT_RN is handled. Its object is a JSON string whose "event" field picks the
        // action.
        if (what == EventBusContents.EVENT_RN) {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(obj.toString()).getAsJsonObject();
            String event = json.get("event").getAsString();
            switch (event) {
                case "noticeToastClose":

                    if (mListener != null) {
                        // Dismissing the prompt counts as a refusal and is reported as "-1".
                        mListener.onCallback("-1");

                    }
                    finish();
                    break;
                case "toPushAuth":
                    // Only a failed attempt to open the settings is reported here. After a
                    // successful one the screen closes without notifying the listener.
                    boolean isOpen = FCMNoticeUtil.openPermissionSetting(this);
                    if (!isOpen) {
                        if (mListener != null) {
                            mListener.onCallback("-1");
                        }
                    }
                    finish();
                    break;
            }
        }
    }

    public static void open(Context context, PushAuthListener listener) {
        // Stored before starting the screen, so events arriving after launch find the listener.
        mListener = listener;
        Intent intent = new Intent(context, ModoReactPushAuthActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when really finishing, so a recreated instance keeps the listener.
        if (isFinishing()) {
            mListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return getLanchBundle();
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactPushAuthActivity.this);
            }
        };
    }

    /**
     * Receives a single string result from this screen; the only value sent here is "-1".
     */
    public interface PushAuthListener {
        public void onCallback(String json);
    }
}
