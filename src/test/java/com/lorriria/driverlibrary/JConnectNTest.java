/*
 * Checks that the JS-to-native bridge answers bad input with error replies and never reaches its
 * callback. setUp wires a bridge to a fresh activity, a MainView and an engine object, and swaps
 * the callback for a reflective proxy that only records method names, so any callback that fires
 * shows up in calls.
 */
package com.lorriria.driverlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorriria.RoboTestBase;
import com.lorriria.driverlibrary.view.MainView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The bridge's error paths (its way to MainActivity and back is run by the app tests). */
public class JConnectNTest extends RoboTestBase {
    /**
     * Names of the callback methods invoked, in call order; each test here expects it to stay
     * empty.
     */
    private final List<String> calls = new ArrayList<>();
    private EgretNativeAndroid engine;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JConnectN bridge = new JConnectN(activity, new MainView(activity));
        // records the name of each callback method called
        bridge.setJCNCallback((JConnectN.JConnectNCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{JConnectN.JConnectNCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(method.getName());
                        return null;
                    }
                }));
        engine = new EgretNativeAndroid(activity);
        bridge.setExternalInterface(engine);
    }

    @Test
    public void malformedMessagesAndUnknownActionsReachNoCallback() {
        // Three messages go in, but only two replies are expected: the unparseable one gets
        // neither a callback nor a reply.
        engine.fromJs(JConnectN.JS_TO_NATIVE, "{not json");
        engine.fromJs(JConnectN.JS_TO_NATIVE, "{\"action\":\"gotoBonbon\",\"callbackId\":\"8\",\"data\":\"a.b\"}");
        engine.fromJs(JConnectN.JS_TO_NATIVE, "{\"action\":\"noSuchAction\",\"callbackId\":\"9\"}");

        assertTrue(calls.isEmpty());
        assertEquals(2, engine.sentToJs.size());
        // Only the start of the reply is fixed, so the error text for the bad data "a.b" is free
        // to vary while callbackId and action are echoed.
        assertTrue(engine.sentToJs.get(0).startsWith("{\"callbackId\":\"8\",\"action\":\"gotoBonbon\",\"error\":"));
        // An unknown action gets the fixed error "unknown action", echoing its callbackId and
        // action.
        assertEquals("{\"callbackId\":\"9\",\"action\":\"noSuchAction\",\"error\":\"unknown action\"}",
                engine.sentToJs.get(1));
    }
}
