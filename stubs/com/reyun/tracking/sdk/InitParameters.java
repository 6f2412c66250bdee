/*
 * Stand-in for the ReYun tracking SDK's init parameters (com.reyun.tracking.sdk), not served by
 * Maven Central: the fields that com.u17173.game.operation.event.ReYunPlatform sets.
 */
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
    public String assetFileName;
}
