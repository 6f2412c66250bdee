/*
 * Checked exception for failures while connecting to the data server, optionally wrapping the
 * underlying cause.
 */
package com.u17173.http.exception;

/**
 * 连接异常。连接到数据服务器时异常。
 */
public class HttpConnectionException extends Exception {

    public HttpConnectionException() {
        super();
    }

    public HttpConnectionException(Throwable e) {
        super(e);
    }
}
