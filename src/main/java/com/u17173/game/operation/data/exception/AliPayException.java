/*
 * Plain checked exception carrying an optional detail message and no other state.
 */
package com.u17173.game.operation.data.exception;

public class AliPayException extends Exception {
    public AliPayException() {
        super();
    }

    public AliPayException(String detailMessage) {
        super(detailMessage);
    }
}
