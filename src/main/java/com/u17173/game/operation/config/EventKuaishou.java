/*
 * Plain holder for an app name and a string app id.
 */
package com.u17173.game.operation.config;

/**
 * 快手埋点配置.
 */
public class EventKuaishou {

    public String appName;
    public String appId;
}
