/*
 * Header names and content-type values as constants; EasyHttpLog matches the content-type values
 * against a connection's whole Content-Type text.
 */
package com.u17173.http;

public interface Headers {
    String CONTENT_TYPE = "Content-Type";
    String CONTENT_TYPE_X_WWW_FORM_URLENCODE = "x-www-form-urlencoded";
    String CONTENT_TYPE_APPLICATION_JSON = "application/json";
    String CONTENT_TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";

    String USER_AGENT = "User-Agent";

    String AUTHORIZATION = "Authorization";
}
