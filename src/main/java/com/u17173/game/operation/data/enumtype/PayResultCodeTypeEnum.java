/*
 * Int result codes for a payment: only success is positive, and each failure kind has its own
 * negative value.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayResultCodeTypeEnum {

    /**
     * 支付成功
     */
    int SUCCESS = 10000;

    /**
     * 支付失败
     */
    int FAIL = -10000;

    /**
     * 取消支付
     */
    int CANCEL = -20000;

    /**
     * 微信异常返回
     */
    int WEI_XIN = -30000;
}
