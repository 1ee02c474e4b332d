/*
 * Gives native SDK screens a shared setup step and a shared teardown. basicInit attaches the
 * customer-service helper in the system language, and onDestroy removes the screen from EventBus.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.os.Message;

import com.lorriria.sdk.common.CustomerCommon;
import com.lorriria.sdk.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the SDK's native screens: customer button, EventBus messages.
 */
public abstract class ModoBasicActivity extends Activity {

    protected void basicInit() {
        new CustomerCommon(this, CommonUtil.getSysLanguage(this));
    }

    public abstract void onEvenMainThread(Message msg);

    @Override
    protected void onDestroy() {
        // The check means only screens that subclasses actually registered are unregistered, so a
        // subclass that never registers also closes cleanly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
