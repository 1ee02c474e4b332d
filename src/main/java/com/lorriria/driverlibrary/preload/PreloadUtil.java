package com.lorriria.driverlibrary.preload;

/** Where the game's files are preloaded. */
public class PreloadUtil {
    /** A folder under the app's files dir, ending in "/"; set by JConnectN's constructor. */
    public static String preloadPath;
}
