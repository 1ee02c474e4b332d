/*
 * Receives the boolean result of ModoUtil.queryBind, which calls isBing once per reply or failure.
 */
package com.lorriria.sdk.callback;

public interface QueryBindCallback {
    void isBing(boolean isBing);
}
