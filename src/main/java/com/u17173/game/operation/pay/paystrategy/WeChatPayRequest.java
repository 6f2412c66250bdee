/*
 * Copies the server's WeChat pay fields into a PayReq and sends it through the IWXAPI.
 */
package com.u17173.game.operation.pay.paystrategy;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.u17173.game.operation.data.model.WeiXinPayInfo;

public class WeChatPayRequest {
    private PayReq request;
    private IWXAPI api;
    private WeiXinPayInfo payInfo;


    public WeChatPayRequest(PayReq request, IWXAPI api, WeiXinPayInfo payInfo) {
        this.request = request;
        this.payInfo = payInfo;
        this.api = api;
    }

    /**
     * Overwrites every field of the PayReq passed in, so the strategy's single instance carries
     * the latest order; returns the sendReq result.
     */
    public boolean send() {
        request.appId = payInfo.getAppId();
        request.partnerId = payInfo.getPartnerId();
        request.prepayId = payInfo.getPrepayId();
        request.packageValue = payInfo.getPackageStr();
        request.nonceStr = payInfo.getNonceStr();
        request.timeStamp = payInfo.getTimestamp();
        request.sign = payInfo.getSign();
        return api.sendReq(request);
    }
}
