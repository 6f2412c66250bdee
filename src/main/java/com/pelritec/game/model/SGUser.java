/*
 * Mutable bean held in SGVar.meUser and shared across the process; setters replace one value at a
 * time.
 */
package com.pelritec.game.model;

/**
 * The logged-in player as the framework knows it: the game's uid and the role last reported.
 */
public class SGUser {
    /**
     * Starts as "" rather than null, so string calls on it do not throw before setUid.
     */
    private String uid = "";
    /**
     * openId and name have getters only and stay null within this class.
     */
    private String openId;
    private String name;
    private String thirdPartyUserName;
    private String roleGameUid;
    /**
     * The role fields are null until their setters run; the level is text.
     */
    private String roleGameName;
    private String roleGameLevel;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getName() {
        return name;
    }

    public String getThirdPartyUserName() {
        return thirdPartyUserName;
    }

    public void setThirdPartyUserName(String thirdPartyUserName) {
        this.thirdPartyUserName = thirdPartyUserName;
    }

    public String getRoleGameUid() {
        return roleGameUid;
    }

    public void setRoleGameUid(String roleGameUid) {
        this.roleGameUid = roleGameUid;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public String getRoleGameLevel() {
        return roleGameLevel;
    }

    public void setRoleGameLevel(String roleGameLevel) {
        this.roleGameLevel = roleGameLevel;
    }
}
