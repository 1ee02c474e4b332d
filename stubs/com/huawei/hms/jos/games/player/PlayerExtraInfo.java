// Stand-in for Huawei HMS (not the real SDK): a player's real-name state and play time (none counted).
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;

    public PlayerExtraInfo(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Always true here; HMS reports the player's state.
     */
    public boolean getIsRealName() {
        return true;
    }

    public boolean getIsAdult() {
        return true;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPlayerDuration() {
        return 0;
    }
}
