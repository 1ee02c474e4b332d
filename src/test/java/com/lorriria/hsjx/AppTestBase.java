package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.RoboTestBase;
import com.lorriria.driverlibrary.JConnectN;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** MainActivity as Robolectric launches it, the stand-in server behind it and the game's JS played through the engine stand-in. */
public abstract class AppTestBase extends RoboTestBase {
    protected ActivityController<MainActivity> app;
    protected MainActivity activity;
    private int callbackId;

    @Before
    public void setUpApp() {
        // A static field keeps its value between tests, so this makes each launch start as the
        // first.
        ReflectionHelpers.setStaticField(MainActivity.class, "isFirstLoad", true);
        System.setProperty("hms.account", "player1");
    }

    @After
    public void clearSettings() {
        // Cleared after each test so properties set here or by a test do not reach the next one.
        System.clearProperty("hms.account");
        System.clearProperty("hms.iapError");
    }

    /** Launches the app; agreed: the agreement was accepted on an earlier launch, so the game starts. */
    protected void launch(boolean agreed) {
        // commit writes synchronously, so both values are in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).edit()
                .putBoolean("userAgreementResult", agreed).putBoolean("permissionCheck", agreed).commit();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        // Without the agreement the engine never starts, so there is nothing to wait for.
        if (agreed) await(() -> engine() != null);
    }

    /** The engine this activity started (activities of earlier tests may still start theirs). */
    protected EgretNativeAndroid engine() {
        // Read from this activity's own field rather than from any shared instance.
        return ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /** The game's JS calls action with data (JSON, or null); returns its callback id. */
    protected String js(String action, String data) {
        // Ids count up per test instance, starting at 1, so each call gets a fresh one.
        String id = String.valueOf(++callbackId);
        // data is spliced in raw, so pass JSON text, or null for a JSON null.
        engine().fromJs(JConnectN.JS_TO_NATIVE, "{\"action\":\"" + action + "\",\"callbackId\":\"" + id + "\",\"data\":" + data + "}");
        // Runs the posted work so that answers given on the main thread are sent.
        idle();
        return id;
    }

    /** Waits for native's answer to that callback id. */
    protected JsonObject answer(String id) {
        JsonObject[] found = new JsonObject[1];
        await(() -> {
            // Scans every message, so a later answer with the same id wins.
            for (String m : engine().sentToJs) {
                JsonObject o = JsonParser.parseString(m).getAsJsonObject();
                if (o.has("callbackId") && id.equals(o.get("callbackId").getAsString())) found[0] = o;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected String answerData(String id) {
        // Only for answers whose data is a plain string.
        return answer(id).get("data").getAsString();
    }

    /** The screen started for result next (screen: its class, or null), checked; its intent. */
    protected Intent startedForResult(int requestCode, Class<?> screen) {
        IntentForResult[] started = new IntentForResult[1];
        // Once an intent is found it is kept, because each lookup consumes the next started
        // intent.
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(requestCode, started[0].requestCode);
        // A null screen skips the class check.
        if (screen != null) assertEquals(screen.getName(), started[0].intent.getComponent().getClassName());
        return started[0].intent;
    }
}
