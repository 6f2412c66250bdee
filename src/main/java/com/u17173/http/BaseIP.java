/*
 * A base URL plus a host value that EasyHttp sends as the Host header.
 */
package com.u17173.http;

public class BaseIP extends BaseUrl {
    public String host;

    public BaseIP(String baseUrl, String host) {
        super(baseUrl);
        this.host = host;
    }
}
