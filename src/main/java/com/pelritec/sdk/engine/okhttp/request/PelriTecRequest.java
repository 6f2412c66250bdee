/*
 * Builds OkHttp requests: a plain GET of a url, or a POST whose byte body is sent unchanged under
 * a multipart content type.
 */
package com.pelritec.sdk.engine.okhttp.request;

import com.pelritec.sdk.PelriTecConstant;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK's requests: a GET of a url with its query, or a POST of a body that the HTTP clients
 * encoded as multipart form data with the SDK's boundary.
 */
public class PelriTecRequest {

    /**
     * The content type names the boundary, so the body given to createPostRequest must already be
     * encoded with S_HTTP_POST_BOUNDARY, or the server cannot split it into parts.
     */
    private static final MediaType FORM = MediaType.parse("multipart/form-data;boundary=" + PelriTecConstant.S_HTTP_POST_BOUNDARY);

    public static Request createGetRequest(String url) {
        // The url must already carry its query string.
        return new Request.Builder().url(url).get().build();
    }

    public static Request createPostRequest(String url, byte[] body) {
        return new Request.Builder().url(url).post(RequestBody.create(FORM, body)).build();
    }
}
