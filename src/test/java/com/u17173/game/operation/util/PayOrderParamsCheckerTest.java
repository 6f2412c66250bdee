/*
 * Runs PayOrderParamsChecker on orders built by P17173Channel.order(), which pass as they are.
 * Each failing case breaks one field on a fresh order and compares the IllegalArgumentException
 * message. Plain JUnit, with no Robolectric runner.
 */
package com.u17173.game.operation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.u17173.game.operation.P17173Channel;
import com.u17173.game.operation.data.model.CreateOrderParams;

import org.junit.Test;

public class PayOrderParamsCheckerTest {

    private static void refused(String message, CreateOrderParams order) {
        try {
            PayOrderParamsChecker.getInstance().check(null, order);
            fail("accepted");
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void anOrderNeedsAnAmountOrPriceACountAndItsIds() {
        PayOrderParamsChecker.getInstance().check(null, P17173Channel.order());

        CreateOrderParams priced = P17173Channel.order();
        // Either an amount or a price is enough: with the amount set to INVALID_MONEY, a price of
        // 6 still passes. The order is refused only when both are INVALID_MONEY.
        priced.setGoodsAmount(CreateOrderParams.INVALID_MONEY);
        priced.setGoodsPrice(6f);
        PayOrderParamsChecker.getInstance().check(null, priced);
        priced.setGoodsPrice(CreateOrderParams.INVALID_MONEY);
        refused("goodsAmount or goodsPrice must be set", priced);

        CreateOrderParams none = P17173Channel.order();
        none.setGoodsCount(0);
        refused("goodsCount must be greater than 0", none);
        CreateOrderParams noTrade = P17173Channel.order();
        noTrade.setOutTradeNo("");
        refused("outTradeNo must not be empty", noTrade);
    }
}
