/*
 * Checks the HMS login, the pay flow and the replenishment of owned purchases, all through the JS
 * bridge of a launched game. Each test sends a bridge call with js and reads its answer. Sign-in
 * results are fed back with shadowOf(activity).receiveResult on request code 3000, and pay results
 * on request code 6666. Owned purchases are seeded with Iap.setOwnedPurchases and read back with
 * owned(). Delivery to the pay server and the player events are checked only through log lines
 * under the MainActivity and HMSAgent tags. The system properties hms.account and hms.iapError
 * switch the sign-in and billing answers.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.google.gson.JsonObject;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.lorriria.hsjx.update.LoginCancelDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Login, pay and the JS replenishment. */
public class LoginPayTest extends AppTestBase {
    /**
     * Pay request for product gold, reused by every pay call here; the answers are checked against
     * its productId.
     */
    private static final String PAY = "{\"productId\":\"gold\",\"playerId\":\"p1\",\"priceType\":0,\"amount\":\"6\"}";

    @Test
    public void loginAnswersThePlayerOnceAndStopEndsTheGameSession() {
        launch(true);
        JsonObject user = answer(js("login", null)).getAsJsonObject("data");
        assertEquals("player1", user.get("displayName").getAsString());
        assertFalse(user.get("playerId").getAsString().isEmpty());
        // A second login must send nothing more to JS. The sentToJs count is taken before it, and
        // 300 ms of main-looper time is allowed for any late answer.
        int sent = engine().sentToJs.size();
        js("login", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(sent, engine().sentToJs.size());
        List<String> begun = playerEvents();
        // Stopping adds exactly one submitPlayerEvent log line, and its text equals the last line
        // logged before the stop.
        app.pause().stop();
        List<String> ended = playerEvents();
        assertEquals(begun.size() + 1, ended.size());
        assertEquals(begun.get(begun.size() - 1), ended.get(ended.size() - 1));
    }

    @Test
    public void failedSilentSignInLogsInThroughTheSignInScreen() {
        launch(true);
        // With hms.account cleared, login cannot end silently and starts the sign-in screen for
        // result.
        System.clearProperty("hms.account");
        String id = js("login", null);
        // The sign-in screen answers with statusCode 0 and account player2, which becomes the
        // displayName in the login answer.
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_OK,
                new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":0,\"account\":\"player2\"}"));
        idle();
        assertEquals("player2", answer(id).getAsJsonObject("data").get("displayName").getAsString());
    }

    @Test
    public void cancelledSignInOffersRetryAndQuitAnswersCancelAndEndsTheProcess() {
        launch(true);
        System.clearProperty("hms.account");
        String id = js("login", null);
        // The first cancel shows LoginCancelDialog, and retry starts the sign-in screen again.
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_CANCELED, null);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginCancelDialog);
        dialog.findViewById(R.id.retry_btn).performClick();
        idle();
        shadowOf(activity).receiveResult(signInScreen(), Activity.RESULT_CANCELED, null);
        idle();
        // After the second cancel, quit answers the pending login with cancel and kills the
        // process.
        ShadowDialog.getLatestDialog().findViewById(R.id.quit_btn).performClick();
        idle();
        assertEquals("cancel", answerData(id));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payAnswersJsAndTheGamesConfirmationConsumesIt() {
        launch(true);
        // t1 is owned before pay, so the pay answer carries its token and product. It stays owned,
        // and owned() has size 1, until the game confirms with modoAsyncPaySucSuccess.
        Iap.setOwnedPurchases(Arrays.asList(purchase("t1")));
        String id = js("pay", PAY);
        payResult(OrderStatusCode.ORDER_STATE_SUCCESS, purchase("t1"));
        JsonObject paid = answer(id).getAsJsonObject("data");
        assertEquals("t1", paid.get("purchaseToken").getAsString());
        assertEquals("gold", paid.get("productId").getAsString());
        assertEquals(1, owned().size());
        js("modoAsyncPaySucSuccess", "\"ok\"");
        assertTrue(owned().isEmpty());
    }

    @Test
    public void cancelledPayOnlyToastsAndFailedPayDeliversOwnedPurchasesToThePayServer() {
        launch(true);
        int sent = engine().sentToJs.size();
        js("pay", PAY);
        // A cancelled pay only shows a toast; the sentToJs count taken before it stays the same.
        payResult(OrderStatusCode.ORDER_STATE_CANCEL, null);
        // The expected toast text for a cancelled pay.
        assertEquals("\u7528\u6237\u53d6\u6d88", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, engine().sentToJs.size());
        // A failed pay with t2 owned makes the app deliver t2 and consume it in the background.
        // The test waits for owned() to empty, then finds t2 in the log.
        Iap.setOwnedPurchases(Arrays.asList(purchase("t2")));
        js("pay", PAY);
        payResult(OrderStatusCode.ORDER_STATE_FAILED, null);
        await(() -> owned().isEmpty());
        assertTrue(deliveredToPayServer("t2"));
    }

    @Test
    public void replenishmentHandsOwnedPurchasesToJsAndDeliversThemOrAnswers0WhenBillingFails() {
        launch(true);
        Iap.setOwnedPurchases(Arrays.asList(purchase("t3")));
        // Replenishment answers JS with the owned purchase t3 and also delivers it to the pay
        // server.
        JsonObject notified = answer(js("modoReplenishmentOrder", null)).getAsJsonObject("data");
        assertEquals("t3", notified.get("purchaseToken").getAsString());
        assertEquals("gold", notified.get("productId").getAsString());
        // consumed once the pay server accepted the delivery
        await(() -> owned().isEmpty());
        assertTrue(deliveredToPayServer("t3"));
        // With hms.iapError set, both replenishment and pay answer 0 instead of purchase data.
        System.setProperty("hms.iapError", "1");
        assertEquals("0", answerData(js("modoReplenishmentOrder", null)));
        assertEquals("0", answerData(js("pay", PAY)));
    }

    /** Whether the pay server accepted that purchase's delivery (the app logs the server's answer). */
    private static boolean deliveredToPayServer(String token) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // The closing quote is part of the match, so token t2 matches "purchaseToken":"t2" but
            // not "purchaseToken":"t20".
            if (item.msg.contains("\"purchaseToken\":\"" + token + "\"")) {
                return true;
            }
        }
        return false;
    }

    private Intent signInScreen() {
        // Takes the activity started for result with request code 3000 and checks that its action
        // is the HMS sign-in action. receiveResult needs this intent to route the answer.
        Intent started = startedForResult(3000, null);
        assertEquals("com.huawei.hms.SIGN_IN", started.getAction());
        return started;
    }

    private void payResult(int returnCode, String purchaseData) {
        // Answers the pay screen (request code 6666) with RESULT_OK and the extras returnCode and
        // inAppPurchaseData. The idle then runs the app's result handling and its JS answer before
        // the caller asserts.
        shadowOf(activity).receiveResult(startedForResult(6666, null), Activity.RESULT_OK,
                new Intent().putExtra("returnCode", returnCode).putExtra("inAppPurchaseData", purchaseData));
        idle();
    }

    private static String purchase(String token) {
        // For example, purchase("t1") gives productId gold, purchaseToken t1, orderId o-t1 and
        // purchaseState 0.
        return "{\"productId\":\"gold\",\"purchaseToken\":\"" + token + "\",\"orderId\":\"o-" + token + "\",\"purchaseState\":0}";
    }

    private List<String> owned() {
        List<String> owned = new ArrayList<>();
        // The list is filled in the success listener. Callers read it right after the return, so
        // they depend on the listener having run by then.
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(result -> owned.addAll(result.getInAppPurchaseDataList()));
        return owned;
    }

    /** The HMS player events (GAMEBEGIN / GAMEEND) as the app logs their answers. */
    private static List<String> playerEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HMSAgent")) {
            // Only lines starting with submitPlayerEvent count; other HMSAgent log lines are
            // skipped.
            if (item.msg.startsWith("submitPlayerEvent")) events.add(item.msg);
        }
        return events;
    }
}
