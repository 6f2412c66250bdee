package com.pelritec.sdk.net;

import java.nio.charset.StandardCharsets;

/**
 * An answer of SGHttpClient whose body is JSON text.
 */
public class SGResponseJson {
    private final SGResponse response;

    public SGResponseJson(SGResponse response) {
        this.response = response;
    }

    public String bodyString() {
        return response.getBody() == null ? "" : new String(response.getBody(), StandardCharsets.UTF_8);
    }
}
