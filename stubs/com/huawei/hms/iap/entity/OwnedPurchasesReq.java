// Stand-in for Huawei HMS (not the real SDK): an owned-purchases query.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Ignored; HMS filters by it.
     */
    public void setPriceType(int priceType) {
    }
}
