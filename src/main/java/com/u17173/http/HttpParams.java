/*
 * Source of a base URL and connect and read timeouts as plain ints.
 */
package com.u17173.http;

public interface HttpParams {
    String getBaseUrl();
    int getConnectTimeout();
    int getReadTimeout();
}
