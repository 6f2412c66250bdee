/*
 * Result of one request: status code, response headers, raw body text and a typed model, set only
 * in the constructor with no setters.
 */
package com.u17173.http;

import java.util.List;
import java.util.Map;

public class Response<T> {

    private int code;
    private String body;
    private Map<String, List<String>> headers;
    private T model;

    /**
     * Argument order is code, headers, body, model, which differs from the field order.
     */
    public Response(int code, Map<String, List<String>> headers, String body, T model) {
        this.code = code;
        this.headers = headers;
        this.body = body;
        this.model = model;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public T getModel() {
        return model;
    }
}
