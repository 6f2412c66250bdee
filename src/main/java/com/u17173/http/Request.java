/*
 * Holds one call's path, method, headers, params and RequestOption, and is created only through
 * Builder because the constructor is private. Build fills missing header and param maps with empty
 * HashMaps, so getHeaders and getParams of a built Request are never null. Path, method and option
 * are not checked and may be null. Maps are passed by reference, not copied, so a Builder made
 * from a Request shares that Request's maps.
 */
package com.u17173.http;

import java.util.HashMap;
import java.util.Map;

public class Request {

    private String mPath;
    private String mMethod;
    private Map<String, String> mHeaders;
    private Map<String, Object> params;
    /**
     * Null when the builder set no option.
     */
    private RequestOption mOption;

    private Request() {
    }

    public String getPath() {
        return mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public RequestOption getOption() {
        return mOption;
    }

    /**
     * 构造者模式
     */
    public static class Builder {
        String path;
        String method;
        Map<String, String> headers;
        Map<String, Object> params;
        RequestOption option;

        public Builder() {

        }

        /**
         * Copies references: addHeader or addParam on this builder also changes the source
         * request's maps.
         */
        public Builder(Request request) {
            this.path = request.getPath();
            this.method = request.getMethod();
            this.headers = request.getHeaders();
            this.params = request.getParams();
            this.option = request.getOption();
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /**
         * Replaces the whole map, dropping earlier addHeader entries; null resets it, and the next
         * addHeader starts a new HashMap.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * A null value is skipped, so an existing header under that key stays; a non-null value
         * overwrites it. This writes into any map given to headers(), which must then accept put.
         */
        public Builder addHeader(String key, String value) {
            if (value == null) {
                return this;
            }

            if (headers == null) {
                headers = new HashMap<>();
            }

            headers.put(key, value);
            return this;
        }

        /**
         * 值为 null 时忽略
         */
        public Builder addParam(String key, Object value) {
            // A repeated key keeps the last value; the same mutable-map rule as addHeader applies.
            if (value == null) {
                return this;
            }

            if (params == null) {
                params = new HashMap<>();
            }

            params.put(key, value);
            return this;
        }

        /**
         * Replaces the map and drops earlier addParam entries; null is allowed and Build turns it
         * into an empty map.
         */
        public Builder params(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public Builder option(RequestOption option) {
            this.option = option;
            return this;
        }

        /**
         * Calling Build twice yields two Requests sharing the same header and param maps.
         */
        public Request Build() {
            if (this.headers == null) {
                this.headers = new HashMap<>(0);
            }

            if (this.params == null) {
                this.params = new HashMap<>(0);
            }

            Request request = new Request();
            request.mPath = this.path;
            request.mMethod = this.method;
            request.mHeaders = this.headers;
            request.params = this.params;
            request.mOption = this.option;
            return request;
        }
    }
}
