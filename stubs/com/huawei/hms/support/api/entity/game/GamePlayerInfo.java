// Stand-in for Huawei HMS (not the real SDK): a player's game info.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
}
