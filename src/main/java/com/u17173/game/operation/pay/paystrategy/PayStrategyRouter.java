/*
 * Selects and runs the strategy for a pay type and remembers it, so the caller can later release
 * it. Pay types other than ALI_PAY and WEI_XIN_PAY produce a FAIL result instead of an exception.
 */
package com.u17173.game.operation.pay.paystrategy;

import android.app.Activity;

import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.PayResult;

import java.lang.ref.WeakReference;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;
import com.u17173.game.operation.data.enumtype.PayTypeEnum;

/**
 * 充值策略管理器
 */
public class PayStrategyRouter {

    private PayStrategyFactory factory;

    /**
     * Replaced on every pay call and set to null for an unknown pay type, so getCurrentStrategy
     * reflects only the latest attempt.
     */
    private PayStrategy currentStrategy;

    public PayStrategyRouter(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        // The reference is read straight away, so the factory's own weak reference is what
        // actually holds the activity.
        factory = new PayStrategyFactory(activityRef.get());
    }

    private PayStrategy selectStrategy(int payType) {
        switch (payType) {
            case PayTypeEnum.ALI_PAY: // 支付宝
                return factory.getAliPayStrategy();
            case PayTypeEnum.WEI_XIN_PAY: // 微信
                return factory.getWeChatStrategy();
            default:
                return null;
        }
    }

    public PayStrategy getCurrentStrategy() {
        return currentStrategy;
    }

    
    public void pay(PayResponse response, int payType, PayResultListener listener) {
        currentStrategy = selectStrategy(payType);
        if (currentStrategy != null) {
            // 由具体的付款方式完成
            currentStrategy.pay(response, listener);
        } else {
            listener.onResult(new PayResult("FAILED", PayResultCodeTypeEnum.FAIL));
        }
    }
}
