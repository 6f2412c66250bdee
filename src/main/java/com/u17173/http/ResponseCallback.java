/*
 * Receives a typed Response through onSuccess or a Throwable through onFail.
 */
package com.u17173.http;

public interface ResponseCallback<T> {
    void onSuccess(Response<T> response);
    void onFail(Throwable t);
}
