/*
 * Runs the SDK end to end as one JUnit test under Robolectric: it starts StubServer, runs
 * ModoUtil.init, then calls ModoMainActivity.login from a bare host Activity. When login starts a
 * screen, it builds that screen from the started intent and taps its play button. The answer field
 * carries each callback's text back to waitForAnswer, which idles the main looper until the field
 * is set. Callbacks therefore have to arrive through the looper, after waitForAnswer has cleared
 * the field.
 */
package com.lorriria.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The SDK's example, run under Robolectric against the stand-in server: init, the login screen, anonymous play.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /**
     * Runs the test class through JUnit so it can start as a plain program, and reports each
     * failure's stack trace on standard error.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(SdkExample.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric's main-looper thread is not a daemon
    }

    /**
     * Written by whichever init or login callback fires last, cleared by waitForAnswer, and read
     * there and when login starts no screen.
     */
    private String answer;

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        ModoUtil.init(RuntimeEnvironment.getApplication(), "app-1", 1, new ModoUtil.ModoInitCallback() {
            @Override
            public void success(String message) {
                answer = "init: " + message;
            }

            @Override
            public void failed(String message) {
                answer = "init: " + message;
            }
        });
        waitForAnswer();

        // login is handed a bare Activity, and the intent it starts from that Activity is read
        // back below.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ModoMainActivity.login(game, true, "Not logged in", new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void initFail() {
                answer = "callback: initFail";
            }

            @Override
            public void success(ModoUserinfo userinfo) {
                answer = "callback: success " + userinfo.getNickName() + ", token " + userinfo.getToken();
            }

            @Override
            public void fail() {
                answer = "callback: fail";
            }

            @Override
            public void showUmp() {
            }
        });
        Intent started = shadowOf(game).getNextStartedActivity();
        // With no screen started, whatever the login callback has set so far, possibly null, is
        // printed and the run ends.
        if (started == null) {
            System.out.println(answer);
            return;
        }
        // Building the activity from the started intent keeps its extras, and setup takes it
        // through create, start and resume before its views are read.
        ModoMainActivity screen = Robolectric.buildActivity(ModoMainActivity.class, started).setup().get();
        System.out.println("screen: " + text(screen, R.id.login_state_tv));
        // After tapping play, the next answer the login callback sets is awaited, and then the
        // screen's toast and welcome texts are printed.
        screen.findViewById(R.id.on_play_btn).performClick();
        waitForAnswer();
        System.out.println("screen: " + text(screen, R.id.modo_toast_tv));
        System.out.println("screen: " + text(screen, R.id.modo_login_welcome_tv));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Retrofit answers on the main looper: run it until the answer came, then print it. */
    private void waitForAnswer() throws InterruptedException {
        answer = null;
        // At most 1000 rounds of idling plus a 5 ms sleep each, so roughly five seconds, before
        // giving up; on timeout null is printed.
        for (int i = 0; i < 1000 && answer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        System.out.println(answer);
    }
}
