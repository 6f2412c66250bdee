/*
 * Immutable outcome carried through callbacks: a numeric code, a message and optional data text.
 * The constructors chain down to the three-argument one, and jsonFormat builds a reply body from
 * the same codes.
 */
package com.pelritec.game.model;

import com.pelritec.game.config.SGConfig;
import com.pelritec.sdk.model.PelriTecResult;

/**
 * The framework's result: code 1000 is success. A message not given comes from SGConfig.code2msg.
 */
public class SGResult {
    public static final int CODE_SUCC = 1000;
    public static final int CODE_UNKNOWN = -990000;

    /**
     * Built when the class loads, so their messages are whatever code2msg returned at that moment.
     */
    public static final SGResult succ = new SGResult(CODE_SUCC);
    public static final SGResult unknown = new SGResult(CODE_UNKNOWN);

    private int code;
    private String msg;
    private String data;

    public SGResult(int code) {
        this(code, SGConfig.instance().code2msg(code));
    }

    public SGResult(int code, String msg) {
        // data defaults to null.
        this(code, msg, null);
    }

    public SGResult(int code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static SGResult withCode(int code) {
        return new SGResult(code);
    }

    public static SGResult withCodeMsg(int code, String msg) {
        return new SGResult(code, msg);
    }

    /**
     * Only the code decides: withCodeMsg(1000, "any text").isOK() is true, and
     * withCode(-990000).isOK() is false.
     */
    public boolean isOK() {
        return code == CODE_SUCC;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    /**
     * Same body, with code2msg's text and null data.
     */
    public static String jsonFormat(int code) {
        return jsonFormat(code, SGConfig.instance().code2msg(code), null);
    }

    /**
     * The body of an answer as the servers send it: {errno, errmsg, data}.
     */
    public static String jsonFormat(int code, String msg, Object data) {
        return PelriTecResult.jsonFormat(code, msg, data);
    }
}
