// Stand-in for Huawei HMS (not the real SDK): billing entry. It holds the stand-in device's owned
// purchases (JSON strings of InAppPurchaseData): none, unless a test sets them with setOwnedPurchases.
// The list belongs to one Application (a new one, e.g. in the next test, owns nothing).
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Iap {
    private static Object owner;
    private static List<String> owned = new ArrayList<String>();

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }

    /** Test-only: the purchases the device owns, until the next Application. */
    public static synchronized void setOwnedPurchases(List<String> inAppPurchaseData) {
        owner = null;
        owned = new ArrayList<String>(inAppPurchaseData);
    }

    static synchronized List<String> ownedPurchases(Context context) {
        Object app = context.getApplicationContext();
        if (owner == null) {
            owner = app;
        } else if (owner != app) {
            owner = app;
            owned = new ArrayList<String>();
        }
        return owned;
    }
}
