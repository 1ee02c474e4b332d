/*
 * Mutable holder for one role record: app id, role id, a version string, an integer clid, a role
 * time kept as text and a platform string. The constructor sets every field, and each field has
 * its own getter and setter.
 */
package com.lorriria.sdk.bean;

public class RoleBean {

    private String appId;
    private String roleId;
    private String pkVersion;
    private int clid;
    /**
     * Kept as free text; no time format is enforced here.
     */
    private String roleTime;
    private String platform;

    /**
     * Arguments follow the field order. Nothing is checked, so null or empty strings are stored as
     * given.
     */
    public RoleBean(String appId, String roleId, String pkVersion, int clid, String roleTime, String platform) {
        this.appId = appId;
        this.roleId = roleId;
        this.pkVersion = pkVersion;
        this.clid = clid;
        this.roleTime = roleTime;
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPkVersion() {
        return pkVersion;
    }

    public void setPkVersion(String pkVersion) {
        this.pkVersion = pkVersion;
    }

    public int getClid() {
        return clid;
    }

    public void setClid(int clid) {
        this.clid = clid;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
