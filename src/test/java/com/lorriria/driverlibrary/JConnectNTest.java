package com.lorriria.driverlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.bean.PackNameBean;
import com.lorriria.driverlibrary.view.MainView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bridge: JS messages to the callback, answers back to JS. */
@RunWith(RobolectricTestRunner.class)
public class JConnectNTest {
    private final List<Object[]> calls = new ArrayList<>();
    private JConnectN bridge;
    private EgretNativeAndroid engine;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new JConnectN(activity, new MainView(activity));
        // records each callback call: method name, then its arguments
        bridge.setJCNCallback((JConnectN.JConnectNCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{JConnectN.JConnectNCallback.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(new Object[]{method.getName(), args});
                        return null;
                    }
                }));
        engine = new EgretNativeAndroid(activity);
        bridge.setExternalInterface(engine);
    }

    @Test
    public void jsMessageReachesItsCallbackAndTheAnswerReachesJs() {
        engine.fromJs(JConnectN.JS_TO_NATIVE,
                "{\"action\":\"gotoBonbon\",\"callbackId\":\"7\",\"data\":{\"packageName\":\"a.b\"}}");

        assertEquals(1, calls.size());
        assertEquals("gotoBonbon", calls.get(0)[0]);
        Object[] args = (Object[]) calls.get(0)[1];
        ConnectionBean connection = (ConnectionBean) args[0];
        assertEquals("7", connection.callbackId);
        assertEquals("a.b", ((PackNameBean) args[1]).packageName);

        bridge.modoStatusCallback(connection, "1");
        assertEquals("{\"callbackId\":\"7\",\"action\":\"gotoBonbon\",\"data\":\"1\"}", engine.sentToJs.get(0));
    }

    @Test
    public void malformedMessagesAndUnknownActionsReachNoCallback() {
        engine.fromJs(JConnectN.JS_TO_NATIVE, "{not json");
        engine.fromJs(JConnectN.JS_TO_NATIVE, "{\"action\":\"gotoBonbon\",\"callbackId\":\"8\",\"data\":\"a.b\"}");
        engine.fromJs(JConnectN.JS_TO_NATIVE, "{\"action\":\"noSuchAction\",\"callbackId\":\"9\"}");

        assertTrue(calls.isEmpty());
        assertEquals(2, engine.sentToJs.size());
        assertTrue(engine.sentToJs.get(0).startsWith("{\"callbackId\":\"8\",\"action\":\"gotoBonbon\",\"error\":"));
        assertEquals("{\"callbackId\":\"9\",\"action\":\"noSuchAction\",\"error\":\"unknown action\"}",
                engine.sentToJs.get(1));
    }
}
