package com.pelritec.sdk.model;

/**
 * What the game passes to PelriTecGameSDK.init; PelriTecGameCommon copies it into PelriTecConfig.
 */
public class PelriTecGameSetting {
    /**
     * Strings start as "" rather than null, so a field the game never sets is copied as an empty
     * string; a setter given null stores null.
     */
    private String gameId = "";
    private String signKey = "";
    /**
     * Logout is supported unless the game turns it off.
     */
    private boolean supportLogout = true;
    private int orientation = 2;
    /**
     * The channel name used when the game gives none.
     */
    private String channel = "pelritec";
    private String advertiseId = "";
    private String advertise_Child_Id = "";
    private String partner = "";

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public boolean isSupportLogout() {
        return supportLogout;
    }

    public void setSupportLogout(boolean supportLogout) {
        this.supportLogout = supportLogout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
    }

    public String getAdvertise_Child_Id() {
        return advertise_Child_Id;
    }

    public void setAdvertise_Child_Id(String advertise_Child_Id) {
        this.advertise_Child_Id = advertise_Child_Id;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }
}
