/*
 * Callback interface whose single method receives a payment's final PayResult.
 */
package com.u17173.game.operation.pay;

import com.u17173.game.operation.data.model.PayResult;

public interface PayResultCallback {
    /**
     * 支付完成
     *
     * @param result 支付结果
     */
    void onPayFinish(PayResult result);
}
