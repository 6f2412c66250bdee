/*
 * Holds one shared OkHttp client that retries failed connections, with a 6-second connect timeout
 * and 600-second read and write timeouts.
 */
package com.ixraro.mgp.sdk.gameassistant.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(6, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build();
}
