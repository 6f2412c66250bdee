package com.u17173.http.exception;

/**
 * 未知异常。
 */
public class UnknownException extends Exception {
}
