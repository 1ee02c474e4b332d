/*
 * Shows the React Native "agreement" component and starts it with the stored policy choice as a
 * "status" launch option ("agree" or "reject"). Events from the component update the isAgreePolicy
 * preference, notify the callback passed to open(), and close the screen. Rejecting stores false,
 * agreeing stores true, and closing leaves the preference unchanged.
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
import com.lorriria.sdk.util.SPUtil;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactPolicyActivity extends ModoReactBaseActivity {

    /**
     * Static, so only the callback from the latest open() call receives results; dropped when the
     * screen finishes.
     */
    private static PolicyActivity.PolicyCallBack mPolicyCallBack;

    @Override
    protected String getMainComponentName() {
        return "agreement";
    }

    @Override
    protected void onEvenMainThread(int what, Object obj) {
        // Only EVENT_RN is handled. Its object is a JSON string with an "event" field. Unknown
        // event names leave the screen open.
        if (what == EventBusContents.EVENT_RN) {
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(obj.toString()).getAsJsonObject();
            String event = json.get("event").getAsString();
            switch (event) {
                // Rejecting sends cancel(false) and agreeing sends comfirm(true). Each writes the
                // matching preference, so the next launch of this screen or of the main screen's
                // checkbox flow sees the new choice.
                case "agreementReject":
                    if (mPolicyCallBack != null) {
                        mPolicyCallBack.cancel(false);
                    }
                    SPUtil.getInstance(this).putBoolean("isAgreePolicy", false);
                    finish();
                    break;
                case "agreementAgree":
                    if (mPolicyCallBack != null) {
                        mPolicyCallBack.comfirm(true);
                    }
                    SPUtil.getInstance(this).putBoolean("isAgreePolicy", true);
                    finish();
                    break;
                case "agreementClose":
                    // A plain close reports look(true) and leaves the stored choice as it was.
                    if (mPolicyCallBack != null) {
                        mPolicyCallBack.look(true);
                    }
                    finish();
                    break;
            }
        }
    }

    public static void open(Context context, PolicyActivity.PolicyCallBack cb) {
        Intent intent = new Intent(context, ModoReactPolicyActivity.class);
        // The callback is stored before the screen starts, so it is already set when the first
        // event arrives.
        mPolicyCallBack = cb;
        startActivity(context, intent);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when really finishing, so a recreated instance, for example after rotation,
        // still has the callback.
        if (isFinishing()) {
            mPolicyCallBack = null;
        }
        super.onDestroy();
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = getLanchBundle();
                // Read at launch, so the component opens showing the choice currently stored in
                // preferences.
                bundle.putString("status", SPUtil.getInstance(ModoReactPolicyActivity.this).getBoolean("isAgreePolicy") ? "agree" : "reject");
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactPolicyActivity.this);
            }
        };
    }

}
