/*
 * Base for React Native screens that receive the page's events as EventBus Messages. Registration
 * happens in onCreate and removal in onDestroy. Each posted Message is unwrapped on the main
 * thread into its what and obj and handed to the subclass. It also builds the launch options
 * shared by pages and starts screens from any context.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.facebook.react.ReactActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the SDK's React Native screens: the page's events arrive as EventBus messages.
 */
public abstract class ModoReactBaseActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, and onDestroy undoes it, so the screen gets
        // events only while it exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread whatever thread posted the Message, so subclasses can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenMainThread(Message msg) {
        onEvenMainThread(msg.what, msg.obj);
    }

    protected abstract void onEvenMainThread(int what, Object obj);

    /**
     * Launch options every page gets: the app id and the language.
     */
    protected Bundle getLanchBundle() {
        // Holds the app id and the system language under the keys "appId" and "language".
        Bundle bundle = new Bundle();
        bundle.putString("appId", ModoUtil.getAppid());
        bundle.putString("language", CommonUtil.getSysLanguage(this));
        return bundle;
    }

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start a screen. Note that the flag is
     * added to the caller's intent object.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unconditional, because onCreate always registers this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
