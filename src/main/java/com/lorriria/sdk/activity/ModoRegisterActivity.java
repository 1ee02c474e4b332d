/*
 * Reuses the whole account login screen and changes only the button label and the server call, so
 * trimming, saving and LOGIN_SUCCESS posting all behave as on login. The fields start empty
 * because the prefill only applies to the exact login class.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Intent;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Callback;

/**
 * Register screen: the account login screen, registering the account instead.
 */
public class ModoRegisterActivity extends ModoLoginActivity {

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ModoRegisterActivity.class));
    }

    @Override
    protected int submitText() {
        return R.string.modo_register;
    }

    @Override
    protected void request(String account, String password, Callback<ModoBaseJson<ModoUserinfo>> callback) {
        ModoLoginHttp.getInstance().registerByAccount(this, account, password, null, null, callback);
    }
}
