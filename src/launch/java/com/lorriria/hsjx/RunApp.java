package com.lorriria.hsjx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.iap.entity.OrderStatusCode;
import com.lorriria.driverlibrary.JConnectN;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start: the stand-in server and MainActivity under Robolectric (not a test: surefire never runs it).
 * Each line on standard input is either a JS message handed to the engine stand-in
 * ({"action":"login","callbackId":"1","data":...}) or the answer to a screen the app started for result:
 * "result REQUEST_CODE RESULT_CODE [key=value ...]" (int values are read as ints); "click TEXT" taps the view showing
 * TEXT in the dialog in front; "grant" / "deny" answers the last permission request; "quit" ends. It prints
 * what native sends to JS, each screen started, toasts, dialogs and the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    /**
     * Runs the test class through JUnit so the tool starts as a plain program; each failure's
     * trace goes to stderr, and the exit code is 0 on success, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(RunApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric's main-looper thread is not a daemon
    }

    private ActivityController<MainActivity> app;
    /**
     * Request code to intent for each screen started for result that no answer has closed yet.
     * settle fills it; answer and answerPermissions empty it.
     */
    private final Map<Integer, Intent> startedForResult = new HashMap<>();
    /**
     * How many toasts were already printed, so settle prints only when the count changes.
     */
    private int toasts;
    /**
     * The dialog last printed; a dialog is printed once, when it becomes the latest showing one.
     */
    private Dialog dialog;

    @Test
    public void run() throws Exception {
        // The app's log goes to standard output, interleaved with everything else printed here.
        ShadowLog.stream = System.out;
        // The server starts before the activity, so requests made during setup find it.
        StubServer.ensureStarted();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity screen = shadowOf(app.get());
        // Prints what the app did while starting, before any input is read.
        settle(screen);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // settle runs after every line, even an ignored one; the loop ends at end of input or at
        // "quit", with spaces around it allowed.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); settle(screen)) {
            line = line.trim();
            if (line.startsWith("{")) {
                System.out.println("js->native " + line);
                EgretNativeAndroid engine = EgretNativeAndroid.getInstance();
                // A missing engine and one that refuses the message both mean the game is not
                // ready; the line is dropped, not queued.
                if (engine == null || !engine.fromJs(JConnectN.JS_TO_NATIVE, line)) {
                    System.out.println("the game is not running yet");
                }
            } else if (line.startsWith("result ")) {
                // Split on whitespace, so no key or value can hold a space.
                answer(screen, line.split("\\s+"));
            } else if (line.startsWith("click ")) {
                click(line.substring("click ".length()).trim());
            } else if (line.equals("grant") || line.equals("deny")) {
                answerPermissions(screen, line.equals("grant"));
            }
        }
    }

    /** "result REQUEST_CODE RESULT_CODE [key=value ...]": hands the answer back to the screen that waits for it. */
    private void answer(ShadowActivity screen, String[] words) {
        // The request code must be an int, or parseInt throws and the run ends.
        Intent request = startedForResult.get(Integer.parseInt(words[1]));
        Intent data = new Intent();
        // Extras start at the fourth word, after "result", the request code and the result code.
        for (int i = 3; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            // A word without '=' is skipped; the limit of 2 keeps any further '=' in the value, so
            // "url=a=b" gives key url and value "a=b".
            if (kv.length < 2) {
                continue;
            }
            // "42" and "-5" become int extras, "4.2" and "abc" stay strings; digits beyond the int
            // range make parseInt throw.
            if (kv[1].matches("-?\\d+")) {
                data.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else {
                data.putExtra(kv[0], kv[1]);
            }
        }
        if (request == null) {
            System.out.println("no screen waits for request code " + words[1]);
        } else if (data.getIntExtra("returnCode", -1) == OrderStatusCode.ORDER_STATE_SUCCESS && request.getAction() != null
                && request.getAction().startsWith("com.huawei.hms.iap")) {
            System.out.println("the billing stand-in answers unpaid");
        } else {
            // Removed only when delivered, so each request code is answered once.
            startedForResult.remove(Integer.parseInt(words[1]));
            screen.receiveResult(request, Integer.parseInt(words[2]), data);
            app.resume(); // back from that screen
        }
    }

    /** "click TEXT": taps the view showing TEXT in the dialog in front, else in the showing ones under it. */
    private void click(String text) {
        // Dialogs in the order they were shown; they are searched newest first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            List<TextView> views = new ArrayList<>();
            // Dismissed dialogs stay in the list; only showing ones are searched.
            if (shown.get(i).isShowing()) {
                texts(shown.get(i).getWindow().getDecorView(), views);
            }
            for (TextView view : views) {
                // Whole-text exact match; the first match in layout order wins.
                if (view.getText().toString().equals(text)) {
                    System.out.println("click [" + text + "]");
                    view.performClick();
                    return;
                }
            }
        }
        System.out.println("no showing dialog has [" + text + "]");
    }

    /** "grant" / "deny": answers MainActivity's last runtime-permission request. */
    private void answerPermissions(ShadowActivity screen, boolean granted) {
        // Only the last request can be answered; an earlier unanswered one is not.
        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        if (request == null) {
            System.out.println("no permission was requested");
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granted before the callback, so a permission check made while handling the result
            // already sees the grant.
            shadowOf(app.get().getApplication()).grantPermissions(request.requestedPermissions);
        }
        System.out.println((granted ? "grant " : "deny ") + Arrays.toString(request.requestedPermissions));
        startedForResult.remove(request.requestCode); // the system's permission screen closes
        app.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        app.resume();
    }

    /** Runs the main looper until the network answers had time to come, then prints what the app showed. */
    private void settle(ShadowActivity screen) throws InterruptedException {
        // 30 rounds of 50 ms, about 1.5 s, let answers from other threads post to the main looper;
        // the full time is always spent.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Drains every screen started since the last settle.
        for (ShadowActivity.IntentForResult r; (r = screen.getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode < 0) { // a plain startActivity
                System.out.println("screen: " + r.intent + " " + r.intent.getExtras());
                continue;
            }
            startedForResult.put(r.requestCode, r.intent);
            System.out.println("screen for result " + r.requestCode + ": " + r.intent + " " + r.intent.getExtras());
            // Each screen started for result pauses MainActivity once; answer resumes it.
            app.pause(); // that screen is in front now
        }
        // Only the latest toast's text is printed, even if several were shown since the last
        // settle.
        if (ShadowToast.shownToastCount() != toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        // A dialog shown again is not reprinted, and one shown and dismissed between two settles
        // is never seen.
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            StringBuilder text = new StringBuilder();
            List<TextView> views = new ArrayList<>();
            texts(latest.getWindow().getDecorView(), views);
            for (TextView view : views) {
                text.append('[').append(view.getText()).append("] ");
            }
            System.out.println("dialog: " + text);
        }
    }

    /** The text views under a view that show some text, in layout order. */
    private static void texts(View view, List<TextView> found) {
        // Empty text views are skipped, so they are neither printed nor clickable; the walk is
        // depth-first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
