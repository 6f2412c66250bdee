/*
 * Maps one Request to another Request; Request.Builder(Request) can copy one to alter.
 */
package com.u17173.http;

public interface Interceptor {
    Request intercept(Request request);
}
