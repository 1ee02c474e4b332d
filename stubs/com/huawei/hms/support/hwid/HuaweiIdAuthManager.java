// Stand-in for Huawei HMS (not the real SDK): sign-in. It holds the account the
// app is signed in with on the stand-in device. Silent sign-in succeeds only for the device's account, the
// system property "hms.account" (none by default: ApiException SIGN_IN_REQUIRED); the sign-in screen is an intent
// ("com.huawei.hms.SIGN_IN") started for result, its answer read by HuaweiIdAuthResult.
// The state belongs to one Application (a new one, e.g. in the next test, starts signed out).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthManager {
    public static final int SIGN_IN_REQUIRED = 1;
    private static Object owner;
    private static String account;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity);
    }

    /** The account the app is signed in with, or null. */
    public static synchronized String getSignedInAccount(Context context) {
        Object app = context.getApplicationContext();
        if (owner == null) {
            owner = app;
        } else if (owner != app) {
            owner = app;
            account = null;
        }
        return account;
    }

    /** context null: the app is the next one that asks. */
    public static synchronized void setSignedInAccount(Context context, String name) {
        owner = context == null ? null : context.getApplicationContext();
        account = name;
    }

    public static class HuaweiIdAuthService {
        private final Activity activity;

        HuaweiIdAuthService(Activity activity) {
            this.activity = activity;
        }

        public Task<AuthHuaweiId> silentSignIn() {
            String name = System.getProperty("hms.account");
            if (TextUtils.isEmpty(name)) {
                return Task.failure(new ApiException(new Status(SIGN_IN_REQUIRED)));
            }
            setSignedInAccount(activity, name);
            return Task.success(new AuthHuaweiId(name));
        }

        public Intent getSignInIntent() {
            return new Intent("com.huawei.hms.SIGN_IN");
        }
    }
}
