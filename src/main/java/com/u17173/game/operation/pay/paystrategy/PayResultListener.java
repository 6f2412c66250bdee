/*
 * Callback pair through which a pay strategy reports either a PayResult code or a thrown failure.
 */
package com.u17173.game.operation.pay.paystrategy;

import com.u17173.game.operation.data.model.PayResult;

/**
 * 充值结果监听器
 */
public interface PayResultListener {

    void onResult(PayResult result);
    
    void onFail(Throwable throwable);

}
