/*
 * String names for the step at which a payment was cancelled: the pay-method dialog or one of the
 * two pay apps.
 */
package com.u17173.game.operation.data.enumtype;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayCancelStepEnum {

    /**
     * 支付方式界面取消
     */
    String PAY_DIALOG = "pay_dialog";

    /**
     * 微信支付
     */
    String WEIXIN_PAY = "weixin_pay";

    /**
     * 支付宝支付
     */
    String ALI_PAY = "";


}
