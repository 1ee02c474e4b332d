/*
 * Holds the JSON body of the Google purchase report: the purchase data and its signature from the
 * store, with the app id and version. The token travels in a header.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the Google purchase report.
 */
public class GooglePlayBean {

    private String purchaseData;
    private String purchaseSignature;
    private String appId;
    private String version;

    public GooglePlayBean(String purchaseData, String purchaseSignature, String appId, String version) {
        this.purchaseData = purchaseData;
        this.purchaseSignature = purchaseSignature;
        this.appId = appId;
        this.version = version;
    }
}
