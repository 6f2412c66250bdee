/*
 * Callback for SGHttpClient answers.
 */
package com.pelritec.game.interf;

import com.pelritec.sdk.net.SGResponse;
import com.pelritec.sdk.net.SGResponseJson;

/**
 * Receives the answer of an SGHttpClient request, on the client's worker thread.
 */
public interface SGHttpRequestDelegate {

    void onComplete(SGResponseJson response);

    /**
     * Wraps the raw answer and calls onComplete on the same thread, unlike PelriTecDelegate's
     * main-thread version.
     */
    default void response(SGResponse response) {
        onComplete(new SGResponseJson(response));
    }
}
