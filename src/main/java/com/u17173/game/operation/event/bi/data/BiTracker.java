/*
 * Process-wide holder of the BI remote API, built on an EasyHttp client for the given base URL
 * plus the app id.
 */
package com.u17173.game.operation.event.bi.data;

import android.app.Application;

import com.u17173.game.operation.event.bi.data.remote.HttpBiRemoteApi;
import com.u17173.http.EasyHttp;

/**
 * 持有 BI 上报接口；BI 请求不经过 SDK 接口的签名拦截，自带 app_id。
 */
public class BiTracker {

    private static BiTracker instance;

    private BiRemoteApi remoteApi;

    /**
     * Each call replaces the instance and rebuilds the client. getInstance returns null before the
     * first call.
     */
    public static void init(Application application, String baseUrl, String appId) {
        instance = new BiTracker(new HttpBiRemoteApi(new EasyHttp(application, baseUrl), appId));
    }

    public static BiTracker getInstance() {
        return instance;
    }

    private BiTracker(BiRemoteApi remoteApi) {
        this.remoteApi = remoteApi;
    }

    public BiRemoteApi getRemoteApi() {
        return remoteApi;
    }
}
