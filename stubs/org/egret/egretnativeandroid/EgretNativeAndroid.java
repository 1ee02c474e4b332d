// Stand-in for the Egret runtime (the engine is not rebuilt): nothing is loaded or rendered.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initialize(url) records the url and gives an empty root view; the handlers the app registers
 * with setExternalInterface receive what the host side hands to fromJs, and every message native
 * sends to JS through callExternalInterface is kept in sentToJs and printed ("native->js").
 */
public class EgretNativeAndroid {
    private static EgretNativeAndroid last;

    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public final Config config = new Config();
    /** Messages native sent to JS, oldest first. */
    public final List<String> sentToJs = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> handlers = new HashMap<>();
    private final Context context;
    private FrameLayout rootFrameLayout;
    private String url;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        last = this;
    }

    /** The last created engine, for the host side. */
    public static EgretNativeAndroid getInstance() {
        return last;
    }

    /**
     * Always true here; the engine checks the device's OpenGL ES support.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        rootFrameLayout = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public String getUrl() {
        return url;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
        handlers.clear();
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface handler) {
        handlers.put(name, handler);
    }

    public void callExternalInterface(String name, String message) {
        sentToJs.add(message);
        System.out.println("native->js " + name + ": " + message);
    }

    /** Host side: JS sends message on the interface name; false when nothing is registered there. */
    public boolean fromJs(String name, String message) {
        INativePlayer.INativeInterface handler = handlers.get(name);
        if (handler == null) {
            return false;
        }
        handler.callback(message);
        return true;
    }
}
