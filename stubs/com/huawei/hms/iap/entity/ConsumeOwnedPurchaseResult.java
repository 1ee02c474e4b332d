// Stand-in for Huawei HMS (not the real SDK): a consume answer.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
