/*
 * Read-only holder of a single string; nothing in this class assigns body.
 */
package com.u17173.game.operation.data.model;

/**
 * Alipay order string, passed as is to PayTask.payV2.
 */
public class AliPayInfo {

    private String body;

    public String getBody() {
        return body;
    }

}
