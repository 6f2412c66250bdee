/*
 * Holds an app name and a numeric app id, which defaults to 0.
 */
package com.u17173.game.operation.config;

/**
 * 头条埋点配置.
 */
public class EventToutiao {

    public String appName;
    public int appId;
}
