/*
 * Immutable pair set once in the constructor; there are no setters, so a changed role needs a new
 * object.
 */
package com.pelritec.game.model;

/**
 * One role of an account in the game: its name and server.
 */
public class ChannelGameUserInfo {
    private String roleName;
    private String zoneName;

    public ChannelGameUserInfo(String roleName, String zoneName) {
        this.roleName = roleName;
        this.zoneName = zoneName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getZoneName() {
        return zoneName;
    }
}
