/*
 * Holds the JSON body of config/rn and pay/google/init/rn, filled through setters.
 */
package com.lorriria.sdk.bean;

/**
 * Request body of the RN config and Google pay init calls.
 */
public class ConfigBean {

    private String appId;
    /**
     * A boxed Integer, so an unset area stays null. clid is a primitive and is 0 unless set.
     */
    private Integer area;
    private String platform;
    private int clid;
    private String version;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setArea(Integer area) {
        this.area = area;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setClid(int clid) {
        this.clid = clid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
