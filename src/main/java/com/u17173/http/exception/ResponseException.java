/*
 * Checked exception for an error reply from the data server, holding its error code and
 * description for callers to read back.
 */
package com.u17173.http.exception;

/**
 * 响应异常。从数据服务器收到错误提示时异常。
 */
public class ResponseException extends Exception {

    // 错误码。
    private int mCode;
    // 错误描述。
    private String mError;

    public ResponseException(int code, String error) {
        mCode = code;
        mError = error;
    }

    public int getCode() {
        return mCode;
    }

    public String getError() {
        return mError;
    }
}
