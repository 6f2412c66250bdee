/*
 * Holds debug overrides for token lifetime, a time range, an interval period and online-time
 * limits. Each one is a public field with a default value.
 */
package com.u17173.game.operation.config;

public class DebugConfig {
    /**
     * token 有效期.
     */
    public int tokenValidTime = 10;
    /**
     * 时间范围起始
     */
    public int timeRangeLimitStart = 22;
    /**
     * 时间范围终止
     */
    public int timeRangeLimitEnd = 32;
    /**
     * 时间间隔周期
     */
    public int timeIntervalPeriod = 10000;
    /**
     * 游客模式的在线时间
     */
    public int guestLimitTime = 180000;
    /**
     * 工作日时段 未成年人在线时长
     */
    public int underageWorkdayLimitTime = 300000;
    /**
     * 节假日时段 未成年人在线时长
     */
    public int underageHolidayLimitTime = 600000;
}
