/*
 * Observes requests: onSuccess gets the Request with its Response, onError an Exception.
 */
package com.u17173.http;

public interface ResponseListener {

    <T> void onSuccess(Request request, Response<T> response);

    void onError(Exception error);
}
