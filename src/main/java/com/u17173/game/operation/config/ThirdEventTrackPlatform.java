/*
 * Names a third-party tracking platform by its type string and carries per-platform settings;
 * settings for unused platforms can stay null.
 */
package com.u17173.game.operation.config;

public class ThirdEventTrackPlatform {

    /**
     * 第三方平台.
     */
    public String type;

    /**
     * 快手埋点配置
     */
    public EventKuaishou kuaishou;
    /**
     * 广点通埋点配置
     */
    public EventGdt gdt;
    /**
     * 头条埋点配置
     */
    public EventToutiao toutiao;
}
