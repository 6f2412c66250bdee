/*
 * Builds one OkHttpClient lazily and hands out that same client, so every SDK request shares its
 * connection pool and timeouts.
 */
package com.pelritec.sdk.engine.okhttp;

import com.pelritec.sdk.PelriTecConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the SDK's HTTP clients, with their 20 second timeouts.
 */
public class PelriTecOkHttpClient {

    private static class PelriTecOkHttpClientHolder {
        /**
         * The holder class is loaded on the first getOkHttpClient call, so the client is built
         * then, only once, under the JVM's thread-safe class initialisation; connect, read and
         * write each use N_HTTP_TIME_OUT seconds.
         */
        private static final OkHttpClient instance = new OkHttpClient.Builder()
                .connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient getOkHttpClient() {
        return PelriTecOkHttpClientHolder.instance;
    }
}
