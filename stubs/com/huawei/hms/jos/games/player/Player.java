// Stand-in for Huawei HMS (not the real SDK): a player built from the signed-in account.
package com.huawei.hms.jos.games.player;

import java.util.UUID;

/**
 * Ids repeat for one account name; the sign is a plain hash and the level a fixed 0.
 */
public class Player {
    private final String displayName;
    private final String playerId;
    private final String signTs;
    private final String accessToken = UUID.randomUUID().toString();

    public Player(String account) {
        displayName = account;
        playerId = UUID.nameUUIDFromBytes(account.getBytes()).toString().replace("-", "");
        signTs = String.valueOf(System.currentTimeMillis());
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerSign() {
        return Integer.toHexString((playerId + signTs).hashCode());
    }

    public int getLevel() {
        return 0;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUnionId() {
        return playerId;
    }

    public String getOpenId() {
        return playerId;
    }
}
