package org.egret.egretnativeandroid;

/**
 * Stand-in for the Egret runtime's player interface (not the engine): the type of the JS-side
 * handlers registered on {@link EgretNativeAndroid}.
 */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
