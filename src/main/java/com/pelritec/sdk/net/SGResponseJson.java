package com.pelritec.sdk.net;

import com.pelritec.sdk.engine.PelriTecResponseJson;

/**
 * An answer of SGHttpClient whose body is JSON text.
 */
public class SGResponseJson extends PelriTecResponseJson {

    public SGResponseJson(SGResponse response) {
        super(response);
    }
}
