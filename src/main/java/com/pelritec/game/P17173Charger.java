/*
 * Handles fixed-price payment by building a G17173 CreateOrderParams from the game's SGPayParam
 * and role data, then mapping the SDK's asynchronous result onto the game's pay callback. payFixed
 * stores the callback in a static field before it starts the payment, so the lambda reports to
 * whichever callback was stored last. Unfixed payment answers at once with SGResult.unknown.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Context;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.CreateOrderParams;

import java.util.HashMap;

public class P17173Charger extends SGChargerCommon {

    public static SGPayCallBackInf payCallBack;

    @Override
    public void payFixed(Context context, SGPayParam payParam) {
        payCallBack = payParam.getPayCallback();
        CreateOrderParams crepayparam = mCreateOrderParams(payParam);
        // context must be an Activity, because the cast throws ClassCastException otherwise.
        G17173.getInstance().pay((Activity) context, crepayparam, result -> {
            // Result code 10000 maps to SGResult.succ, and any other code becomes code -990000
            // with the SDK's message.
            if (result.getCode() == 10000) {
                payCallBack.onPay(SGResult.succ);
            } else {
                payCallBack.onPay(SGResult.withCodeMsg(-990000, result.getMsg()));
            }
        });
    }

    @Override
    public void payUnFixed(Context context, SGPayParam payParam) {
        if (payParam.getPayCallback() != null) {
            payParam.getPayCallback().onPay(SGResult.unknown);
        }
    }

    private CreateOrderParams mCreateOrderParams(SGPayParam sGPayParam) {
        // Money is converted to RMB yuan and narrowed to float, so 6 yuan becomes 6.0f.
        float goodsAmount = sGPayParam.getMoney().valueOfRMBYuan().floatValue();
        int goodsCount = sGPayParam.getItemCount();
        String goodsId = sGPayParam.getItemId();
        String goodsName = sGPayParam.getItemName();
        String orderId = sGPayParam.getOrderId();
        // Role and zone values come from SGGameProxy's role map, and a key absent from the map
        // gives a null field.
        HashMap<String, String> roleHashMap = SGGameProxy.instance().getRoleMap();
        String roleId = roleHashMap.get("roleId");
        String zoneId = roleHashMap.get("zoneId");
        String zoneName = roleHashMap.get("zoneName");

        CreateOrderParams crepayparam = new CreateOrderParams();
        //必填
        crepayparam.setGoodsAmount(goodsAmount);
        crepayparam.setGoodsCount(goodsCount);
        crepayparam.setGoodsId(goodsId);
        crepayparam.setGoodsName(goodsName);
        //cp 自定义订单号，必须是唯一的
        crepayparam.setOutTradeNo(orderId);
        //透传参数
        crepayparam.setPassBackParams(orderId);

        // The game id is a fixed value rather than one taken from SGPayParam, and the role id is
        // sent as the player id.
        crepayparam.setGameId(1001L);
        crepayparam.setPlayerId(roleId);
        crepayparam.setZoneId(zoneId);
        crepayparam.setZoneName(zoneName);
        return crepayparam;
    }
}
