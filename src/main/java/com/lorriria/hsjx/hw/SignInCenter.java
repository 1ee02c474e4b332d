/*
 * An eagerly created singleton that keeps the latest AuthHuaweiId passed in, replacing any earlier
 * one; nothing in the class reads it back.
 */
package com.lorriria.hsjx.hw;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Holds the signed-in Huawei account.
 */
public class SignInCenter {
    private static final SignInCenter INSTANCE = new SignInCenter();
    private AuthHuaweiId authHuaweiId;

    public static SignInCenter get() {
        return INSTANCE;
    }

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        this.authHuaweiId = authHuaweiId;
    }
}
