package com.lorriria.driverlibrary.bean;

/** JS data on account deletion: isDispose 1 = in its protection period (until disposeTime), 0 = deleted. */
public class CancellationProtectionBean {
    /**
     * A missing isDispose key leaves 0, the same as deleted.
     */
    public int isDispose;
    public String disposeTime;
}
