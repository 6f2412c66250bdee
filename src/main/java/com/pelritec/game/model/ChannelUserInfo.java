/*
 * Read-only record with getters only; both values are strings.
 */
package com.pelritec.game.model;

/**
 * One account of the channel as the account list shows it: its uid and creation time in seconds.
 */
public class ChannelUserInfo {
    private String uid;
    /**
     * Seconds as text; parse before comparing, since as strings "9" sorts after "10".
     */
    private String timestamp;

    public String getUid() {
        return uid;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
