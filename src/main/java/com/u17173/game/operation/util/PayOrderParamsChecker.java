/*
 * Lazily created singleton with no locking. check stops at the first problem, in a fixed order:
 * price, count, then the five required strings. So only one missing item is reported per call, and
 * the activity argument is unused.
 */
package com.u17173.game.operation.util;

import android.app.Activity;

import com.u17173.game.operation.data.model.CreateOrderParams;

/**
 * 下单前检查游戏传入的订单参数，缺项时抛出 IllegalArgumentException 说明缺了什么。
 */
public class PayOrderParamsChecker {

    private static PayOrderParamsChecker instance;

    public static PayOrderParamsChecker getInstance() {
        if (instance == null) {
            instance = new PayOrderParamsChecker();
        }
        return instance;
    }

    private PayOrderParamsChecker() {
    }

    public void check(Activity activity, CreateOrderParams params) {
        // Setting either goodsAmount or goodsPrice is enough; the check fails only when both are
        // still INVALID_MONEY.
        if (params.getGoodsAmount() == CreateOrderParams.INVALID_MONEY && params.getGoodsPrice() == CreateOrderParams.INVALID_MONEY) {
            throw new IllegalArgumentException("goodsAmount or goodsPrice must be set");
        }
        // Zero and negative counts are rejected, so goodsCount 0 throws.
        if (params.getGoodsCount() <= 0) {
            throw new IllegalArgumentException("goodsCount must be greater than 0");
        }
        checkNotEmpty(params.getOutTradeNo(), "outTradeNo");
        checkNotEmpty(params.getGoodsId(), "goodsId");
        checkNotEmpty(params.getGoodsName(), "goodsName");
        checkNotEmpty(params.getZoneId(), "zoneId");
        checkNotEmpty(params.getPlayerId(), "playerId");
    }

    private void checkNotEmpty(String value, String name) {
        // Both null and "" fail this check, but a string of spaces passes.
        if (StringUtil.isEmpty(value)) {
            throw new IllegalArgumentException(name + " must not be empty");
        }
    }
}
