/*
 * Creates each strategy lazily and caches it, so repeated payments reuse one AliPayStrategy and
 * one WeChatPayStrategy bound to the activity read at first creation.
 */
package com.u17173.game.operation.pay.paystrategy;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 充值策略工厂类
 */
public class PayStrategyFactory {
    /**
     * Read only at first creation; if the activity has been collected by then, the strategy
     * receives null.
     */
    private WeakReference<Activity> activityRef;
    private AliPayStrategy aliPayStrategy;
    private WeChatPayStrategy weChatStrategy;

    public PayStrategyFactory(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public AliPayStrategy getAliPayStrategy() {
        if (aliPayStrategy == null) {
            aliPayStrategy = new AliPayStrategy(activityRef.get());
        }
        return aliPayStrategy;
    }
    
    public WeChatPayStrategy getWeChatStrategy() {
        if (weChatStrategy == null) {
            weChatStrategy = new WeChatPayStrategy(activityRef.get());
        }
        return weChatStrategy;
    }
        
}
