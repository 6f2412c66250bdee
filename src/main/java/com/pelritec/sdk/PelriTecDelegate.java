/*
 * Groups the SDK's callback interfaces; neither keeps any state.
 */
package com.pelritec.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.sdk.engine.PelriTecResponse;
import com.pelritec.sdk.engine.PelriTecResponseJson;
import com.pelritec.sdk.model.PelriTecResult;

/**
 * The SDK's callbacks.
 */
public class PelriTecDelegate {

    /**
     * A result with its extra values. A result without extras reaches the same method with an
     * empty bundle.
     */
    public interface CommonResult {

        void onComplete(PelriTecResult result, Bundle extras);

        /**
         * Lets callers omit extras; implementers write only the two-argument method.
         */
        default void onComplete(PelriTecResult result) {
            onComplete(result, new Bundle());
        }
    }

    /**
     * Receives the answer of a request. The HTTP clients hand it over on their worker thread; it
     * reaches onComplete on the main thread, where the screens show it.
     */
    public interface HttpRequestDelegate {

        void onComplete(PelriTecResponseJson response);

        default void response(PelriTecResponse response) {
            // Returns at once: a new main-looper Handler queues the wrap and onComplete, so they
            // run after the current main-thread message finishes, even when response itself is
            // called on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> onComplete(new PelriTecResponseJson(response)));
        }
    }
}
