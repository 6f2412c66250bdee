/*
 * Wraps a response whose body is to be read as JSON text.
 */
package com.pelritec.sdk.engine;

import java.nio.charset.StandardCharsets;

/**
 * An answer whose body is JSON text.
 */
public class PelriTecResponseJson {
    private final PelriTecResponse response;

    public PelriTecResponseJson(PelriTecResponse response) {
        this.response = response;
    }

    public String bodyString() {
        // A null body gives "" rather than null; the bytes are decoded as UTF-8.
        return response.getBody() == null ? "" : new String(response.getBody(), StandardCharsets.UTF_8);
    }
}
