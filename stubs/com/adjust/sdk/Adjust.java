// Stand-in for the Adjust SDK (the attribution service can't be had here): no attribution has arrived.
package com.adjust.sdk;

public class Adjust {

    public static AdjustAttribution getAttribution() {
        return null;
    }
}
