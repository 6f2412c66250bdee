/*
 * Pay channel strings held in a plain interface, not an annotation.
 */
package com.u17173.game.operation.data.enumtype;

public interface PayModelEnum {

    String ALIPAY = "alipay";

    String WXPAY = "wxpay";
}
