/*
 * Runs a Facebook login from a one-button screen and passes the token and user id to the SDK
 * server's bind call. Each outcome is reported to the server through recordFbBind. The order is
 * fixed: the callback is registered on LoginManager in onCreate, the login starts on tap, and the
 * result only reaches that callback because onActivityResult forwards it to the CallbackManager.
 * The screen closes itself only after a successful bind. Every other outcome shows a toast and
 * leaves it open for another try.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.presenter.FbBindPresenter;
import com.lorriria.sdk.util.ToastUtil;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds the logged-in account to Facebook: Facebook login, then the bind request; each outcome is recorded
 * (1 bound, 2 refused by the server or failed, 3 Facebook error).
 */
public class CheckFbBindActivity extends Activity {

    /**
     * Created in onCreate and shared by the login callback registration and onActivityResult; both
     * must use the same instance for the result to arrive.
     */
    private CallbackManager callbackManager;

    public static void open(Context context) {
        Intent intent = new Intent(context, CheckFbBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is built in code and used as the whole content view, so no layout file is
        // involved.
        Button bind = new Button(this);
        bind.setText(R.string.modo_fb_bind);
        setContentView(bind);
        callbackManager = CallbackManager.Factory.create();
        // The registration must come before any login starts, or the result has no callback to
        // land in.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A successful Facebook login is only the first step; the account is not bound
                // until the server answers.
                bind(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
            }

            // A cancelled login records nothing and gives no feedback, so the user can simply tap
            // again.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                ToastUtil.showMsg(CheckFbBindActivity.this, exception.getMessage());
                // Facebook errors are recorded with empty strings in the second and third
                // arguments, because no token or user id exists at this point.
                ModoLoginHttp.getInstance().recordFbBind(CheckFbBindActivity.this, "", "", exception.toString(), 3, FbBindPresenter.fbcallback);
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the public_profile permission is requested.
                LoginManager.getInstance().logInWithReadPermissions(CheckFbBindActivity.this, Arrays.asList("public_profile"));
            }
        });
    }

    private void bind(String token, final String userId) {
        ModoLoginHttp.getInstance().fbBind(this, token, userId, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson body = response.body();
                // A bind counts as done only when a body arrived and its code equals
                // NET_SUCCESS_CODE. A missing body, for example on an HTTP error status, counts as
                // refused.
                boolean bound = body != null && body.getCode() == ModoContents.NET_SUCCESS_CODE;
                // The message is chosen in three steps. Success uses the local success string. A
                // refusal with a body uses the server's msg. No body falls back to the HTTP reason
                // phrase.
                String msg = bound ? getString(R.string.modo_fb_bind_success) : body != null ? body.getMsg() : response.message();
                ToastUtil.showMsg(CheckFbBindActivity.this, msg);
                // The message shown in the toast is the one recorded, along with the Facebook user
                // id and status 1 or 2.
                ModoLoginHttp.getInstance().recordFbBind(CheckFbBindActivity.this, "", userId, msg, bound ? 1 : 2, FbBindPresenter.fbcallback);
                if (bound) {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                ToastUtil.showMsg(CheckFbBindActivity.this, t.getMessage());
                // String.valueOf turns a null exception message into the text "null", so the
                // record always has a message string.
                ModoLoginHttp.getInstance().recordFbBind(CheckFbBindActivity.this, "", userId, String.valueOf(t.getMessage()), 2, FbBindPresenter.fbcallback);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding the Facebook callback above never fires and the button appears
        // to do nothing.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
