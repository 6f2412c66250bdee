/*
 * Receives WeChat Pay results. onCreate creates the WeChat API with the wxPayAppId from the init
 * config and passes it the launching intent. onNewIntent does the same for intents that arrive
 * later. For pay responses, onResp maps errCode 0 to success, -2 to cancel and any other code to
 * failure. Each outcome reports a PayResult through G17173.notifyPayFinish, may show a toast,
 * records a tracking event, and then finishes the activity.
 */
package com.u17173.game.operation.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.u17173.game.operation.G17173;
import com.u17173.game.operation.data.model.PayResult;
import com.u17173.game.operation.event.EventTracker;
import com.u17173.game.operation.util.ResUtil;
import com.u17173.game.operation.view.G17173Toast;

import java.util.HashMap;
import java.util.Map;
import com.u17173.game.operation.data.enumtype.PayResultCodeTypeEnum;

/**
 * Suppresses the lint warning about an Activity that is not declared in a manifest.
 */
@SuppressLint("Registered")
public class BaseWxPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is kept in wxApi because onNewIntent reuses it for later intents.
        wxApi = WXAPIFactory.createWXAPI(this, G17173.getInstance().getInitConfig().wxPayAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type are ignored. They send no PayResult and leave the activity
        // open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResult ret = null;

            // Java matches -2 to its own case even though default appears first. Only codes other
            // than 0 and -2 reach the failure branch.
            switch (baseResp.errCode) {
                // 成功
                case 0:
                    ret = new PayResult(ResUtil.getString(this, "g17173_pay_succeed"), PayResultCodeTypeEnum.SUCCESS);
                    G17173.getInstance().notifyPayFinish(ret);
                    showSuccessToast(ret);
                    handleSuccessTracking();
                    break;

                // 其他错误
                default:
                    ret = new PayResult(ResUtil.getString(this, "g17173_pay_failed"), PayResultCodeTypeEnum.FAIL);
                    G17173.getInstance().notifyPayFinish(ret);
                    showFailToast(ret);
                    trackPayError(baseResp);
                    break;

                // 取消
                case -2:
                    ret = new PayResult(ResUtil.getString(this, "g17173_pay_cancel"), PayResultCodeTypeEnum.CANCEL);
                    G17173.getInstance().notifyPayFinish(ret);
                    // Cancel goes through showFailToast, so it is only toasted when
                    // showPayResultToast is on.
                    showFailToast(ret);
                    Map<String, String> eventParams = new HashMap<>(1);
                    // Uses the same event name as PayDialog.cancelPay, with step "weixin_pay" in
                    // place of the dialog's step value.
                    eventParams.put("goodsId", G17173.getInstance().getOrderInfo().getGoodsId());
                    eventParams.put("step", "weixin_pay");
                    EventTracker.getInstance().track(this, "\u652f\u4ed8_\u53d6\u6d88\u652f\u4ed8", eventParams);
                    break;
            }
            finish();
        }
    }

    /**
     * 支付成功事件跟踪
     */
    private void handleSuccessTracking() {
        // Three tracking calls are made for one success: the generic pay-success hook and two
        // named events.
        EventTracker.getInstance().trackPaySuccess();
        EventTracker.getInstance().track(this, "\u652f\u4ed8_\u5b8c\u6210\u5fae\u4fe1\u652f\u4ed8");
        EventTracker.getInstance().track(this, "\u652f\u4ed8_\u5b8c\u6210\u4ed8\u6b3e");
    }

    /**
     * 错误的微信支付事件
     *
     * @param baseResp 微信回调数据
     */
    private void trackPayError(BaseResp baseResp) {
        Map<String, String> params = new HashMap<>();
        // errCode is converted to a string, and the other fields are copied as they come; HashMap
        // accepts null values.
        params.put("errCode", baseResp.errCode + "");
        params.put("errStr", baseResp.errStr);
        params.put("transaction", baseResp.transaction);
        params.put("openId", baseResp.openId);
        EventTracker.getInstance().track(this, "\u9519\u8bef\u7684\u5fae\u4fe1\u4ed8\u6b3e", params);
    }

    private void showFailToast(PayResult payResult) {
        if (G17173.getInstance().getInitConfig().showPayResultToast) {
            G17173Toast.getInstance().showFail(payResult.getMsg());
        }
    }

    private void showSuccessToast(PayResult payResult) {
        if (G17173.getInstance().getInitConfig().showPayResultToast) {
            G17173Toast.getInstance().showSuccess(payResult.getMsg());
        }
    }
}
