/*
 * Starts a WeChat payment: it lazily creates the IWXAPI, checks that the app is installed,
 * registers the server's app id and sends the pay request. It reports WEI_XIN right after sending,
 * so the final payment outcome is not delivered through this listener.
 */
package com.u17173.game.operation.pay.paystrategy;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u17173.game.operation.data.model.PayResponse;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;

public class WeChatPayStrategy implements PayStrategy {
    
    /**
     * Null until the first pay call with valid info; release unregisters it only if it was
     * created.
     */
    @Nullable
    private IWXAPI api;
    private Activity activity;
    /**
     * One PayReq reused for every payment; each send overwrites all its fields.
     */
    private PayReq request;
     
    WeChatPayStrategy(Activity activity) {
        this.activity = activity;
        this.request = new PayReq();
    }
    
    
    @Override
    public void release() {
        if (api != null) {
            api.unregisterApp();
        } 
    }

    @Override
    public void pay(PayResponse response, PayResultListener listener) {
        // Missing pay info and a missing WeChat app both give a FAIL result, not onFail, so the
        // controller shows result.getMsg() in the view.
        if (response == null || response.weiXinPayInfo == null) {
            EventTracker.getInstance().track(activity, "空的微信付款信息");
            listener.onResult(new PayResult("支付信息为空", PayResultCodeTypeEnum.FAIL));
            return;
        }

        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, null);
        }

        if (!api.isWXAppInstalled()) {
            listener.onResult(new PayResult("微信未安装或者未运行", PayResultCodeTypeEnum.FAIL));
        } else {
            api.registerApp(response.weiXinPayInfo.getAppId());
            new WeChatPayRequest(request, api, response.weiXinPayInfo).send();
            listener.onResult(new PayResult("pay_wei_xin", PayResultCodeTypeEnum.WEI_XIN));
        }
    }
}
