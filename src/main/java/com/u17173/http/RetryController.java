/*
 * Checks a Request with its Response or its Throwable and returns a boolean for each case.
 */
package com.u17173.http;

public interface RetryController {

    <T> boolean checkSuccess(Request request, Response<T> response);

    boolean checkFail(Request request, Throwable t);
}
