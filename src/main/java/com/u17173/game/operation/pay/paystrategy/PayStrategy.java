package com.u17173.game.operation.pay.paystrategy;

import com.u17173.game.operation.data.model.PayResponse;

/**
 * 充值策略（微信支付、支付宝支付）
 */
public interface PayStrategy {
    /**
     * 释放资源
     */
    void release();

    /**
     * 进行支付
     */
    void pay(PayResponse response, PayResultListener listener);
}
