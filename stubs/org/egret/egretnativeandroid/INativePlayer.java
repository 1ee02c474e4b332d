// Stand-in for the Egret runtime's player interface (not the engine): the type of the JS-side
// handlers registered on EgretNativeAndroid.
package org.egret.egretnativeandroid;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
