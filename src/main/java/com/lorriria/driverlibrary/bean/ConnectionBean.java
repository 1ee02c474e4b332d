package com.lorriria.driverlibrary.bean;

/** One JS request: the action it names and the JS callback id its answer goes back to. */
public class ConnectionBean {
    public String action;
    public String callbackId;

    /**
     * callbackId is null when JS sends none; no error answer can then reach it.
     */
    public ConnectionBean(String action, String callbackId) {
        this.action = action;
        this.callbackId = callbackId;
    }

    @Override
    public String toString() {
        // Log form, e.g. login#7.
        return action + "#" + callbackId;
    }
}
