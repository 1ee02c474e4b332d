/*
 * Drives MainActivity through the game's JS calls and checks the answers native code posts back,
 * one feature per test. Each test launches the app with the agreement already accepted, sends an
 * action through js() and reads the reply by callback id through answer or answerData. Screens
 * that a call opens are taken from the activity's Robolectric shadow, and dialogs through
 * ShadowDialog. The private helpers shorten these checks: started for plain launches, status for
 * the data.status field, click and message for the dialog on top.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoReactPushAuthActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.hsjx.widget.CancelAgreementDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game's JS calls that MainActivity answers itself. */
public class JsCallsTest extends AppTestBase {

    /**
     * Takes the next plain startActivity intent off the shadow's queue without waiting; if nothing
     * was started the intent is null and this throws, and a different target class fails the
     * assertion.
     */
    private Intent started(Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * For answers whose data is an object, for example {"data":{"status":"1"}} gives "1".
     */
    private String status(String id) {
        return answer(id).getAsJsonObject("data").get("status").getAsString();
    }

    /** Clicks a button of the dialog on top. */
    private Dialog click(int buttonId) {
        // Acts on the most recently shown dialog, so steps must follow the order in which dialogs
        // appear; idle lets the click's posted work run before the next check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        idle();
        return dialog;
    }

    private String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString();
    }

    @Test
    public void jsReadyGetsVersionFeaturesAndDevice() {
        launch(true);
        // doJsReady with no data returns version, language, feature list and device info in one
        // object; "en" matches Robolectric's default locale.
        JsonObject data = answer(js("doJsReady", null)).getAsJsonObject("data");
        assertEquals("1.0.8", data.get("versionName").getAsString());
        assertEquals(1000008, data.get("version").getAsInt());
        assertEquals("en", data.get("language").getAsString());
        assertTrue(data.getAsJsonArray("jsModoList").toString().contains("\"gameVideo\""));
        JsonObject device = data.getAsJsonObject("deviceInfo");
        assertEquals("android", device.get("os").getAsString());
        assertEquals(Build.MODEL, device.get("equipmentModel").getAsString());
        // The push id is checked only for being set, not for any particular value.
        assertFalse(device.get("pushDeviceId").getAsString().isEmpty());
    }

    @Test
    public void conversationOpensSupportPageWithEncodedData() {
        launch(true);
        // The data object is sent on as a JSON string and URL-encoded: {"uid":7} becomes
        // "{\"uid\":7}", whose quotes, backslash, braces and colon turn into %22, %5C, %7B, %7D
        // and %3A.
        js("showConversation", "{\"uid\":7}");
        assertEquals("https://support.example/customer/to/page?data=%22%7B%5C%22uid%5C%22%3A7%7D%22",
                started(ModoConversationWebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void scoreOpensRatingScreen() {
        launch(true);
        String id = js("modoScore", null);
        // The rating screen must already be started when js() returns, since started() does not
        // wait; only the answer "1" is awaited.
        started(ScoreActivity.class);
        assertEquals("1", answerData(id));
    }

    @Test
    public void savesImageToGalleryAndRefusesGarbage() {
        launch(true);
        // A real 4x4 PNG, Base64-encoded without line breaks and sent as a JSON string, so the
        // saving path sees a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String id = js("modoSaveImgToLocal", "\"" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"");
        assertEquals("1", answerData(id));
        // A successful save shows up as an insert into the external images table of MediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        // not base64 (the legacy graphics shadow would decode any bytes into a bitmap)
        assertEquals("0", answerData(js("modoSaveImgToLocal", "\"no=image\"")));
    }

    @Test
    public void otherAppsAndWebPages() throws Exception {
        launch(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        shadowOf(activity.getPackageManager()).installPackage(info);
        // checkBonbonPackage answers "1" only for a package installed in the shadow package
        // manager, "0" otherwise.
        assertEquals("1", answerData(js("checkBonbonPackage", "{\"packageName\":\"com.other.app\"}")));
        assertEquals("0", answerData(js("checkBonbonPackage", "{\"packageName\":\"com.missing.app\"}")));
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // gotoBonbon needs a launchable activity, so the package gets one with a MAIN/LAUNCHER
        // filter; the start then resolves to com.other.app.Main.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals("1", answerData(js("gotoBonbon", "{\"packageName\":\"com.other.app\"}")));
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        // gotoBonbonWeb opens the url with ACTION_VIEW; with no data it answers "0" and shows a
        // toast whose text is compared as given.
        assertEquals("1", answerData(js("gotoBonbonWeb", "{\"url\":\"https://bonbon.example/\"}")));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://bonbon.example/", browser.getDataString());
        assertEquals("0", answerData(js("gotoBonbonWeb", null)));
        assertEquals("\u672a\u4f20\u53c2\u6570", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameVideoIsDownloadedIntoPreloadFolderAndPlayed() {
        launch(true);
        // The local copy sits under preloadPath with scheme and host as folders, then the
        // requested path: https/game.example/video/intro.mp4.
        File video = new File(PreloadUtil.preloadPath + "https/game.example/video/intro.mp4");
        assertEquals("1", answerData(js("modoLoadGameVideo", "{\"path\":\"/video/intro.mp4\"}")));
        // The answer alone does not show the file is in place, so its presence is polled.
        await(video::exists);
        // A path the server does not have answers "0".
        assertEquals("0", answerData(js("modoLoadGameVideo", "{\"path\":\"/nothing.mp4\"}")));
        // the server serves the file (the query is not part of its path), but the local copy would land outside
        String outside = "/video/intro.mp4?/../../../../../../x.mp4";
        // This download must be refused with "0".
        assertEquals("0", answerData(js("modoLoadGameVideo", "{\"path\":\"" + outside + "\"}")));
        File escaped = new File(PreloadUtil.preloadPath + "https/game.example" + outside);
        // Neither the resolved outside file nor its .tmp partner may exist afterwards.
        assertFalse(escaped.exists() || new File(escaped.getPath() + ".tmp").exists());

        String id = js("modoPlayGameVideo", "{\"path\":\"/video/intro.mp4\"}");
        // modoPlayGameVideo starts the player for result, passing the requested path as beanPath.
        Intent play = startedForResult(PlayGameVideoActivity.REQUEST_CODE, PlayGameVideoActivity.class);
        assertEquals("/video/intro.mp4", play.getStringExtra("beanPath"));
        shadowOf(activity).receiveResult(play, Activity.RESULT_OK, null);
        // The player's RESULT_OK reaches the JS as its numeric value, "-1".
        assertEquals("-1", answerData(id));
    }

    @Test
    public void pushPermissionStatusAndRequestScreen() {
        launch(true);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The answer follows the shadow NotificationManager: "0" while disabled, "1" once enabled.
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals("0", answerData(js("modoQueryAuthStatus", null)));
        shadowOf(nm).setNotificationsEnabled(true);
        assertEquals("1", answerData(js("modoQueryAuthStatus", null)));

        String id = js("modoShowNotifyAuth", null);
        // The auth page is built from the started intent so that it is running when the page event
        // is posted.
        ActivityController<ModoReactPushAuthActivity> page =
                Robolectric.buildActivity(ModoReactPushAuthActivity.class, started(ModoReactPushAuthActivity.class)).setup();
        pageEvent("noticeToastClose");
        // The noticeToastClose event answers the waiting JS call with "-1" and finishes the page.
        assertEquals("-1", answerData(id));
        assertTrue(page.get().isFinishing());
        // Destroyed so the page does not outlive this test.
        page.destroy();
    }

    @Test
    public void accountDeletionConfirmedOrCancelled() {
        launch(true);
        // First round: confirming the deletion dialog shows the explanation text, then cancelling
        // answers "0".
        String cancelled = js("modoDisposeAccount", null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CancelAgreementDialog);
        click(R.id.confirm_btn);
        assertEquals(activity.getString(R.string.cancellation_explian), message());
        click(R.id.cancel_btn);
        assertEquals("0", answerData(cancelled));

        // Second round: two confirms answer "1" and show the success text; closing that dialog
        // finishes the activity.
        String confirmed = js("modoDisposeAccount", null);
        click(R.id.confirm_btn);
        click(R.id.confirm_btn);
        assertEquals("1", answerData(confirmed));
        assertEquals(activity.getString(R.string.cancellation_suc_explian), message());
        click(R.id.cancel_btn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletionProtectionAndDeletedAccountDialogs() {
        launch(true);
        // isDispose 1 shows the protection dialog, whose message ends with disposeTime.
        String id = js("modoCancellation", "{\"isDispose\":1,\"disposeTime\":\"2030-01-02\"}");
        assertTrue(message().endsWith("2030-01-02"));
        Dialog protection = click(R.id.confirm_btn);
        // After the confirm click the dialog's confirm label is compared with the escaped text as
        // given, and the call answers "1".
        assertEquals("\u7ee7\u7eed\u767b\u5f55", ((TextView) protection.findViewById(R.id.confirm_btn)).getText().toString());
        assertEquals("1", answerData(id));

        // isDispose 0 shows the deleted-account text with the confirm button hidden.
        js("modoCancellation", "{\"isDispose\":0}");
        assertEquals(activity.getString(R.string.cancellationed_explian), message());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).getVisibility());
    }

    @Test
    public void agreementShownAgreedRefusedAndSet() {
        launch(true);
        // Before any choice the status is "-1", and the agree text is returned from resources.
        JsonObject query = answer(js("modoQueryAppAgreement", null)).getAsJsonObject("data");
        assertEquals("-1", query.get("status").getAsString());
        assertEquals(activity.getString(R.string.agree_text), query.get("agreeText").getAsString());

        String agreed = js("modoShowAppAgreement", "{\"showAgreeBtn\":1}");
        // The agreement screen is started for request code 4864.
        Intent policy = startedForResult(4864, PolicyActivity.class);
        // showAgreeBtn 1 arrives as the show_agreebtn extra; the default 0 makes a missing extra
        // fail.
        assertEquals(1, policy.getIntExtra("show_agreebtn", 0));
        // RESULT_OK answers "1", and the stored status then reads "1".
        shadowOf(activity).receiveResult(policy, Activity.RESULT_OK, null);
        assertEquals("1", answerData(agreed));
        assertEquals("1", status(js("modoQueryAppAgreement", null)));

        String refused = js("modoShowAppAgreement", "{\"showAgreeBtn\":1}");
        // RESULT_CANCELED answers "-1".
        shadowOf(activity).receiveResult(startedForResult(4864, PolicyActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("-1", answerData(refused));
        // A refusal must not kill the app's process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // without data the screen opens with its default agree button
        String bare = js("modoShowAppAgreement", null);
        shadowOf(activity).receiveResult(startedForResult(4864, PolicyActivity.class), Activity.RESULT_CANCELED, null);
        // Cancelling the bare screen also answers "-1".
        assertEquals("-1", answerData(bare));

        // modoAgreeAppAgreement with 0 answers "1" for the call itself and resets the stored
        // status to "-1".
        assertEquals("1", answerData(js("modoAgreeAppAgreement", "0")));
        assertEquals("-1", status(js("modoQueryAppAgreement", null)));
    }
}
