/*
 * Carries the player's login facts in private fields that are filled through setters only; the
 * class has no getters. isAuth, playerLevel and newType are ints, while ts stays a string like the
 * ids.
 */
package com.lorriria.driverlibrary.bean;

/** The signed-in player, sent to JS on login. */
public class Userinfo {
    private String displayName;
    private String gameAuthSign;
    private int isAuth;
    private String playerId;
    private int playerLevel;
    /**
     * Kept as text rather than a number, so whatever format the caller passes is carried
     * unchanged.
     */
    private String ts;
    private int newType;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setNewType(int newType) {
        this.newType = newType;
    }
}
