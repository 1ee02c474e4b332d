/*
 * Sends the login screen's requests (anonymous login, Facebook login and the device report) and
 * reports their results to the ModoMainCallback given at construction. Each login first calls
 * showLoading; the shared UserCallback dismisses loading on every outcome, unwraps the user from
 * the response body and hands it to the success method of that login type, or calls loginFail.
 * getFbInfo only starts the Facebook SDK's login, while fbLogin sends the nickname, token and user
 * id to the server. The device report does not touch the callback and only logs.
 */
package com.lorriria.sdk.presenter;

import android.app.Activity;
import android.content.Context;

import com.facebook.login.LoginManager;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.LogUtil;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The login screen's requests; answers go to its ModoMainCallback.
 */
public class ModoMainPresenter {

    public interface ModoMainCallback {
        void anonymousSuccess(ModoUserinfo userinfo);

        void loginFail(String msg);

        void showLoading();

        void dismissLoading();

        void wxLoginSuccess(ModoUserinfo modoUserinfo);

        void fbLoginSuccess(ModoUserinfo modoUserinfo);

        void ggLoginSuccess(ModoUserinfo modoUserinfo);
    }

    private static final String TAG = "ModoMainPresenter";
    /**
     * Device type sent with the device report: an Android device.
     */
    private static final int DEVICE_TYPE_ANDROID = 1;

    /**
     * Used by fbLogin and postDevice; anonymous takes its context as a parameter instead.
     */
    private Context mContext;
    private ModoMainCallback mCallback;

    public ModoMainPresenter(Context context, ModoMainCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * Uses the passed context rather than mContext; the showLoading here is matched by
     * dismissLoading in UserCallback on both success and failure.
     */
    public void anonymous(Context context, String appId) {
        mCallback.showLoading();
        ModoLoginHttp.getInstance().anonymous(context, appId, new UserCallback() {
            @Override
            void onUser(ModoUserinfo userinfo) {
                mCallback.anonymousSuccess(userinfo);
            }
        });
    }

    /**
     * Starts the Facebook login; its answer reaches the CallbackManager the activity registered.
     */
    public void getFbInfo(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    public void fbLogin(String nickName, String accessToken, String userId) {
        mCallback.showLoading();
        // The app id is read from ModoUtil at call time rather than passed in by the caller.
        ModoLoginHttp.getInstance().fbLogin(mContext, ModoUtil.getAppid(), nickName, accessToken, userId, new UserCallback() {
            @Override
            void onUser(ModoUserinfo userinfo) {
                mCallback.fbLoginSuccess(userinfo);
            }
        });
    }

    /**
     * Reports the device after login with the user's token; the answer is only logged.
     */
    public void postDevice(String appId, String token, int clid, String deviceId, String pushToken) {
        // The device type is always DEVICE_TYPE_ANDROID, sent together with the user's login
        // token.
        ModoLoginHttp.getInstance().deviceActiveRN(mContext, appId, DEVICE_TYPE_ANDROID, token, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson body = response.body();
                LogUtil.i(TAG, "device report: " + (body != null ? body.getData() : response.message()));
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                LogUtil.e(TAG, "device report failed: " + t.getMessage());
            }
        });
    }

    /**
     * An inner, non-static class so it can reach mCallback; each subclass supplies only onUser,
     * the success step of its own login type.
     */
    private abstract class UserCallback implements Callback<ModoBaseJson<ModoUserinfo>> {

        abstract void onUser(ModoUserinfo userinfo);

        @Override
        public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
            // Dismissed before branching, so the loading dialog closes on a good answer and on a
            // rejected body alike.
            mCallback.dismissLoading();
            ModoBaseJson<ModoUserinfo> body = response.body();
            // Success needs all three: a body, the success code and non-null data; for example the
            // success code with null data still ends in loginFail with the body's msg.
            if (body != null && body.getCode() == ModoContents.NET_SUCCESS_CODE && body.getData() != null) {
                onUser(body.getData());
            } else {
                mCallback.loginFail(body != null ? body.getMsg() : response.message());
            }
        }

        @Override
        public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
            // Network and conversion errors also close loading before the throwable's message is
            // reported.
            mCallback.dismissLoading();
            mCallback.loginFail(t.getMessage());
        }
    }
}
