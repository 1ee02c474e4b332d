// Stand-in for Huawei HMS (not the real SDK): called when anti-addiction ends the game
// (the stand-in never does).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
