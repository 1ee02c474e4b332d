/*
 * Holds the JSON body of the device reports. The shorter constructor leaves attribution and
 * language null. The longer one delegates to it and then adds them, so both forms fill the same
 * seven base fields.
 */
package com.lorriria.sdk.bean;

import com.adjust.sdk.AdjustAttribution;

/**
 * Request body of the device reports; attribution and language only once Adjust has an attribution.
 */
public class DeviceBean {

    private String appId;
    private String platform;
    private String version;
    private String pkVersion;
    private int type;
    private String token;
    private String osVersion;
    /**
     * Set only by the longer constructor; otherwise null.
     */
    private AdjustAttribution attribution;
    private String language;

    public DeviceBean(String appId, String platform, String version, String pkVersion, int type, String token, String osVersion) {
        this.appId = appId;
        this.platform = platform;
        this.version = version;
        this.pkVersion = pkVersion;
        this.type = type;
        this.token = token;
        this.osVersion = osVersion;
    }

    public DeviceBean(String appId, String platform, String version, String pkVersion, int type, String token, String osVersion, AdjustAttribution attribution, String language) {
        // Delegating keeps the base-field assignment in one place.
        this(appId, platform, version, pkVersion, type, token, osVersion);
        this.attribution = attribution;
        this.language = language;
    }
}
