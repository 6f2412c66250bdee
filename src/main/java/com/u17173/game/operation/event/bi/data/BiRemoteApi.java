/*
 * Defines the BI requests; each one reports its outcome only through the ResponseCallback. Event
 * times are passed in by the caller rather than read at send time. Together with fromCache, this
 * lets a replay from the cache keep its original time and be told apart from a live report.
 */
package com.u17173.game.operation.event.bi.data;

import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.event.bi.data.model.HeartbeatConfig;
import com.u17173.http.ResponseCallback;

import java.util.Map;

/**
 * BI 上报接口
 */
public interface BiRemoteApi {

    void reportInstall(long eventTime, ResponseCallback callback);

    void fetchHeartbeatConfig(ResponseCallback<HeartbeatConfig> callback);

    void reportHeartbeat(String uid, int intervalSec, int heartbeatTimes, ResponseCallback callback);

    void reportRole(String uid, String reportType, RoleInfo roleInfo, Map<String, String> eventParams, long time, boolean fromCache, ResponseCallback callback);

    void reportEvent(String uid, String name, Map<String, String> eventParams, long time, boolean fromCache, ResponseCallback callback);
}
