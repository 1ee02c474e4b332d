/*
 * Maps the answer of both config calls. It carries code and msg at the top level instead of inside
 * the ModoBaseJson envelope. The feature switches and urls sit beside them as strings. Callers
 * compare flags as text, so a missing field reads as null rather than "0".
 */
package com.lorriria.sdk.bean;

import java.util.List;

/**
 * The SDK config answer: code (200 on success) and message beside the config. Flags are "1" or "0".
 */
public class ModoConfigBean {

    /**
     * A primitive int, so an answer without a code reads as 0, which is never the success code.
     */
    private int code;
    private String msg;
    /**
     * This and the other switch fields are strings; null means the server left them out.
     */
    private String isShowApp;
    private String isShowCustomer;
    private String isNeedNameAuth;
    private String isShowUser;
    private String loginType;
    private String apkUrl;
    private String versionInfo;
    private String versionNum;
    private String language;
    private String region;
    private String latestVersion;
    private String isAntiAddiction;
    /**
     * Null when the server sends no list, so callers need a null check before iterating.
     */
    private List<AntiAddictionBean> antiList;
    private String privacyPolicyUrl;
    private String userAgreementUrl;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsShowApp() {
        return isShowApp;
    }

    public String getIsShowCustomer() {
        return isShowCustomer;
    }

    public String getIsNeedNameAuth() {
        return isNeedNameAuth;
    }

    public String getIsShowUser() {
        return isShowUser;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getIsAntiAddiction() {
        return isAntiAddiction;
    }

    public List<AntiAddictionBean> getAntiList() {
        return antiList;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }
}
