/*
 * Holds the init answer as plain public fields: a url and a Data block with ids, agreement and
 * load-page urls, a config mode and engine options. Nothing here sets defaults, so any field may
 * be null.
 */
package com.lorriria.driverlibrary.bean;

/** The pack server's init answer: game url and the game's settings. */
public class InitBean {
    public String url;
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String gameId;
        public String clId;
        public String agreementUrl;
        public String disposeAccountAgreementUrl;
        public String app_load_page_url;
        public ConfigUrl configUrl;
        public NativeConfigBean nativeConfig;

        public String getApp_load_page_url() {
            return app_load_page_url;
        }
    }

    public static class ConfigUrl {
        public String mode;
    }
}
