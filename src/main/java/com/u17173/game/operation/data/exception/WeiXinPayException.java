/*
 * Plain checked exception with an optional detail message and no extra state.
 */
package com.u17173.game.operation.data.exception;

public class WeiXinPayException extends Exception {

    public WeiXinPayException() {
        super();
    }

    public WeiXinPayException(String detailMessage) {
        super(detailMessage);
    }

}
