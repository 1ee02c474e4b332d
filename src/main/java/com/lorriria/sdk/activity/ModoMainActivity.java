/*
 * Runs the SDK's login entry screen. A static login() call stores the caller's callback and
 * agreement flag, then opens the screen. Its buttons start account login, registration, guest play
 * or Facebook login, but only while the policy checkbox is ticked. Results arrive through
 * ModoMainPresenter callbacks and through EventBus messages, and successful ones all end in
 * loginSuc(). That method shows a welcome, stores the token, reports success to the caller and
 * closes the screen after 2000 ms. A single Handler runs both the timed toast hide and that
 * delayed close, and static fields carry state from the static entry point to the instance.
 */
package com.lorriria.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.callback.QueryBindCallback;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.presenter.FbBindPresenter;
import com.lorriria.sdk.presenter.ModoMainPresenter;
import com.lorriria.sdk.util.CommonUtil;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModoMainActivity extends ModoBasicActivity implements View.OnClickListener, ModoMainPresenter.ModoMainCallback {

    private ModoMainPresenter mPresenter;

    private LinearLayout main_window;

    private Button login_modo_btn, account_register_btn, on_play_btn;

    private TextView modo_toast_tv;
    private final int CLOSE_TOAST = 1;
    private final long mToastTime = 2000L;

    private String loginText;

    private TextView login_state_tv, modo_login_welcome_tv;

    private CallbackManager callbackManager;
    private RelativeLayout login_fb_btn;

    /**
     * Static, so it points at the most recently created instance; the Facebook error handler, the
     * bind query and the web links all use it.
     */
    private static Context mContext;

    /**
     * Caller-facing results: initFail when the SDK was not initialised, success with the user,
     * fail on a login failure.
     */
    public interface ModoLoginCallback {
        public void initFail();

        public void success(ModoUserinfo modoUserinfo);

        public void fail();

        public void showUmp();
    }

    private static ModoLoginCallback mModoLoginCallback;

    private TextView user_agree, user_policy;

    /**
     * Only seeds the checkbox's initial state; the preference written by the checkbox is a
     * separate store.
     */
    private static boolean mIsAgree;

    private CheckBox checkBox;

    /**
     * The callback and flag are stored before the init check, so initFail reaches the new callback
     * even though the screen is never opened in that case. loginText travels as an intent extra
     * and is read back in onCreate.
     */
    public static void login(Context context, boolean isAgree, String loginText, ModoLoginCallback cb) {
        mModoLoginCallback = cb;
        mIsAgree = isAgree;
        if (!ModoUtil.isIsInitSuccess()) {
            if (mModoLoginCallback != null) {
                mModoLoginCallback.initFail();
            }
            return;
        }
        Intent intent = new Intent(context, ModoMainActivity.class);
        intent.putExtra("loginText", loginText);
        context.startActivity(intent);
    }

    /**
     * Both message codes arrive here. CLOSE_TOAST hides the toast view and LOGIN_SUC closes the
     * screen. Returning false lets the Handler's own handleMessage run as well.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_TOAST:
                    modo_toast_tv.setVisibility(View.GONE);
                    break;
                case LOGIN_SUC:
                    finish();
                    break;
            }
            return false;
        }
    });
    /**
     * Kept distinct from CLOSE_TOAST (1) so that a pending close and a pending toast hide can be
     * removed independently with removeMessages.
     */
    private final int LOGIN_SUC = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so LOGIN_SUCCESS, SHOW_MSG and the other events sent while the screen
        // is alive reach onEvenMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.modo_activity_main);
        mContext = this;
        loginText = getIntent().getStringExtra("loginText");
        basicInit();
        // init() must follow setContentView and the loginText read, because it looks up views and
        // puts loginText into login_state_tv.
        init();

        mPresenter = new ModoMainPresenter(this, this);
        callbackManager = CallbackManager.Factory.create();
        // This callback fires only when onActivityResult forwards the login result to
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        if (mPresenter != null) {
                            // The presenter gets an empty first argument plus the Facebook access
                            // token and user id, and it reports back through fbLoginSuccess or
                            // loginFail.
                            mPresenter.fbLogin("", loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        // A Facebook error is shown and recorded (code 3, with empty first two
                        // strings) only when it carries a message; a cancel does nothing.
                        if (exception.getMessage() != null) {
                            ToastUtil.showMsg(mContext, exception.getMessage());
                            ModoLoginHttp.getInstance().recordFbBind(mContext, "", "", exception.toString(), 3, FbBindPresenter.fbcallback);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        main_window = findViewById(R.id.main_window);
        modo_login_welcome_tv = findViewById(R.id.modo_login_welcome_tv);
        login_modo_btn = findViewById(R.id.login_modo_btn);
        login_modo_btn.setOnClickListener(this);
        account_register_btn = findViewById(R.id.account_register_btn);
        account_register_btn.setOnClickListener(this);
        on_play_btn = findViewById(R.id.on_play_btn);
        on_play_btn.setOnClickListener(this);
        modo_toast_tv = findViewById(R.id.modo_toast_tv);
        login_state_tv = findViewById(R.id.login_state_tv);
        login_state_tv.setText(loginText);

        login_fb_btn = findViewById(R.id.fb_login_btn);
        login_fb_btn.setOnClickListener(this);

        // setChecked runs before the listener is attached, so the initial state from mIsAgree is
        // not written to the isAgreePolicy preference; only later taps update it.
        checkBox = findViewById(R.id.main_check);
        checkBox.setChecked(mIsAgree);
        user_agree = findViewById(R.id.user_agree);
        user_policy = findViewById(R.id.user_policy);

        user_agree.setOnClickListener(this);
        user_policy.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SPUtil.getInstance(ModoMainActivity.this).putBoolean("isAgreePolicy", true);
                } else {
                    SPUtil.getInstance(ModoMainActivity.this).putBoolean("isAgreePolicy", false);
                }
            }
        });

        if (null != ModoUtil.getLoginType()) {
            if (ModoUtil.getLoginType().length <= 0) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each call hides the message mToastTime (2000 ms) after it was shown; an earlier pending hide
     * is removed so that it cannot hide a newer message early.
     */
    public void showMessage(String message) {
        modo_toast_tv.setVisibility(View.VISIBLE);
        modo_toast_tv.setText(message);
        mHandler.removeMessages(CLOSE_TOAST);
        mHandler.sendEmptyMessageDelayed(CLOSE_TOAST, mToastTime);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Login, register, guest play and Facebook all require the checkbox. An unticked box shows
        // the policy_check string instead. The agreement and privacy links at the end are never
        // gated.
        if (v.getId() == R.id.login_modo_btn) {
            if (checkBox.isChecked()) {
                ModoLoginActivity.login(ModoMainActivity.this);
            } else {
                showMessage(getResources().getString(R.string.policy_check));
            }
        } else if (v.getId() == R.id.account_register_btn) {
            if (checkBox.isChecked()) {
                ModoRegisterActivity.open(ModoMainActivity.this);
            } else {
                showMessage(getResources().getString(R.string.policy_check));
            }
        } else if (v.getId() == R.id.on_play_btn) {
            if (checkBox.isChecked()) {
                // With an empty app id no anonymous request is made; only the "appId is null"
                // message is shown.
                String appId = ModoUtil.getAppid();
                if (TextUtils.isEmpty(appId)) {
                    showMessage("appId is null");
                    return;
                }
                mPresenter.anonymous(ModoMainActivity.this, appId);
            } else {
                showMessage(getResources().getString(R.string.policy_check));
            }
        } else if (v.getId() == R.id.fb_login_btn) {
            if (checkBox.isChecked()) {
                // With no SDK token stored, any cached Facebook session is logged out so getFbInfo
                // starts a fresh Facebook login.
                if (TextUtils.isEmpty(ModoUtil.getToken())) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    mPresenter.getFbInfo(this);
                } else {
                    // When a token exists, the bind query decides the path. A bound account goes
                    // through the same fresh Facebook login, while an unbound one opens the
                    // bind-check screen.
                    ModoUtil.queryBind(mContext, new QueryBindCallback() {
                        @Override
                        public void isBing(boolean isBing) {
                            if (isBing) {
                                if (AccessToken.getCurrentAccessToken() != null) {
                                    LoginManager.getInstance().logOut();
                                }
                                mPresenter.getFbInfo(ModoMainActivity.this);
                            } else {
                                CheckFbBindActivity.open(mContext);
                            }
                        }
                    });
                }
            } else {
                showMessage(getResources().getString(R.string.policy_check));
            }
        } else if (v.getId() == R.id.user_agree) {
            ModoConversationWebviewActivity.open(mContext, ModoUtil.getUserAgreementUrl());
        } else if (v.getId() == R.id.user_policy) {
            ModoConversationWebviewActivity.open(mContext, ModoUtil.getPrivacyPolicyUrl());
        }
    }

    /**
     * Event codes: LOGIN_SUCCESS carries a ModoUserinfo. CLOSE_WINDOW and 7 close the screen.
     * SHOW_MSG carries a toast string and is ignored when empty. LOGIN_FAIL reports failure to the
     * caller.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvenMainThread(Message msg) {
        switch (msg.what) {
            case ModoContents.LOGIN_SUCCESS:
                loginSuc((ModoUserinfo) msg.obj);
                break;
            case ModoContents.CLOSE_WINDOW:
                finish();
                break;
            case ModoContents.SHOW_MSG:
                String toast = (String) msg.obj;
                if (!TextUtils.isEmpty(toast)) {
                    showMessage(toast);
                }
                break;
            case 7:
                finish();
                break;
            case ModoContents.LOGIN_FAIL:
                if (mModoLoginCallback != null) {
                    mModoLoginCallback.fail();
                }
                break;
        }
    }

    /**
     * A null user is ignored without any UI change or callback.
     */
    public void loginSuc(ModoUserinfo userinfo) {
        if (userinfo != null) {
            main_window.setVisibility(View.INVISIBLE);
            modo_login_welcome_tv.setText(String.format(getResources().getString(R.string.modo_login_welcome), userinfo.getNickName()));
            modo_login_welcome_tv.setVisibility(View.VISIBLE);
            login_state_tv.setText(getResources().getString(R.string.modo_login_already));
            findViewById(R.id.modo_customer_iv).setVisibility(View.GONE);
            // Storing the token here means a later Facebook tap takes the queryBind branch in
            // onClick instead of a direct login.
            ModoUtil.setToken(userinfo.getToken());

            // The screen stays for 2000 ms so the welcome and any toast can be read before
            // LOGIN_SUC finishes it.
            mHandler.sendEmptyMessageDelayed(LOGIN_SUC, mToastTime);
            if (mModoLoginCallback != null) {
                mModoLoginCallback.success(userinfo);
                // The user JSON is saved as "local_user" and "isFBBind" is cleared only when a
                // caller callback is set.
                Gson gson = new Gson();
                SPUtil.getInstance(ModoMainActivity.this).putString("local_user", gson.toJson(userinfo));
                SPUtil.getInstance(ModoMainActivity.this).putString("isFBBind", "");
            }

            String pushToken = ModoUtil.getDevice_token(ModoMainActivity.this);
            String deviceId = ModoMainActivity.getDeviceId(mContext);
            // Device registration runs on every successful login, using the stable id from
            // getDeviceId and the push token.
            mPresenter.postDevice(ModoUtil.getAppid(), userinfo.getToken(), ModoUtil.getClid(), deviceId, pushToken);
        }
    }

    /**
     * Lookup order: the stored "deviceId", then CommonUtil's device id, then a generated UUID. The
     * result is written back on every call, so the first value found keeps being returned later.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getInstance(context).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = CommonUtil.getMyUUID();
            }
        }
        SPUtil.getInstance(context).putString("deviceId", deviceId);
        return deviceId;
    }

    @Override
    public void anonymousSuccess(ModoUserinfo userinfo) {
        // Any earlier pending close is dropped first. When the account has a user name and
        // password, they are shown in a toast, and loginSuc then schedules the close 2000 ms
        // later.
        mHandler.removeMessages(LOGIN_SUC);
        if (userinfo.getUserName() != null && userinfo.getPassword() != null) {
            String msg = String.format(getResources().getString(R.string.modo_anonymous_tips), userinfo.getUserName(), userinfo.getPassword());
            showMessage(msg);
            loginSuc(userinfo);
        } else {
            mHandler.sendEmptyMessageDelayed(LOGIN_SUC, mToastTime);
            loginSuc(userinfo);
        }
    }

    @Override
    public void loginFail(String msg) {
        // Shows the failure text and notifies the caller, but leaves the screen open so the user
        // can try again.
        showMessage(msg);
        if (mModoLoginCallback != null) {
            mModoLoginCallback.fail();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This forwarding is what delivers Facebook login results to the callback registered in
        // onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(this);
    }

    @Override
    public void wxLoginSuccess(ModoUserinfo modoUserinfo) {
        // Each third-party success tags the user with a short login type ("wx", "fb", "gg") and
        // then follows the shared loginSuc path.
        modoUserinfo.setLoginType("wx");
        loginSuc(modoUserinfo);
    }

    @Override
    public void fbLoginSuccess(ModoUserinfo modoUserinfo) {
        modoUserinfo.setLoginType("fb");
        loginSuc(modoUserinfo);
    }

    @Override
    public void ggLoginSuccess(ModoUserinfo modoUserinfo) {
        modoUserinfo.setLoginType("gg");
        loginSuc(modoUserinfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // loginText is the extra passed to login(). Only when it equals the modo_no_login string
        // are key presses kept from the default handling, which for back would close the screen.
        if (loginText.equals(getResources().getString(R.string.modo_no_login))) {
            // Before login, only the back key is swallowed; other keys are ignored as well
            return keyCode == KeyEvent.KEYCODE_BACK;
        }
        return super.onKeyDown(keyCode, event);
    }
}
