/*
 * Runs several SDK parts under Robolectric and checks what each leaves behind: the SMS button's
 * countdown, the floating window in the window manager, the React agreement and push-permission
 * pages, a VK user request, and ModoUtil's saved login and device id. Each page is opened the way
 * a game opens it, from a plain host activity; startedPage then builds the activity that call
 * started, and root reads the component name and launch options off the page's root view.
 * Callbacks write strings into answers, which the assertions then read. The inherited await and
 * pageEvent drive the asynchronous and page-side steps.
 */
package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.react.ReactRootView;
import com.lorriria.sdk.activity.ModoReactPolicyActivity;
import com.lorriria.sdk.activity.ModoReactPushAuthActivity;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.common.SmsCommon;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.vk.VKUserRequest;
import com.lorriria.sdk.widget.WindowUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** SMS countdown, floating window, agreement page, push page, VK request, ModoUtil. */
public class SdkPartsTest extends SdkTestBase {

    /**
     * Collects every callback string in arrival order; agreementPage compares the whole list,
     * which works because JUnit makes a new test instance for each test method.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void smsCodeWithCountdown() throws Exception {
        ModoUtil.setAppId("app-1");
        Button button = new Button(app);
        new SmsCommon(app, button, "555", msg -> answers.add(msg));
        // The code request answers asynchronously, so the test waits until the callback has
        // written something before reading the button.
        await(() -> !answers.isEmpty());
        assertEquals("success", answers.get(0));
        assertEquals("59s", button.getText().toString());
        assertFalse(button.isEnabled());
        // Idling the main looper for 61 seconds runs all posted countdown steps at once, passing
        // the countdown that read 59s, after which the button reads Resend and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void floatingWindow() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        WindowUtil window = new WindowUtil(game);
        // WindowUtil has just added its ball, so it is the last view in the window manager's list.
        View ball = windows().get(windows().size() - 1);
        assertTrue(ball.findViewById(R.id.window_iv) != null);
        window.pause();
        assertEquals(View.GONE, ball.getVisibility());
        window.resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        window.onDestroy();
        assertFalse(windows().contains(ball));
    }

    private List<View> windows() {
        // Robolectric's shadow of the window service lists the views added to it and not yet
        // removed, which is how floatingWindow sees the ball vanish after onDestroy.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private <T extends Activity> ActivityController<T> startedPage(Activity from, Class<T> page) {
        // getNextStartedActivity takes the oldest intent the host started and removes it, so each
        // call pops one; building the page from that intent hands it the extras open put there.
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup();
    }

    private static ReactRootView root(Activity page) {
        // The React delegate sets the root view as the content view, so it is the first child of
        // android.R.id.content.
        return (ReactRootView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void agreementPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PolicyActivity.PolicyCallBack callBack = new PolicyActivity.PolicyCallBack() {
            @Override public void cancel(boolean b) { answers.add("cancel " + b); }
            @Override public void comfirm(boolean b) { answers.add("comfirm " + b); }
            @Override public void look(boolean b) { answers.add("look " + b); }
        };
        ModoReactPolicyActivity.open(game, callBack);
        ActivityController<ModoReactPolicyActivity> page = startedPage(game, ModoReactPolicyActivity.class);
        // The launch options reach the root view as its app properties; status reads reject while
        // no consent is stored.
        assertEquals("agreement", root(page.get()).getJSModuleName());
        assertEquals("reject", root(page.get()).getAppProperties().getString("status"));
        pageEvent("agreementAgree");
        assertTrue(page.get().isFinishing());
        // Agreeing finishes the page and stores consent under isAgreePolicy, which the second open
        // reads back as agree.
        assertTrue(SPUtil.getInstance(app).getBoolean("isAgreePolicy"));
        page.destroy();

        ModoReactPolicyActivity.open(game, callBack);
        page = startedPage(game, ModoReactPolicyActivity.class);
        assertEquals("agree", root(page.get()).getAppProperties().getString("status"));
        pageEvent("agreementClose");
        assertTrue(SPUtil.getInstance(app).getBoolean("isAgreePolicy"));
        pageEvent("agreementReject");
        // Closing leaves consent stored, rejecting clears it; across the three events the callback
        // is called three times, in the order the list expects.
        assertFalse(SPUtil.getInstance(app).getBoolean("isAgreePolicy"));
        assertEquals(Arrays.asList("comfirm true", "look true", "cancel false"), answers);
    }

    @Test
    public void pushPermissionPage() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ModoReactPushAuthActivity.open(game, json -> answers.add(json));
        ActivityController<ModoReactPushAuthActivity> page = startedPage(game, ModoReactPushAuthActivity.class);
        assertEquals("openNotice", root(page.get()).getJSModuleName());
        pageEvent("toPushAuth");
        // toPushAuth makes the page open the app's notification settings without calling the open
        // callback.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(page.get()).getNextStartedActivity().getAction());
        assertTrue(answers.isEmpty());
        page.destroy();
    }

    @Test
    public void vkUserRequest() throws Exception {
        VKUserRequest request = new VKUserRequest(new ArrayList<>(Arrays.asList(1, 2)));
        // user_ids holds the id list as text, here [1, 2].
        assertEquals("[1, 2]", request.params.get("user_ids"));
        assertEquals("photo_200", request.params.get("fields"));
        try {
            // An answer with an error object and no users must throw JSONException; if parse
            // returns, the next line fails the test.
            request.parse(new JSONObject("{\"error\":{}}"));
            throw new AssertionError("an answer without users was parsed");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void loginUserAndDeviceId() {
        assertNull(ModoUtil.loginUser(app));
        SPUtil.getInstance(app).putString(ModoUtil.LOCAL_USER, "{\"nickName\":\"Ann\",\"token\":\"t-1\"}");
        assertEquals("t-1", ModoUtil.loginUser(app).getToken());
        SPUtil.getInstance(app).putString("isSwitchAccount", "1");
        // With isSwitchAccount set to 1 the saved user is hidden, though it is still stored.
        assertNull(ModoUtil.loginUser(app));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000-0000");
        String id = ModoUtil.getDeviceId(app);
        assertNotEquals("0000-0000", id);
        // The device id must differ from the ANDROID_ID just set, be 36 characters long, and be
        // the same on a second call.
        assertEquals(36, id.length());
        assertEquals(id, ModoUtil.getDeviceId(app));
    }
}
