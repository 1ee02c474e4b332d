/*
 * Gives every SDK test the same starting point and the steps the tests repeat. Before each test it
 * fetches the Application, clears ModoUtil's token and mounts external storage with a Downloads
 * folder, where saved logins are kept. init turns ModoUtil.init's callback into a call that waits
 * for the answer. openLogin starts the login screen the way a game does and records it, and events
 * records what the login callback received. JUnit runs RoboTestBase's set-up before setUpSdk, and
 * closeScreens runs after each test.
 */
package com.lorriria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.lorriria.RoboTestBase;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared set-up of the SDK tests: a fresh SDK session, storage for saved logins, the login screen. */
public abstract class SdkTestBase extends RoboTestBase {

    /**
     * Set afresh by setUpSdk for each test.
     */
    protected Application app;
    /** What the login screen's caller received. */
    protected final List<String> events = new ArrayList<>();
    /**
     * Writes one string into events for each outcome; success adds the user's nick name.
     */
    protected final ModoMainActivity.ModoLoginCallback callback = new ModoMainActivity.ModoLoginCallback() {
        @Override
        public void initFail() {
            events.add("initFail");
        }

        @Override
        public void success(ModoUserinfo u) {
            events.add("success " + u.getNickName());
        }

        @Override
        public void fail() {
            events.add("fail");
        }

        @Override
        public void showUmp() {
            events.add("showUmp");
        }
    };

    /**
     * Every screen openLogin builds, kept so closeScreens can destroy each one.
     */
    private final List<ActivityController<ModoMainActivity>> screens = new ArrayList<>();

    @Before
    public void setUpSdk() {
        app = RuntimeEnvironment.getApplication();
        // ModoUtil keeps the token through a static setter; clearing it stops a login from an
        // earlier test carrying over.
        ModoUtil.setToken(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // saved logins
        // Robolectric's file system starts empty, so the folder is made here; mkdirs returning
        // false when the folder exists is ignored.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }

    /** Login screens off EventBus, which outlives the test. */
    @After
    public void closeScreens() {
        for (ActivityController<ModoMainActivity> screen : screens) {
            screen.destroy();
        }
    }

    protected String init(String appId) {
        // A one-element array, because the anonymous callback cannot assign a local; success and
        // failure store their message in the same slot, so the returned text alone doesn't tell
        // which one answered.
        final String[] result = new String[1];
        ModoUtil.init(app, appId, 1, new ModoUtil.ModoInitCallback() {
            @Override
            public void success(String message) {
                result[0] = message;
            }

            @Override
            public void failed(String message) {
                result[0] = message;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** ModoMainActivity.login as a game calls it, then the screen it starts. */
    protected ModoMainActivity openLogin(boolean isAgree) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // R.string.modo_no_login is passed as the login's text argument, and the shared callback
        // receives the result.
        ModoMainActivity.login(game, isAgree, app.getString(R.string.modo_no_login), callback);
        // Takes the intent login started off the host's queue, so the screen is built with the
        // same extras.
        Intent started = shadowOf(game).getNextStartedActivity();
        screens.add(Robolectric.buildActivity(ModoMainActivity.class, started).setup());
        return screens.get(screens.size() - 1).get();
    }
}
