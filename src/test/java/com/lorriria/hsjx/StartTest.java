/*
 * Drives the game shell through start-up and the first-launch agreement and permission flow,
 * including what happens when the agreement is refused. It also covers the shell's loading view,
 * push channel, reload and back-key exit. launch(false) leaves the agreement pending, so the
 * policy screen is started for result 4864; launch(true) goes straight to the engine. Agreement
 * and permission state is read from the userAgreementResult preferences. JS calls go through js,
 * and their answers are read with answerData.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.util.SPUtil;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Start-up, the first-launch agreement, the engine and bridge, and the rest of the shell. */
public class StartTest extends AppTestBase {

    @Test
    public void startUpStartsTheGameAndAnswersJsInit() {
        launch(true);
        // On the first launch the loading image comes from the loading_bg resource.
        assertEquals(R.mipmap.loading_bg, shadowOf(loadingImage().getDrawable()).getCreatedFromResId());
        assertTrue(engine().getUrl().startsWith("https://game.example/index.html"));
        String id = js("init", null);
        assertEquals(engine().getUrl(), answerData(id));
        // the init data's loading image is downloaded and shown on the next launch
        await(() -> "https://game.example/load/".equals(SPUtil.getInstance(activity).getString("load_page_sp")));
        assertTrue(new File(activity.getExternalFilesDir(null), "hw_loading.jpg").isFile());
        launch(true);
        assertEquals(128, loadingImage().getDrawable().getIntrinsicHeight());
    }

    @Test
    public void firstLaunchAgreementThenPermissionsThenGame() {
        launch(false);
        ShadowActivity screen = shadowOf(activity);
        Intent policy = policyScreen();
        // resumed while the agreement is pending: neither push nor the game starts
        app.pause().resume();
        assertNull(engine());
        // An empty push registration id shows that push was not started.
        assertEquals("", JPushInterface.getRegistrationID(activity));
        app.pause();
        // The policy result arrives while paused, followed by a resume, as when coming back from
        // the policy screen. Only then are both preference flags written and the engine created.
        screen.receiveResult(policy, Activity.RESULT_OK, new Intent());
        app.resume();
        assertTrue(prefs().getBoolean("userAgreementResult", false));
        assertTrue(prefs().getBoolean("permissionCheck", false));
        String firstUrl = engine().getUrl();
        // Before any permission is granted, the game URL already carries a deviceId.
        assertTrue(firstUrl.startsWith("https://game.example/index.html?deviceId=xsdgj"));
        js("requestSdk", null); // before the permission flow: no new init request
        settle();
        assertEquals(firstUrl, answerData(js("init", null)));

        // The latest dialog explains the permissions. Confirming it dismisses it and requests
        // permissions that include WRITE_EXTERNAL_STORAGE.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        explain.findViewById(R.id.confirm_btn).performClick();
        assertFalse(explain.isShowing());
        ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        app.pause();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.resume();
        // Still only one dialog has been shown, so granting does not bring the explanation back.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // after the permission result the init data is requested again, now with the real device id
        js("requestSdk", null);
        // Repeats requestSdk and init until init answers a URL that differs from the first one.
        await(() -> !firstUrl.equals(answerData(js("init", null))));
    }

    @Test
    public void refusingTheAgreementOnFirstLaunchKillsTheProcess() {
        launch(false);
        // Cancelling the policy screen kills the process and leaves the agreement flag unset.
        shadowOf(activity).receiveResult(policyScreen(), Activity.RESULT_CANCELED, new Intent());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(prefs().getBoolean("userAgreementResult", false));
    }

    @Test
    public void shellLoadingViewPushChannelReloadAndBackKeyExit() {
        launch(true);
        // The push notification channel exists once the shell has launched.
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("duige_xsdgj_huawei"));
        // runProgress turns loaded/total into a percent: 50 of 200 gives 25 on the bar and "25%"
        // in the text.
        js("runProgress", "{\"total\":200,\"loaded\":50,\"msg\":\"m\",\"status\":\"s\"}");
        assertEquals(25, ((ProgressBar) activity.findViewById(R.id.progress_pb)).getProgress());
        assertEquals("25%", ((TextView) activity.findViewById(R.id.progress_tv)).getText().toString());
        js("closeLoading", null);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        // reloadGame finishes this activity and starts MainActivity again.
        js("reloadGame", null);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast; a second press calls
        // System.exit with status 0.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, ShadowToast.shownToastCount());
        SecurityManager old = System.getSecurityManager();
        // This manager allows every permission check but turns System.exit into a
        // SecurityException that carries the status. The exit can then be observed without ending
        // the test JVM, and finally puts the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit on the second back press");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    private ImageView loadingImage() {
        return activity.findViewById(R.id.loading_iv);
    }

    private SharedPreferences prefs() {
        // The same preferences file holds both the userAgreementResult and permissionCheck flags.
        return activity.getSharedPreferences("userAgreementResult", Activity.MODE_PRIVATE);
    }

    private Intent policyScreen() {
        // The policy screen is PolicyActivity, started for result 4864, and its agreement_url
        // extra must be the configured agreement link.
        Intent policy = startedForResult(4864, PolicyActivity.class);
        assertEquals("https://support.example/agreement", policy.getStringExtra("agreement_url"));
        return policy;
    }

    /** Gives a network answer time to come. */
    private void settle() {
        // The counter makes the await condition true only on its 51st check, so the wait always
        // spans fifty polls, whatever the app does.
        int[] rounds = {0};
        await(() -> ++rounds[0] > 50);
    }
}
