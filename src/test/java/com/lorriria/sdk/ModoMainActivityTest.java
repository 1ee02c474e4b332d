/*
 * Exercises the login screen ModoMainActivity opened with openLogin. It covers guest play behind
 * the agreement box, registering and logging in by account, Facebook login and bind, the links,
 * the customer button and the back key. Screens the activity starts are taken from its shadow's
 * started list and built with Robolectric, and Facebook answers are fed back with receiveResult.
 * Login outcomes are read from events as "success <user>" strings, while ModoUtil holds the token.
 */
package com.lorriria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.lorriria.sdk.activity.CheckFbBindActivity;
import com.lorriria.sdk.activity.ModoConversationWebviewActivity;
import com.lorriria.sdk.activity.ModoLoginActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoRegisterActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.SaveLoginUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The login screen ModoMainActivity. */
public class ModoMainActivityTest extends SdkTestBase {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anonymousPlayNeedsTheAgreementBox() throws Exception {
        init("app-1");
        ModoMainActivity main = openLogin(false);
        // With the agreement box unticked, play shows the policy_check text in the screen's own
        // toast view.
        main.findViewById(R.id.on_play_btn).performClick();
        assertEquals(main.getString(R.string.policy_check), text(main, R.id.modo_toast_tv));

        // Ticking the box stores isAgreePolicy.
        main.findViewById(R.id.main_check).performClick();
        assertTrue(SPUtil.getInstance(app).getBoolean("isAgreePolicy"));
        main.findViewById(R.id.on_play_btn).performClick();
        await(() -> !events.isEmpty());
        // Event entries read "success <user>", so the prefix is cut off to get the guest name.
        String user = events.get(0).substring("success ".length());
        assertTrue(user.startsWith("guest"));
        // a new guest account: its name and password are shown, and the login goes on
        assertTrue(text(main, R.id.modo_toast_tv).startsWith("Guest account " + user + ", password "));
        assertEquals("Welcome, " + user, text(main, R.id.modo_login_welcome_tv));
        assertEquals("Logged in", text(main, R.id.login_state_tv));
        // The saved login user carries the same token that ModoUtil holds.
        assertEquals(ModoUtil.getToken(), ModoUtil.loginUser(app).getToken());
        // the device report carries the new token
        await(() -> ShadowLog.getLogsForTag("ModoMainPresenter").stream().anyMatch(l -> l.msg.contains(ModoUtil.getToken())));

        // Two seconds of main-looper time let the screen finish after the login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isFinishing());
    }

    @Test
    public void registerThenAccountLogin() throws Exception {
        init("app-1");
        ModoMainActivity main = openLogin(true);
        main.findViewById(R.id.account_register_btn).performClick();
        submit(main, ModoRegisterActivity.class, "alice", "secret");
        await(() -> events.contains("success alice"));
        assertEquals("Welcome, alice", text(main, R.id.modo_login_welcome_tv));
        // The saved login returns the password as typed.
        assertEquals("secret", SaveLoginUtil.getUserData(app).get(0).getPwd());

        main.findViewById(R.id.login_modo_btn).performClick();
        // A wrong password shows the error toast and keeps the login screen open.
        ModoLoginActivity login = submit(main, ModoLoginActivity.class, "alice", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.modo_password_et)).setText("secret");
        login.findViewById(R.id.modo_submit_btn).performClick();
        // The second success event is the account login, at index 1 after the register event.
        await(() -> events.size() == 2);
        assertEquals("success alice", events.get(1));
        assertTrue(login.isFinishing());
    }

    private static <T extends ModoLoginActivity> T submit(Activity main, Class<T> screen, String account, String password) {
        // Takes the next started activity, checks that it is the expected screen, builds it with
        // that intent, and submits the account and password. The bound lets ModoRegisterActivity
        // share ModoLoginActivity's field ids.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) activity.findViewById(R.id.modo_account_et)).setText(account);
        ((EditText) activity.findViewById(R.id.modo_password_et)).setText(password);
        activity.findViewById(R.id.modo_submit_btn).performClick();
        return activity;
    }

    @Test
    public void facebookLoginThenBindCheck() throws Exception {
        init("app-1");
        ModoMainActivity main = openLogin(true);
        main.findViewById(R.id.fb_login_btn).performClick();
        // The success event prefixes the Facebook user id with fb, so user fb-7 logs in as fbfb-7.
        answerFacebook(main, "fb-7");
        await(() -> events.contains("success fbfb-7"));

        // logged in but not bound: the bind screen
        main.findViewById(R.id.fb_login_btn).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckFbBindActivity.class.getName(), intent.getComponent().getClassName());
        CheckFbBindActivity bind = Robolectric.buildActivity(CheckFbBindActivity.class, intent).setup().get();
        ((android.view.ViewGroup) bind.findViewById(android.R.id.content)).getChildAt(0).performClick();
        answerFacebook(bind, "fb-7");
        await(bind::isFinishing);
        assertEquals("Facebook bound", ShadowToast.getTextOfLatestToast());

        // An array so that the callback lambda can set the result.
        final Boolean[] bound = new Boolean[1];
        ModoUtil.queryBind(app, isBing -> bound[0] = isBing);
        await(() -> bound[0] != null);
        assertTrue(bound[0]);
        // a token the server refuses (no body): not bound
        ModoUtil.setToken("expired");
        bound[0] = null;
        ModoUtil.queryBind(app, isBing -> bound[0] = isBing);
        await(() -> bound[0] != null);
        assertFalse(bound[0]);
    }

    /** The Facebook login screen the stand-in started answers with a token for userId. */
    private static void answerFacebook(Activity activity, String userId) {
        // The same start appears in both the for-result list and the plain list. Draining the
        // plain one too keeps later getNextStartedActivity calls pointed at the next start.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity(); // the same start, also in the plain list
        assertEquals(LoginManager.LOGIN_ACTION, login.getAction());
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token").putExtra("user_id", userId));
    }

    @Test
    public void linksCustomerButtonAndBackKey() throws Exception {
        init("app-1");
        ModoMainActivity main = openLogin(false);
        // The agreement link opens the agreement URL in ModoConversationWebviewActivity.
        main.findViewById(R.id.user_agree).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ModoConversationWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://support.example/agreement", page.getStringExtra("url"));

        View customer = main.findViewById(R.id.modo_customer_iv);
        assertEquals(View.VISIBLE, customer.getVisibility());
        customer.performClick();
        // The customer button opens the customer-service page with a data query parameter.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url")
                .startsWith("https://customer-service.example?data=%22%7B%5C%22isH5"));

        // Back is consumed without finishing the login screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
    }
}
