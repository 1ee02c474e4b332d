package com.lorriria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.lorriria.sdk.contents.EventBusContents;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The root set-up of all tests: Robolectric, the stand-in server, running the paused main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboTestBase {

    /**
     * Runs before each test so every test can reach the server.
     */
    @Before
    public void startServer() throws Exception {
        StubServer.ensureStarted();
    }

    protected static void idle() {
        // Robolectric keeps the main looper paused, so posted work runs only when idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    protected static void await(BooleanSupplier condition) {
        // Allows at most 1000 rounds of 10 ms, about ten seconds, before failing.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** An event of an RN page (what 17), as the page's JS posts it. */
    protected static void pageEvent(String event) {
        Message msg = new Message();
        msg.what = EventBusContents.EVENT_RN;
        // The event name is inserted without escaping, so it must not contain quotes.
        msg.obj = "{\"event\":\"" + event + "\"}";
        EventBus.getDefault().post(msg);
    }
}
