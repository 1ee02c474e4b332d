// Stand-in for Huawei HMS (not the real SDK): a purchase, read from its JSON
// ("productId", "purchaseToken", "orderId", "purchaseState").
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    /**
     * Only PURCHASED exists here; HMS also defines canceled and refunded states.
     */
    public static class PurchaseState {
        public static final int PURCHASED = 0;
    }

    private final String productId;
    private final String purchaseToken;
    private final String orderId;
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        productId = object.optString("productId");
        purchaseToken = object.optString("purchaseToken");
        orderId = object.optString("orderId");
        purchaseState = object.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderID() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
