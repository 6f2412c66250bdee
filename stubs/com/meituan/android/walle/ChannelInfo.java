/*
 * Stand-in for Walle's channel info (com.meituan.android.walle), not served by Maven Central: the
 * member that com.u17173.game.operation.channel.ChannelUtil reads.
 */
package com.meituan.android.walle;

public class ChannelInfo {
    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
