package com.lorriria.sdk.bean;

/**
 * Request body of the Google order init.
 */
public class GoogleOrderInitBean {

    private String productId;
    private String version;

    /**
     * Body of googleOrderInitRN, with the token in a header.
     */
    public GoogleOrderInitBean(String productId, String version) {
        this.productId = productId;
        this.version = version;
    }
}
