// Stand-in for Huawei HMS (not the real SDK): billing return codes.
package com.huawei.hms.iap.entity;

public class OrderStatusCode {
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_FAILED = 1;
    public static final int ORDER_STATE_CANCEL = 2;
    public static final int ORDER_PRODUCT_OWNED = 3;
}
