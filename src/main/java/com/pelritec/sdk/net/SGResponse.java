package com.pelritec.sdk.net;

import com.pelritec.sdk.engine.PelriTecResponse;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer of SGHttpClient: the status (or an SDK error code), the headers when known, and
 * the body, as the SDK's own client gives them.
 */
public class SGResponse extends PelriTecResponse {

    public SGResponse(int statusCode, Map<String, List<String>> headers, byte[] body) {
        super(statusCode, headers, body);
    }
}
