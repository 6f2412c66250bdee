/*
 * Checked exception for a failed request, carrying only a message string.
 */
package com.u17173.http.exception;

/**
 * 请求异常。
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
