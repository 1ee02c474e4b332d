package com.lorriria.driverlibrary.bean;

/** JS data naming another app's package. */
public class PackNameBean {
    /**
     * May be null or empty; no check is made here.
     */
    public String packageName;
}
