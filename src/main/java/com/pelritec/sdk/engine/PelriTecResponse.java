/*
 * Holds one HTTP answer as it was read: a status code that may instead be an SDK error code, the
 * headers (null when not known) and the raw body bytes.
 */
package com.pelritec.sdk.engine;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: the status (or an SDK error code), the headers when known, and the body.
 */
public class PelriTecResponse {
    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final byte[] body;

    public PelriTecResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        // The array is kept as given, and getBody returns that same array, so changing it changes
        // this response.
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
