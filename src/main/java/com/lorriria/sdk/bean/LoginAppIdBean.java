/*
 * Holds the JSON body of login/appid; the platform is sent separately as a header.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the app-side token check.
 */
public class LoginAppIdBean {

    private String appId;
    private String userId;
    /**
     * A primitive long, so it is always sent and is 0 when the caller passes 0.
     */
    private long timeStamp;
    private String sign;
    private String timeZone;

    public LoginAppIdBean(String appId, String userId, long timeStamp, String sign, String timeZone) {
        this.appId = appId;
        this.userId = userId;
        this.timeStamp = timeStamp;
        this.sign = sign;
        this.timeZone = timeZone;
    }
}
