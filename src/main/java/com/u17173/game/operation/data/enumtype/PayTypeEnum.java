/*
 * Int ids for pay methods; the three values 1, 2 and 4 are distinct powers of two.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayTypeEnum {

    /**
     * 支付宝支付
     */
    int ALI_PAY = 1;

    /**
     * 微信支付
     */
    int WEI_XIN_PAY = 2;

    /**
     * 米大师支付
     */
    int MIDAS_PAY = 4;
}
