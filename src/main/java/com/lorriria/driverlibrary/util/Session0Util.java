/*
 * Creates one instance per process on the first getInstance call. Its id is a random UUID with the
 * four dashes removed, giving 32 hex characters, and every caller gets the same id.
 */
package com.lorriria.driverlibrary.util;

import java.util.UUID;

/** One random session id per launch. */
public class Session0Util {
    private static Session0Util instance;
    private final String sessionRandom = UUID.randomUUID().toString().replace("-", "");

    public static synchronized Session0Util getInstance() {
        if (instance == null) {
            instance = new Session0Util();
        }
        return instance;
    }

    public String getSessionRandom() {
        return sessionRandom;
    }
}
