/*
 * Plain holder for an app id and key, both null by default.
 */
package com.u17173.game.operation.config;

public class EventGdt {
    public String appId;

    public String appKey;
}
