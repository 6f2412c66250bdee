package com.u17173.json.exception;

/**
 * 转模型异常。
 */
public class ModelConvertException extends Exception {
}
