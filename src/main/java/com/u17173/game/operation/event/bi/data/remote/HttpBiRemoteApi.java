/*
 * Implements BiRemoteApi on top of EasyHttp. Each method builds a POST request with a JSON content
 * type to an /official path, always including app_id. It then passes the request to http.request
 * with the caller's callback. Install and heartbeat requests use a plain builder. Role and event
 * reports use newRequestBuilder, so replays from the cache carry cache=1. Only
 * fetchHeartbeatConfig supplies a converter, which parses the response into HeartbeatConfig.
 */
package com.u17173.game.operation.event.bi.data.remote;

import com.u17173.game.operation.data.AutoModelConverter;
import com.u17173.game.operation.data.model.RoleInfo;
import com.u17173.game.operation.event.bi.data.BiRemoteApi;
import com.u17173.game.operation.event.bi.data.model.HeartbeatConfig;
import com.u17173.game.operation.event.bi.util.EventParamsUtil;
import com.u17173.http.EasyHttp;
import com.u17173.http.Request;
import com.u17173.http.ResponseCallback;

import java.util.Map;

public class HttpBiRemoteApi implements BiRemoteApi {

    /**
     * Shared client used by every request. It is set once in the constructor.
     */
    private EasyHttp http;
    /**
     * Sent as app_id on every request, so one instance reports for a single app.
     */
    private String appId;

    public HttpBiRemoteApi(EasyHttp http, String appId) {
        this.http = http;
        this.appId = appId;
    }

    /**
     * When fromCache is true the request gets cache=1, which is how replays from the local
     * event cache are flagged to the server.
     */
    private Request.Builder newRequestBuilder(boolean fromCache) {
        Request.Builder builder = new Request.Builder();
        if (fromCache) {
            builder.addParam("cache", 1);
        }
        return builder;
    }


    @Override
    public void reportInstall(long eventTime, ResponseCallback callback) {
        Request request = new Request.Builder()
                .path("/official/install")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("event_time", eventTime)
                .Build();
        // Passes no converter, unlike fetchHeartbeatConfig; the caller only learns success or
        // failure through the callback.
        http.request(request, null, callback);
    }

    @Override
    public void fetchHeartbeatConfig(ResponseCallback<HeartbeatConfig> callback) {
        Request request = new Request.Builder()
                .path("/official/heartbeat/config")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .Build();
        // The converter maps the response into HeartbeatConfig. That class renames interval_sec to
        // intervalSec through JsonProperty.
        AutoModelConverter<HeartbeatConfig> converter = new AutoModelConverter<>(HeartbeatConfig.class, null);
        http.request(request, converter, callback);
    }

    @Override
    public void reportHeartbeat(String uid, int intervalSec, int heartbeatTimes, ResponseCallback callback) {
        // The caller's heartbeatTimes count goes out as current_times, next to the interval in
        // seconds.
        Request request = new Request.Builder()
                .path("/official/heartbeat")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("interval_sec", intervalSec)
                .addParam("current_times", heartbeatTimes)
                .Build();
        http.request(request, null, callback);
    }

    @Override
    public void reportRole(String uid, String reportType, RoleInfo roleInfo, Map<String, String> eventParams, long time, boolean fromCache, ResponseCallback callback) {
        // roleInfo is read field by field here, so it must be non-null. RoleEventCache only calls
        // this when the stored role is present. The seven role fields are sent as flat parameters
        // next to report_type and event_time.
        Request request = newRequestBuilder(fromCache)
                .path("/official/role")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("zone_id", roleInfo.zoneId)
                .addParam("zone_name", roleInfo.zoneName)
                .addParam("role_id", roleInfo.roleId)
                .addParam("role_name", roleInfo.roleName)
                .addParam("role_level", roleInfo.roleLevel)
                .addParam("role_profession_id", roleInfo.professionId)
                .addParam("role_power", roleInfo.rolePower)
                .addParam("report_type", reportType)
                .addParam("event_time", time)
                .Build();

        http.request(request, null, callback);
    }

    @Override
    public void reportEvent(String uid, String name, Map<String, String> eventParams, long time, boolean fromCache, ResponseCallback callback) {
        // The event name is sent as event_type. The params map is flattened by joinParams into one
        // string, for example {a=1, b=2} becomes "a=1,b=2" after value encoding. A null map gives
        // an empty string.
        Request request = newRequestBuilder(fromCache)
                .path("/official/event")
                .method("POST")
                .addHeader("Content-Type", "application/json")
                .addParam("app_id", appId)
                .addParam("uid", uid)
                .addParam("event_type", name)
                .addParam("event_params", EventParamsUtil.joinParams(eventParams))
                .addParam("event_time", time)
                .Build();
        http.request(request, null, callback);
    }
}
