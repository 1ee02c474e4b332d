/*
 * Wraps one version string set at construction; it has no getter or setter.
 */
package com.lorriria.sdk.bean;

public class VersionBean {

    private String version;

    public VersionBean(String version) {
        this.version = version;
    }
}
