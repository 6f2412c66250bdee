/*
 * HTTP method names, compared with String.equals against Request.getMethod() in EasyHttpLog.
 */
package com.u17173.http;

public interface HttpMethod {
    String GET = "GET";
    String POST = "POST";
    String PUT = "PUT";
    String DELETE = "DELETE";
    String PATCH = "PATCH";
}
