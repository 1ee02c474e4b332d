// Stand-in for Huawei HMS (not the real SDK): trial-time callbacks.
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onCheckRealNameResult(boolean hasRealName);

    void onTrialTimeout();
}
