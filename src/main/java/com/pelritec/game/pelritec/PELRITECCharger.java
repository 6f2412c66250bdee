/*
 * Hands a payment to PelriTecGameSDK and maps the SDK's result codes back onto the game's pay
 * callback. payFixed records the order fields and calls the SDK's pay directly. pay instead
 * initializes the SDK with this class's result listener and opens PelriTecPayActivity with the
 * order and a rebate value.
 */
package com.pelritec.game.pelritec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelritec.game.SGChargerCommon;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.pelritec.sdk.PelriTecGameSDK;
import com.pelritec.sdk.interfaces.IPelriTecCallBack;
import com.pelritec.sdk.model.PelriTecGameSetting;
import com.pelritec.sdk.model.PelriTecPayInfo;
import com.pelritec.sdk.view.activity.PelriTecPayActivity;

/**
 * Payment through PelriTecGameSDK. Order state is kept in static fields, so only one payment at a
 * time is tracked.
 */
public class PELRITECCharger extends SGChargerCommon {

    /**
     * Set by payFixed and pay and read by the result listener. The listener uses it without a null
     * check, so a payment call must come before any result arrives.
     */
    public static SGPayCallBackInf payCallBack;
    public static String orderId ;
    /**
     * Money as returned by valueOfRMBFen, converted with intValue().
     */
    public static int amount ;
    public static SGPayParam mSGPayParam;

    private static class PELRITECChargerHolder {
        private static final PELRITECCharger instance = new PELRITECCharger();
    }
    private static PELRITECCharger uniqueInstance = null;
    public static PELRITECCharger getInstance() {
        return PELRITECChargerHolder.instance;
    }
    private PELRITECCharger() {
    }

    /**
     * Code -4 reports failure as -990000 with the SDK's message or a default text. Code 4 reports
     * success as 1000. Any other code is ignored, and the game gets no callback.
     */
    private IPelriTecCallBack callBack = new IPelriTecCallBack() {
        @Override
        public void callBack(int code, Object obj) {
            switch (code){
                case -4:
                    String msg = "未知错误";
                    if(obj != null){
                        msg = (String)obj;
                    }
                    payCallBack.onPay(SGResult.withCodeMsg(-990000,msg));
                    break;
                case 4:
                    payCallBack.onPay(SGResult.withCode(1000));
                    break;
            }
        }
    };


    @Override
    public void payFixed(Context context, SGPayParam payParam) {
        mSGPayParam = payParam;
        orderId = payParam.getOrderId();
        // Only payFixed records orderId, amount and mSGPayParam; pay leaves their earlier values
        // in place.
        amount = payParam.getMoney().valueOfRMBFen().intValue();
        payCallBack = payParam.getPayCallback();
        PelriTecPayInfo payInfo = new PelriTecPayInfo();
        payInfo.setGoodsId(payParam.getItemId());
        payInfo.setGoodsName(payParam.getItemName());
        payInfo.setCount(payParam.getItemCount());
        payInfo.setMoney(payParam.getMoney().valueOfRMBFen().intValue());
        payInfo.setOrderId(payParam.getOrderId());
        payInfo.setCallbackUrl(payParam.getCallbackUrl());
        PelriTecGameSDK.getInstance().pay((Activity) context, payInfo);

    }

    @Override
    public void payUnFixed(Context context, SGPayParam payParam) {
        // Answers SGResult.unknown at once when a callback is given, and starts no payment.
        if (payParam.getPayCallback() != null) {
            payParam.getPayCallback().onPay(SGResult.unknown);
        }

    }

    /**
     * Unlike payFixed, this also passes callbackInfo. It initializes the SDK on every call so that
     * callBack becomes the result listener.
     */
    public void pay(Context context, SGPayParam payParam, final int rebate) {
        payCallBack = payParam.getPayCallback();
        PelriTecPayInfo payInfo = new PelriTecPayInfo();
        payInfo.setGoodsId(payParam.getItemId());
        payInfo.setGoodsName(payParam.getItemName());
        payInfo.setCount(payParam.getItemCount());
        payInfo.setMoney(payParam.getMoney().valueOfRMBFen().intValue());
        payInfo.setOrderId(payParam.getOrderId());
        payInfo.setCallbackUrl(payParam.getCallbackUrl());
        payInfo.setCallbackInfo(payParam.getCallbackInfo());
        PelriTecGameSetting setting = new PelriTecGameSetting();
        setting.setGameId(SGVar.productId);
        setting.setSignKey(SGVar.signKey);
        setting.setPartner("pelritec");
        // Orientation 1 is passed through as is; every other value, including 0, becomes 2.
        if(SGVar.orientation == 1){
            setting.setOrientation(1);
        }else {
            setting.setOrientation(2);
        }
        PelriTecGameSDK.getInstance().init((Activity) context,setting,callBack);
        Intent intent = new Intent(context, PelriTecPayActivity.class);
        // The payment screen gets payChannel "tencent" and reads the order from the "info" extra,
        // which PelriTecPayInfo can fill because putSerializable accepts it.
        intent.putExtra("payChannel","tencent");
        Bundle extras = new Bundle();
        extras.putSerializable("info", payInfo);
        extras.putInt("rebate", rebate);
        intent.putExtras(extras);
        // context must be an Activity, because it is cast to one for the init call above.
        context.startActivity(intent);
    }

}
