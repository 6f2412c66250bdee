/*
 * Immutable pair of message and code. The constructor does not check that code is one of the
 * listed values.
 */
package com.u17173.game.operation.data.model;

/**
 * Pay outcome: 10000 paid, -10000 failed, -20000 cancelled, -30000 handed to WeChat.
 */
public class PayResult {

    private String msg;

    private int code;

    public PayResult(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

}
