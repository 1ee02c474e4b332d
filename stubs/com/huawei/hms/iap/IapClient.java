// Stand-in for Huawei HMS (not the real SDK): billing, answering unpaid. A purchase is a screen (intent
// "com.huawei.hms.iap.PURCHASE", the request's "productId", "priceType" and "developerPayload" as extras) started
// for result; its answer is read from the result intent's extras "returnCode" (int) and "inAppPurchaseData"
// (String). The system property "hms.iapError" makes the purchase intent and the owned-purchases query fail with
// that status code (IapApiException). Consuming removes the owned purchase.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IapClient {
    public static class PriceType {
        public static final int IN_APP_CONSUMABLE = 0;
    }

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        IapApiException error = error();
        if (error != null) {
            return Task.failure(error);
        }
        Intent intent = new Intent("com.huawei.hms.iap.PURCHASE");
        intent.putExtra("productId", req.getProductId());
        intent.putExtra("priceType", req.getPriceType());
        intent.putExtra("developerPayload", req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, intent)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", OrderStatusCode.ORDER_STATE_FAILED),
                data.getStringExtra("inAppPurchaseData"));
    }

    /**
     * The request is not read; HMS returns only purchases of its price type.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        IapApiException error = error();
        if (error != null) {
            return Task.failure(error);
        }
        synchronized (Iap.class) {
            return Task.success(new OwnedPurchasesResult(new ArrayList<String>(Iap.ownedPurchases(activity))));
        }
    }

    /** The failure "hms.iapError" sets, else null. */
    private static IapApiException error() {
        String code = System.getProperty("hms.iapError");
        return TextUtils.isEmpty(code) ? null : new IapApiException(new Status(Integer.parseInt(code)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        synchronized (Iap.class) {
            List<String> owned = Iap.ownedPurchases(activity);
            for (Iterator<String> it = owned.iterator(); it.hasNext(); ) {
                try {
                    if (new InAppPurchaseData(it.next()).getPurchaseToken().equals(req.getPurchaseToken())) {
                        it.remove();
                    }
                } catch (JSONException e) {
                    // not a purchase: keep it
                }
            }
        }
        return Task.success(new ConsumeOwnedPurchaseResult());
    }
}
