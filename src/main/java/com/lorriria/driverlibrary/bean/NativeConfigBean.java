package com.lorriria.driverlibrary.bean;

/** The engine's start options, as the init answer gives them. */
public class NativeConfigBean {
    /**
     * All fields are primitives: unset, each is false or 0, never null.
     */
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
