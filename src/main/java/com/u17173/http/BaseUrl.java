/*
 * One candidate base URL that EasyHttp prefixes to request paths.
 */
package com.u17173.http;

public class BaseUrl {
    public String baseUrl;

    public BaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
