/*
 * Heartbeat settings read from the server, with JSON key interval_sec mapped onto intervalSec.
 */
package com.u17173.game.operation.event.bi.data.model;

import com.u17173.json.JsonProperty;

public class HeartbeatConfig {
    /**
     * 心跳时间间隔
     */
    @JsonProperty("interval_sec")
    public int intervalSec;

    /**
     * 心跳次数
     */
    public int times;
}
