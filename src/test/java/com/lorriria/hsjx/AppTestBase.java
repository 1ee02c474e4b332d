package com.lorriria.hsjx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.driverlibrary.JConnectN;

import java.util.function.BooleanSupplier;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** MainActivity as Robolectric launches it, the stand-in server behind it and the game's JS played through the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> app;
    protected MainActivity activity;
    private int callbackId;

    @Before
    public void startServer() throws Exception {
        StubServer.ensureStarted();
        ReflectionHelpers.setStaticField(MainActivity.class, "isFirstLoad", true);
        System.setProperty("hms.account", "player1");
    }

    @After
    public void clearSettings() {
        System.clearProperty("hms.account");
        System.clearProperty("hms.iapError");
        System.clearProperty("hms.initError");
    }

    /** Launches the app; agreed: the agreement was accepted on an earlier launch, so the game starts. */
    protected void launch(boolean agreed) {
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", 0).edit()
                .putBoolean("userAgreementResult", agreed).putBoolean("permissionCheck", agreed).commit();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        if (agreed) await(() -> engine() != null);
    }

    /** The engine this activity started (activities of earlier tests may still start theirs). */
    protected EgretNativeAndroid engine() {
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /** The game's JS calls action with data (JSON, or null); returns its callback id. */
    protected String js(String action, String data) {
        String id = String.valueOf(++callbackId);
        engine().fromJs(JConnectN.JS_TO_NATIVE, "{\"action\":\"" + action + "\",\"callbackId\":\"" + id + "\",\"data\":" + data + "}");
        idle();
        return id;
    }

    /** Waits for native's answer to that callback id. */
    protected JsonObject answer(String id) {
        JsonObject[] found = new JsonObject[1];
        await(() -> {
            for (String m : engine().sentToJs) {
                JsonObject o = JsonParser.parseString(m).getAsJsonObject();
                if (o.has("callbackId") && id.equals(o.get("callbackId").getAsString())) found[0] = o;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected String answerData(String id) {
        return answer(id).get("data").getAsString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    protected void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
